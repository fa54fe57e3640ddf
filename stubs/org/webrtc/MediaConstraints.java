// Stand-in for org.webrtc.MediaConstraints of the WebRTC Android library (io.github.webrtc-sdk:android), whose native
// media engine does not load under Robolectric. No engine reads the constraints: they are only held.
package org.webrtc;

import java.util.ArrayList;
import java.util.List;

public class MediaConstraints {
    public static class KeyValuePair {
        /**
         * Key and value are dropped here; the library's pair keeps both.
         */
        public KeyValuePair(String key, String value) {
        }
    }

    public final List<KeyValuePair> mandatory = new ArrayList<>();
    public final List<KeyValuePair> optional = new ArrayList<>();
}
