// Stand-in for the Yodo1 MAS ad SDK's com.yodo1.mas.banner.Yodo1MasBannerAdView: an empty view; no banner ad is
// served here, so each load fails.
package com.yodo1.mas.banner;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.yodo1.mas.error.Yodo1MasError;

public class Yodo1MasBannerAdView extends View {
    private Yodo1MasBannerAdListener listener;

    public Yodo1MasBannerAdView(Context context) {
        super(context);
    }

    public void setAdSize(Yodo1MasBannerAdSize size) {
    }

    public void setAdPlacement(String placement) {
    }

    public void setAdListener(Yodo1MasBannerAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        if (listener != null) {
            listener.onBannerAdFailedToLoad(this, new Yodo1MasError("no ad"));
        }
    }

    public void destroy() {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}
