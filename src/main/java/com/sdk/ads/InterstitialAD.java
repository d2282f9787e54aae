/*
 * Preloads a vivo SDK interstitial and shows it on request once it is loaded and a shared
 * frequency check passes. isReady is cleared at each load and failure and set on onAdReady, and
 * show_ad requires it. If the banner is showing, show_ad hides it and records that in hideBanner,
 * so the first click or close asks AdManager to show the banner again. After a close the next load
 * starts in 10 ms; after a failure, in 10 s.
 */
package com.sdk.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.taldalor.rqgame.RqGame;
import com.sdk.utils.AdManager;
import com.sdk.utils.MainUtils;
import com.sdk.utils.Parms;
import com.sdk.utils.PublicParams;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAd;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAdListener;

/**
 * A new instance per load exists only to receive callbacks; all state is static.
 */
public class InterstitialAD implements UnifiedVivoInterstitialAdListener {
    private static UnifiedVivoInterstitialAd mVivoInterstitialAd;
    public static Context mContext;
    private static final String TAG = "InterstitialAD";
    private static final int SHOW_AD = 0;
    private static final int LOAD_AD = 1;
    /**
     * True only while a banner hidden by show_ad still has to be restored.
     */
    private static boolean hideBanner;
    private static boolean isReady = false;
    /**
     * Kept from the last show_ad_delay(int, long) call and reused by later shows; -1 until one is
     * made.
     */
    private static int reward_type = -1;

    /**
     * Bound to the looper of the thread that first loads this class, like the other ad handlers.
     */
    private static Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SHOW_AD:
                    show_ad();
                    break;
                case LOAD_AD:
                    load_ad();
                    break;
                default:
                    break;
            }
        }
    };

    public static void onCreate(Context context) {
        mContext = context;
        init();
    }

    /**
     * Only this first load is wrapped; loads started by the handler are not.
     */
    private static void init() {
        try {
            load_ad();
        } catch (Exception e) {
            MainUtils.showExceptionLog(TAG, e);
        }
    }

    public static void load_ad_delay(long count) {
        mHandler.removeMessages(LOAD_AD);
        mHandler.sendEmptyMessageDelayed(LOAD_AD, count);
    }

    /**
     * Replaces the reference, and isReady is cleared so show_ad waits for this new object's
     * onAdReady.
     */
    public static void load_ad() {
        AdParams.Builder adParamsBuilder = new AdParams.Builder(Parms.INTERSTITIAL_POS_ID);
        AdParams adParams = adParamsBuilder.build();
        mVivoInterstitialAd = new UnifiedVivoInterstitialAd((Activity) mContext, adParams, new InterstitialAD());
        mVivoInterstitialAd.loadAd();
        isReady = false;
    }

    public static void show_ad_delay(long count) {
        mHandler.removeMessages(SHOW_AD);
        mHandler.sendEmptyMessageDelayed(SHOW_AD, count);
    }

    /**
     * Stores the type for onAdClick, then schedules the show.
     */
    public static void show_ad_delay(int type, long count) {
        reward_type = type;
        show_ad_delay(count);
    }

    /**
     * Quietly skips when not ready or when PublicParams.checkCanShow rejects it. The banner hide
     * is posted 100 ms ahead while showAd is called at once, and the RqGame event follows the
     * showAd call.
     */
    public static void show_ad() {
        MainUtils.show_log(TAG, "show_ad");
        if (isReady && mVivoInterstitialAd != null && PublicParams.checkCanShow(Parms.AD_INTER_TAG, Parms.INTERSTITIAL_MAX_NUM)) {
            if (BannerAD.isBannerShowing) {
                hideBanner = true;
                BannerAD.post_show_ad_invisible(100);
            }
            mVivoInterstitialAd.showAd();
            RqGame.sendEvent(RqGame.SendEventName.rewardvideofinish, "");
        }
    }

    public static void onResume() {}

    public static void onPause() {}

    public static void onDestroy() {}

    // 广告的回调方法
    @Override
    public void onAdClick() {
        MainUtils.show_log(TAG, "onAdClick");
        PublicParams.TG_Event(TAG, "onAdClick");
        AdManager.onInterAdClick(reward_type);
        if(hideBanner) {
            hideBanner = false;
            AdManager.post_show_banner(2,100);
        }
    }

    @Override
    public void onAdClose() {
        MainUtils.show_log(TAG, "onAdClosed");
        PublicParams.TG_Event(TAG, "onAdClosed");
        AdManager.onInterAdClose(0);
        load_ad_delay(10);

        if(hideBanner) {
            hideBanner = false;
            AdManager.post_show_banner(2,100);
        }
    }

    @Override
    public void onAdReady() {
        MainUtils.show_log(TAG, "onAdReady");
        isReady = true;
    }

    @Override
    public void onAdFailed(VivoAdError vivoAdError) {
        // Clears readiness so show_ad does nothing until the retry 10 seconds later succeeds.
        isReady = false;
        MainUtils.show_log(TAG, "onAdFailed === > reason: " + vivoAdError.toString());
        load_ad_delay(10000);
    }

    @Override
    public void onAdShow() {
        MainUtils.show_log(TAG, "onAdShow");
        AdManager.onInterAdShow(0);
        PublicParams.TG_Event(TAG, "onAdShow");
    }
}
