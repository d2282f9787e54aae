/*
 * Shows a native express ad from the vivo unified SDK inside a separate application window that
 * floats over the current activity. init stores the activity and, once per process, builds a
 * 250-dip-high container, attaches it to the window manager while hidden, and starts the first
 * load. The SDK reports back through expressListener, which keeps the delivered view and the ready
 * flag. showAd moves that view into the container and attaches the container again, while hideAd
 * destroys the view, detaches the container and queues a new load five seconds later. A static
 * handler runs these steps by message code, so callers can post them with a delay.
 */
package com.sdk.ads;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.gamecontrol.GameManager;
import com.taldalor.rqgame.RqGame;
import com.sdk.GameMainActivity;
import com.sdk.utils.MainUtils;
import com.sdk.utils.Parms;
import com.sdk.utils.ViewUtils;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAd;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAdListener;
import com.vivo.mobilead.unified.nativead.VivoNativeExpressView;

import java.util.HashSet;

public class UnifiedNativeExpressActivity2 extends Activity {

    /**
     * Cleared by the first onAdReady in the process, so only the first successful load calls
     * GameManager.post_show_inter; later loads just replace the stored view.
     */
    static boolean isFirst = true;
    private static String TAG = "UnifiedNativeExpressActivity_LONG";

    /**
     * True from an onAdReady until the next close, failure or click; showAd reads it to choose
     * between this ad and the interstitial fallback.
     */
    private static boolean adReady = false;
    /**
     * Guards bannerLayout, so a repeated init updates mContext but keeps the first container and
     * window parameters.
     */
    private static boolean bannerIsInit = false;
    private static boolean isPlaying = false;
    private static boolean containerError = false;

    private static FrameLayout mAdContainer;
    private static WindowManager windowManager;
    private static WindowManager.LayoutParams params;
    private static FrameLayout.LayoutParams ban_par;
    /**
     * Records which views are currently attached to windowManager, so a remove is issued only for
     * a view that was added and a repeated hide does nothing.
     */
    private static HashSet<View> windowsContainView = new HashSet<View>();

    private static UnifiedVivoNativeExpressAd nativeExpressAd;
    private static VivoNativeExpressView nativeExpressView;
    public static Activity mContext;

    private boolean autoWidth;
    private boolean autoHeight;

    /**
     * Runs load (1), show (2) and hide (3) as queued messages; hideAd relies on code 1 to merge
     * repeated reload requests into one, and post_show_ad relies on code 2 for delayed shows.
     */
    private static Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    LoadAd();
                    break;
                case 2:
                    showAd();
                    break;
                case 3:
                    hideAd();
                    break;
            }
        }
    };

    private static UnifiedVivoNativeExpressAdListener expressListener = new UnifiedVivoNativeExpressAdListener() {

        @Override
        public void onAdReady(VivoNativeExpressView adView) {
            Log.i(TAG, "onAdReady................");
            // The view is held until hideAd destroys it; it only reaches the screen when showAd
            // runs, so loading and displaying are separate steps.
            nativeExpressView = adView;
            adReady = true;
            if(isFirst){
                isFirst = false;
                GameManager.post_show_inter(1);
            }
        }

        @Override
        public void onAdClose(VivoNativeExpressView adView) {
            Log.i(TAG, "onAdClose................");
            // hideAd also queues the next load, so after a close, a failure or a click a fresh ad
            // is requested five seconds later.
            hideAd();
            adReady = false;
        }

        @Override
        public void onAdFailed(VivoAdError vivoAdError) {
            Log.i(TAG, "onAdFailed................");
            // A load that keeps failing is therefore retried every five seconds, for as long as it
            // keeps failing.
            adReady =false;
            hideAd();
        }

        @Override
        public void onAdShow(VivoNativeExpressView adView) {
            Log.i(TAG, "onAdShow................");
        }

        @Override
        public void onAdClick(VivoNativeExpressView adView) {
            Log.i(TAG, "onAdClick................");
            // A click counts as used: the ad is torn down and replaced by a new load instead of
            // staying on screen.
            adReady = false;
            hideAd();
        }
    };

    /**
     * Only logs playback events; showAd attaches it just before the view is put on screen.
     */
    private static MediaListener mediaListener = new MediaListener() {
        @Override
        public void onVideoStart() {
            Log.i(TAG, "onVideoStart................");
        }

        @Override
        public void onVideoPause() {
            Log.i(TAG, "onVideoPause................");
        }

        @Override
        public void onVideoPlay() {
            Log.i(TAG, "onVideoPlay................");
        }

        @Override
        public void onVideoError(VivoAdError adError) {
            Log.i(TAG, "onVideoError:" + adError.getCode() + "  " + adError.toString());
        }

        @Override
        public void onVideoCompletion() {
            Log.i(TAG, "onVideoCompletion................");
        }

        @Override
        public void onVideoCached() {
            Log.i(TAG, "onVideoCached................");
        }
    };

    /**
     * Must run before any load, show or hide, because those use mContext, the container and the
     * window manager set up here.
     */
    public static void init(Activity activity) {
        MainUtils.show_log(TAG, "init");
        mContext = activity;
        bannerLayout();
    }

    private static void bannerLayout() {
        if (bannerIsInit) {
            MainUtils.show_log(TAG, "横幅布局已经加载还不用重复加载....");
            return;
        }
        bannerIsInit = true;
        mAdContainer = new FrameLayout(mContext);
        MainUtils.show_log(TAG, "banner Layout(final Activity activity){");
        // WINDOW_SERVICE is inherited from Context through Activity, which lets this static method
        // name it without a qualifier.
        windowManager = (WindowManager) mContext.getSystemService(WINDOW_SERVICE);
        params = new WindowManager.LayoutParams();
        params.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        params.format = PixelFormat.TRANSPARENT;
        // Only the height is set, as 250 passed through ViewUtils.dip2px; the width keeps the
        // no-argument constructor's full-width default.
        params.height = ViewUtils.dip2px(mContext, 250);
        params.flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR
                | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
        params.gravity = Gravity.CENTER_VERTICAL;
        ban_par = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        ban_par.gravity = Gravity.CENTER_VERTICAL;
        mAdContainer.setLayoutParams(ban_par);
        // The container is attached once here and then hidden, so the window exists before any ad
        // is ready; hideAd later detaches it and showAd attaches it again.
        bannerWindowManagerRemoveOrAddView(windowManager,
                mAdContainer, params, true);
        mAdContainer.setVisibility(View.GONE);
        // The first load starts at once, and its result arrives later in expressListener.
        LoadAd();
    }

    /**
     * Adds or removes the view depending on isAddView and keeps windowsContainView in step. Any
     * exception from the window manager is logged and swallowed; a failed add skips the set
     * update, so no remove is attempted for that view later.
     */
    private static void bannerWindowManagerRemoveOrAddView(WindowManager manager,
                                                           View bannerView,
                                                           WindowManager.LayoutParams params,
                                                           boolean isAddView) {
        try {
            if (isAddView) {
                windowManager.addView(bannerView, params);
                windowsContainView.add(bannerView);
            } else {
                if (windowsContainView.contains(bannerView)) {
                    manager.removeView(bannerView);
                    windowsContainView.remove(bannerView);
                }
            }
        } catch (Exception e) {
            MainUtils.showExceptionLog(TAG, e);
        }
    }

    /**
     * The view work runs on the UI thread of GameMainActivity.myActivity, so that activity must
     * exist, while the reload below is scheduled at once from the calling thread.
     */
    public static void hideAd() {
        GameMainActivity.myActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (nativeExpressView != null) {
                    // The SDK view is detached from its parent before it is destroyed, and the
                    // reference is cleared so showAd cannot reuse a destroyed view.
                    ViewGroup parent = (ViewGroup) nativeExpressView.getParent();
                    if (null != parent) {
                        parent.removeView(nativeExpressView);
                    }
                    nativeExpressView.destroy();
                    nativeExpressView = null;
                }
                if (mAdContainer != null) {
                    mAdContainer.setVisibility(View.GONE);
                    // The container is hidden before it is detached, so it stays invisible even if
                    // the window manager rejects the remove.
                    bannerWindowManagerRemoveOrAddView(windowManager,mAdContainer, params, false);
                }
            }
        });

        // Any queued load is removed first, so several hides in a row, such as a click followed by
        // a close, give one load 5000 ms after the last hide.
        handler.removeMessages(1);
        handler.sendEmptyMessageDelayed(1, 5000);
    }

    /**
     * Each call builds a new UnifiedVivoNativeExpressAd for Parms.NATIVE_INTER_POS_ID and drops
     * the reference to the previous one; the outcome comes back only through expressListener.
     */
    public static void LoadAd() {
        AdParams.Builder builder = new AdParams.Builder(Parms.NATIVE_INTER_POS_ID);
        builder.setVideoPolicy(1);
        nativeExpressAd = new UnifiedVivoNativeExpressAd(mContext, builder.build(), expressListener);
        nativeExpressAd.loadAd();
    }

    /**
     * Earlier show messages are not cancelled, so two calls queue two shows.
     */
    public static void post_show_ad(long delayed){
        handler.sendEmptyMessageDelayed(2,delayed);
    }
    /**
     * Shows only when a load succeeded and its view is still held; if adReady is true but hideAd
     * already cleared the view, nothing happens and no fallback runs. With no ready ad it calls
     * InterstitialAD.show_ad_delay(0) instead.
     */
    public static void showAd() {
        if (adReady) {
            if (nativeExpressView != null) {
                RqGame.sendEvent(RqGame.SendEventName.rewardvideofinish,"");
                nativeExpressView.setMediaListener(mediaListener);
                // The container is emptied first so it holds at most one ad view. If the container
                // is still attached, the window manager rejects the add, and
                // bannerWindowManagerRemoveOrAddView only logs it.
                mAdContainer.removeAllViews();
                mAdContainer.addView(nativeExpressView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                mAdContainer.setVisibility(View.VISIBLE);
                bannerWindowManagerRemoveOrAddView(windowManager,mAdContainer, params, true);
                Log.d(TAG, "showAd");
            }
        }else{
            InterstitialAD.show_ad_delay(0);
        }
    }

    /**
     * Returns 0 for null or non-numeric text instead of throwing, so a failure looks the same as a
     * real "0".
     */
    private int parseInt(String sValue) {
        try {
            return Integer.parseInt(sValue);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }
}
