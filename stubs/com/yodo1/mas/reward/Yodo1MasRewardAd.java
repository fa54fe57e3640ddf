// Stand-in for the Yodo1 MAS ad SDK's com.yodo1.mas.reward.Yodo1MasRewardAd: no reward ad is served here. Only a
// test's own calls load one (load), have the viewer earn its reward (earnReward) and close it (close).
package com.yodo1.mas.reward;

import android.app.Activity;

import com.yodo1.mas.error.Yodo1MasError;

public class Yodo1MasRewardAd {
    private static final Yodo1MasRewardAd INSTANCE = new Yodo1MasRewardAd();
    private Yodo1MasRewardAdListener listener;
    private boolean loaded;

    public static Yodo1MasRewardAd getInstance() {
        return INSTANCE;
    }

    public void setAdListener(Yodo1MasRewardAdListener listener) {
        this.listener = listener;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void loadAd(Activity activity) {
        if (!loaded && listener != null) {
            listener.onRewardAdFailedToLoad(this, new Yodo1MasError("no ad"));
        }
    }

    public void showAd(Activity activity, String placement) {
        if (loaded) {
            loaded = false;
            listener.onRewardAdOpened(this);
        } else {
            listener.onRewardAdFailedToOpen(this, new Yodo1MasError("no ad loaded"));
        }
    }

    /** Test only: an ad is loaded. */
    public void load() {
        loaded = true;
        if (listener != null) {
            listener.onRewardAdLoaded(this);
        }
    }

    /** Test only: the viewer of the shown ad earns its reward. */
    public void earnReward() {
        listener.onRewardAdEarned(this);
    }

    /** Test only: the viewer closes the shown ad. */
    public void close() {
        listener.onRewardAdClosed(this);
    }
}
