package org.wazzapps.sdk;

import android.app.Activity;
import android.widget.Toast;

/**
 * Stand-in for the Wazz interstitial ad service, which can't be had here. loadAd(true) gets an ad
 * ready at once, loadAd(false) none; showing the ready ad is a toast and uses it up.
 */
public class WazzAdvertising {
    private Activity activity;
    private boolean adReady;

    public WazzAdvertising(Activity activity) {
        this.activity = activity;
    }

    public void loadAd(boolean show) {
        adReady = show;
    }

    public boolean isAdReady() {
        return adReady;
    }

    public void showAd() {
        if (adReady) {
            adReady = false;
            Toast.makeText(activity, "Wazz ad", Toast.LENGTH_SHORT).show();
        }
    }
}
