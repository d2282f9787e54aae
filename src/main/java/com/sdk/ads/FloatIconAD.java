/*
 * Loads a vivo SDK floating icon ad for one activity and shows it as soon as the SDK reports it
 * ready. init stores the activity and starts the first load; later loads come from the handler
 * through load_ad_delay. One shared listener receives every load's callbacks. Closing the icon
 * schedules the next load after six times Parms.BANNER_SHOW_INTERVAL, while a failed load is only
 * logged and schedules nothing.
 */
package com.sdk.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.sdk.utils.MainUtils;
import com.sdk.utils.Parms;
import com.sdk.utils.PublicParams;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.icon.UnifiedVivoFloatIconAd;
import com.vivo.mobilead.unified.icon.UnifiedVivoFloatIconAdListener;

public class FloatIconAD {
    private static Activity myActivity;
    private static final String TAG = "FloatIconAD";
    private static UnifiedVivoFloatIconAd unifiedVivoFloaticonAd;
    /**
     * Created without a Looper, so it binds to the looper of the thread that first loads this
     * class.
     */
    private static Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case LOAD_AD:
                    load_ad();
                    break;
                case AD_VISIBLE:
                    show_ad_visible();
                    break;
                case AD_INVISIBLE:
                    show_ad_invisible();
                    break;
            }
        }
    };
    private static final int LOAD_AD = 0;
    private static final int AD_VISIBLE = 1;
    private static final int AD_INVISIBLE = 2;

    /**
     * Same steps as load_ad plus a log line; it must run before any other call because the other
     * calls use myActivity.
     */
    public static void init(final Activity context){
        myActivity = context;
        AdParams adParams = new AdParams.Builder(Parms.FLOAT_ICON_POS_ID).build();
        unifiedVivoFloaticonAd = new UnifiedVivoFloatIconAd(myActivity, adParams, floaticonListener);
        unifiedVivoFloaticonAd.loadAd();
        MainUtils.show_log(TAG, "loadAd");
    }

    /**
     * Cancels any pending load first, so only the last requested delay takes effect.
     */
    public static void load_ad_delay(long count) {
        mHandler.removeMessages(LOAD_AD);
        mHandler.sendEmptyMessageDelayed(LOAD_AD, count);
        MainUtils.show_log(TAG, "load_ad_delay");
    }

    private static void load_ad() {
        AdParams adParams = new AdParams.Builder(Parms.FLOAT_ICON_POS_ID).build();
        unifiedVivoFloaticonAd = new UnifiedVivoFloatIconAd(myActivity, adParams, floaticonListener);
        unifiedVivoFloaticonAd.loadAd();
    }

    /**
     * A single instance serves every load, so callbacks always refer to the newest
     * unifiedVivoFloaticonAd.
     */
    private static UnifiedVivoFloatIconAdListener floaticonListener = new UnifiedVivoFloatIconAdListener() {
        @Override
        public void onAdShow() {
            MainUtils.show_log(TAG, "onAdShow");
            PublicParams.TG_Event(TAG, "onAdShow");
        }

        @Override
        public void onAdFailed(VivoAdError vivoAdError) {
            // No retry is scheduled; loading resumes only when load_ad_delay is called again.
            MainUtils.show_log(TAG, "广告加载失败 onAdFailed:" + vivoAdError.toString());
        }

        @Override
        public void onAdReady() {
            MainUtils.show_log(TAG, "onAdReady");
            show_ad_visible();
        }

        @Override
        public void onAdClick() {
            MainUtils.show_log(TAG, "onAdClick");
            PublicParams.TG_Event(TAG, "onAdClick");
        }

        @Override
        public void onAdClose() {
            MainUtils.show_log(TAG, "onAdClose");
            PublicParams.TG_Event(TAG, "onAdClose");
            // Multiplying by 2L makes the arithmetic long; if the interval were 30000 ms, the next
            // load would come after 180000 ms.
            load_ad_delay(Parms.BANNER_SHOW_INTERVAL * 2L * 3L);
        }
    };

    /**
     * Does nothing until init has created the SDK object.
     */
    public static void show_ad_visible() {
        if (unifiedVivoFloaticonAd != null) {
            unifiedVivoFloaticonAd.showAd(myActivity);
            MainUtils.show_log(TAG, "showAd");
        }
    }

    public static void post_show_ad_visible(long msec) {
        mHandler.removeMessages(AD_VISIBLE);
        mHandler.sendEmptyMessageDelayed(AD_VISIBLE, msec);
    }

    /**
     * Hides by destroying the SDK object; a new one comes only from init or load_ad.
     */
    public static void show_ad_invisible() {
        if (unifiedVivoFloaticonAd != null) {
            unifiedVivoFloaticonAd.destroy();
        }
    }
}
