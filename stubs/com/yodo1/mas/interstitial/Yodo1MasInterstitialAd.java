// Stand-in for the Yodo1 MAS ad SDK's com.yodo1.mas.interstitial.Yodo1MasInterstitialAd: no interstitial ad is
// served here, so none is ever loaded.
package com.yodo1.mas.interstitial;

import android.app.Activity;

import com.yodo1.mas.error.Yodo1MasError;

public class Yodo1MasInterstitialAd {
    private static final Yodo1MasInterstitialAd INSTANCE = new Yodo1MasInterstitialAd();
    private Yodo1MasInterstitialAdListener listener;

    public static Yodo1MasInterstitialAd getInstance() {
        return INSTANCE;
    }

    public void setAdListener(Yodo1MasInterstitialAdListener listener) {
        this.listener = listener;
    }

    /**
     * Fixed false in this stub; in the SDK it turns true once an ad has loaded.
     */
    public boolean isLoaded() {
        return false;
    }

    public void loadAd(Activity activity) {
        if (listener != null) {
            listener.onInterstitialAdFailedToLoad(this, new Yodo1MasError("no ad"));
        }
    }

    public void showAd(Activity activity, String placement) {
        if (listener != null) {
            listener.onInterstitialAdFailedToOpen(this, new Yodo1MasError("no ad loaded"));
        }
    }
}
