/*
 * Frees each player from its own completion callback, so a player serves one playback and cannot
 * be started again.
 */
package playback

import android.media.MediaPlayer

/**
 * Releases a MediaPlayer once its sound has played to the end.
 */
class CompletionListener : MediaPlayer.OnCompletionListener {
    override fun onCompletion(mp: MediaPlayer) {
        mp.release()
    }
}
