package com.unity3d.ads.android;

import android.app.Activity;

/**
 * Stand-in for the Unity Ads rewarded-video service, which can't be had here. After init a video
 * counts as fetched; show() plays it through to the end, telling the listener set last.
 */
public class UnityAds {
    private static Activity activity;
    private static IUnityAdsListener listener;
    private static boolean fetched;

    public static void init(Activity activity, String gameId, IUnityAdsListener listener) {
        UnityAds.activity = activity;
        UnityAds.listener = listener;
        fetched = true;
        listener.onFetchCompleted();
    }

    public static void setListener(IUnityAdsListener listener) {
        UnityAds.listener = listener;
    }

    public static void changeActivity(Activity activity) {
        UnityAds.activity = activity;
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
