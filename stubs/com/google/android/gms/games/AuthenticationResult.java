// Stand-in for Play Games Services v2's com.google.android.gms.games.AuthenticationResult: nobody is signed in here.
package com.google.android.gms.games;

public class AuthenticationResult {
    public boolean isAuthenticated() {
        return false;
    }
}
