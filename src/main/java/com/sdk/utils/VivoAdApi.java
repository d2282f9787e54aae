/*
 * Passes activity lifecycle events on to the ad classes. onCreate sets up all seven ad classes for
 * the activity. onPause and onResume reach only the interstitial, reward video and native ad, and
 * onDestroy reaches those three plus the banner. FloatIconAD and both native express classes get
 * only the create step.
 */
package com.sdk.utils;

import android.app.Activity;

import com.sdk.ads.BannerAD;
import com.sdk.ads.FloatIconAD;
import com.sdk.ads.InterstitialAD;
import com.sdk.ads.NativeAD_New;
import com.sdk.ads.RewardVideoAD;
import com.sdk.ads.UnifiedNativeExpressActivity;
import com.sdk.ads.UnifiedNativeExpressActivity2;

/**
 * 创建所有广告并转发生命周期
 */
public class VivoAdApi {

    public static void onCreate(Activity activity) {
        BannerAD.onCreate(activity);
        InterstitialAD.onCreate(activity);
        RewardVideoAD.onCreate(activity);
        NativeAD_New.onCreate(activity);
        FloatIconAD.init(activity);
        UnifiedNativeExpressActivity.init(activity);
        UnifiedNativeExpressActivity2.init(activity);
    }

    public static void onPause() {
        InterstitialAD.onPause();
        RewardVideoAD.onPause();
        NativeAD_New.onPause();
    }

    public static void onResume() {
        InterstitialAD.onResume();
        RewardVideoAD.onResume();
        NativeAD_New.onResume();
    }

    public static void onDestroy() {
        BannerAD.onDestroy();
        InterstitialAD.onDestroy();
        RewardVideoAD.onDestroy();
        NativeAD_New.onDestroy();
    }
}
