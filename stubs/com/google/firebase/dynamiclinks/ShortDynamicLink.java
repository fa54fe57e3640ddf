// Stand-in for Firebase Dynamic Links' com.google.firebase.dynamiclinks.ShortDynamicLink: a short link made for a
// long dynamic link.
package com.google.firebase.dynamiclinks;

import android.net.Uri;

public interface ShortDynamicLink {
    Uri getShortLink();

    Uri getPreviewLink();
}
