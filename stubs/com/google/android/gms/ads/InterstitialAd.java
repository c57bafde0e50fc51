package com.google.android.gms.ads;

import android.content.Context;
import android.widget.Toast;

/**
 * Stand-in for the Google Mobile Ads interstitial, which no registry here serves. An ad loads at
 * once; showing it is a toast, after which it counts as closed and is used up.
 */
public class InterstitialAd {
    private Context context;
    private String adUnitId;
    private AdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        Toast.makeText(context, "Interstitial ad " + adUnitId, Toast.LENGTH_SHORT).show();
        if (adListener != null) {
            adListener.onAdClosed();
        }
    }
}
