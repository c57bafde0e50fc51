package com.melvivex.hologrampiano;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class GAdv {
    // One interstitial ad unit. showAD takes its index. The id is a placeholder.
    private static final String[] AD_UNIT_IDS = {"ADMOB_INTERSTITIAL_ID"};
    private InterstitialAd[] interstitials = new InterstitialAd[AD_UNIT_IDS.length];

    /**
     * Loads every interstitial at once, and loads the next one whenever an ad is closed.
     */
    public GAdv(Context context) {
        for (int i = 0; i < AD_UNIT_IDS.length; i++) {
            final InterstitialAd interstitial = new InterstitialAd(context);
            interstitial.setAdUnitId(AD_UNIT_IDS[i]);
            interstitial.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    loadAD(interstitial);
                }
            });
            loadAD(interstitial);
            interstitials[i] = interstitial;
        }
    }

    private void loadAD(InterstitialAd interstitial) {
        interstitial.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Shows the interstitial at this index when it is loaded, else asks for one.
     */
    public void showAD(int index) {
        if (interstitials[index].isLoaded()) {
            interstitials[index].show();
        } else {
            loadAD(interstitials[index]);
        }
    }
}
