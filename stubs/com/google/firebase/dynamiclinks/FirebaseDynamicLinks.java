// Stand-in for Firebase Dynamic Links' com.google.firebase.dynamiclinks.FirebaseDynamicLinks, whose service cannot be
// reached from here: short links are made and resolved back on this device, and a link is read from an intent's data.
package com.google.firebase.dynamiclinks;

import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FirebaseDynamicLinks {
    private static final FirebaseDynamicLinks INSTANCE = new FirebaseDynamicLinks();
    private static final String CLICK_TIMESTAMP = "com.google.firebase.dynamiclinks.CLICK_TIMESTAMP";
    /** The long dynamic link of each short link made. */
    final Map<String, String> longLinks = new ConcurrentHashMap<>();

    public static FirebaseDynamicLinks getInstance() {
        return INSTANCE;
    }

    public DynamicLink.Builder createDynamicLink() {
        return new DynamicLink.Builder(this);
    }

    /**
     * The deep link of the dynamic link (short or long) in the intent's data, or null when there is none. The first
     * read marks the intent with the time of its click.
     */
    public Task<PendingDynamicLinkData> getDynamicLink(Intent intent) {
        Uri data = intent == null ? null : intent.getData();
        // Only short links made through this instance resolve here; any other URI is read as a
        // long link, while the real service resolves every short link it issued.
        String dynamicLink = data == null ? null : longLinks.getOrDefault(data.toString(), data.toString());
        String link = dynamicLink == null ? null : Uri.parse(dynamicLink).getQueryParameter("link");
        if (link == null) {
            return Tasks.forResult(null);
        }
        if (!intent.hasExtra(CLICK_TIMESTAMP)) {
            intent.putExtra(CLICK_TIMESTAMP, System.currentTimeMillis());
        }
        return Tasks.forResult(new PendingDynamicLinkData(Uri.parse(link), intent.getLongExtra(CLICK_TIMESTAMP, 0)));
    }
}
