package com.unity3d.ads.android;

import android.app.Activity;

/**
 * Stand-in for the Unity Ads rewarded-video service, which can't be had here. After init a video
 * counts as fetched; show() plays it through to the end, telling the listener set last.
 */
public class UnityAds {
    private static IUnityAdsListener listener;
    private static boolean fetched;

    public static void init(Activity activity, String gameId, IUnityAdsListener listener) {
        UnityAds.listener = listener;
        fetched = true;
        listener.onFetchCompleted();
    }

    public static void setListener(IUnityAdsListener listener) {
        UnityAds.listener = listener;
    }

    // The video plays without a screen of its own here, so the activity is not kept.
    public static void changeActivity(Activity activity) {
    }

    public static boolean canShow() {
        return fetched;
    }

    public static boolean canShowAds() {
        return fetched;
    }

    public static boolean show() {
        if (!canShow()) {
            return false;
        }
        listener.onShow();
        listener.onVideoStarted();
        listener.onVideoCompleted("rewardedVideo", false);
        listener.onHide();
        return true;
    }
}
