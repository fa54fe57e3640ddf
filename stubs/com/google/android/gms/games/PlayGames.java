// Stand-in for Play Games Services v2's com.google.android.gms.games.PlayGames (not served): sign-in is not rebuilt.
package com.google.android.gms.games;

import android.app.Activity;

public final class PlayGames {
    private PlayGames() {
    }

    /**
     * The activity is ignored here.
     */
    public static GamesSignInClient getGamesSignInClient(Activity activity) {
        return new GamesSignInClient();
    }
}
