// Stand-in for Play Games Services v2's com.google.android.gms.games.GamesSignInClient: no player is signed in here
// and a sign-in does not succeed, so no server auth code is given.
package com.google.android.gms.games;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GamesSignInClient {
    public Task<AuthenticationResult> isAuthenticated() {
        return Tasks.forResult(new AuthenticationResult());
    }

    public Task<AuthenticationResult> signIn() {
        return Tasks.forResult(new AuthenticationResult());
    }

    public Task<String> requestServerSideAccess(String serverClientId, boolean forceRefreshToken) {
        return Tasks.forException(new IllegalStateException("No player is signed in"));
    }
}
