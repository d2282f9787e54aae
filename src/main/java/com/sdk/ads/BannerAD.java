/*
 * Shows a vivo SDK banner inside a FrameLayout that is added to the screen as a separate
 * application window through WindowManager. onCreate stores the context, builds that window once
 * and schedules the first load. Loading, showing and hiding all run through one static Handler
 * keyed by message code, so posting a code again replaces the pending one. A ready view is
 * attached one second after onAdReady, and hiding detaches it and schedules a reload after 20
 * seconds. A failed load is retried after 10 seconds, and clicks and closes reload after
 * Parms.BANNER_SHOW_INTERVAL.
 */
package com.sdk.ads;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.sdk.utils.AdManager;
import com.sdk.utils.MainUtils;
import com.sdk.utils.Parms;
import com.sdk.utils.PublicParams;
import com.sdk.utils.ViewUtils;
import com.vivo.mobilead.unified.banner.UnifiedVivoBannerAd;
import com.vivo.mobilead.unified.banner.UnifiedVivoBannerAdListener;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;

import java.util.HashSet;

/**
 * A new instance is created for every load only to receive SDK callbacks; it has no fields of its
 * own, so each callback works on the shared static state.
 */
public class BannerAD implements UnifiedVivoBannerAdListener {

    /**
     * Set true when a show is posted and false when a hide is posted.
     */
    private static boolean can_show_ad;
    private static Context mContext;
    private static final String TAG = "BannerAD";

    /**
     * Becomes true as soon as a show is posted, before the delayed message runs, and false only
     * when a hide actually runs outside the launch pause; InterstitialAD reads it to decide
     * whether to hide the banner.
     */
    public static boolean isBannerShowing = false;
    private static boolean bannerIsInit;

    private static FrameLayout.LayoutParams ban_par;
    private static WindowManager.LayoutParams params;
    private static WindowManager windowManager;
    private static FrameLayout mAdContainer;
    private static ImageView my_close_img;
    private static View bannerView = null;

    /**
     * Created without a Looper, so it binds to the looper of the thread that first loads this
     * class; that thread must have a looper, normally the main thread.
     */
    private static Handler mHandler = new Handler() {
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
     * Holds only views whose addView succeeded, so removal never calls removeView on a view that
     * was never attached, which WindowManager would reject with IllegalArgumentException.
     */
    private static HashSet<View> windowsContainView = new HashSet<>();

    private static UnifiedVivoBannerAd mVivoBanner;

    /**
     * Needs mContext to be an Activity. Returns below API 19 because
     * SYSTEM_UI_FLAG_IMMERSIVE_STICKY does not exist there.
     */
    public static void hideBottomUIMenu() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }
        View decorView = ((Activity) mContext).getWindow().getDecorView();
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    /**
     * The context must be an Activity: later code casts it for runOnUiThread, the decor view and
     * the SDK constructor.
     */
    public static void onCreate(Context context) {
        mContext = context;
        init();
    }

    /**
     * onCreate must have run first, since closeAD uses the container built by bannerLayout.
     */
    public static void onDestroy() {
        closeAD();
    }

    /**
     * The container window is built before the first load, so it already exists when onAdReady
     * delivers a view.
     */
    private static void init() {
        bannerLayout();
        load_ad_delay(0);
    }

    /**
     * Pending loads are dropped first, so repeated requests collapse into one load and the latest
     * delay wins; for example, 20000 then 10000 gives a single load after 10 s.
     */
    public static void load_ad_delay(long count) {
        mHandler.removeMessages(LOAD_AD);
        mHandler.sendEmptyMessageDelayed(LOAD_AD, count);
    }

    /**
     * Does nothing until a banner view has arrived. removeAllViews clears earlier banners, so the
     * container holds only the latest view.
     */
    private static void show_ad_visible() {
        if (mAdContainer != null && bannerView != null) {
            isBannerShowing = true;
            mAdContainer.removeAllViews();
            mAdContainer.addView(bannerView);
            mAdContainer.setVisibility(View.VISIBLE);
        }
    }

    public static void post_show_ad_visible(long count) {
        can_show_ad = true;
        isBannerShowing = true;
        mHandler.removeMessages(AD_VISIBLE);
        mHandler.sendEmptyMessageDelayed(AD_VISIBLE, count);
    }

    /**
     * While Parms.launchPause is set, both branches re-post this hide every 2 seconds, and each
     * run rechecks the flag. Otherwise the view is detached but the container window stays, and a
     * reload is scheduled.
     */
    private static void show_ad_invisible() {
        if (mAdContainer == null || bannerView == null) return;
        if (Parms.launchPause) {
            if (can_show_ad) {
                post_show_ad_invisible(2000);
                can_show_ad = true;
            } else {
                post_show_ad_invisible(2000);
            }
        } else {
            isBannerShowing = false;
            ((Activity) mContext).runOnUiThread(new Runnable() {
                public void run() {
                    if (bannerView != null) {
                        ViewGroup parent = (ViewGroup) bannerView.getParent();
                        if (parent != null) {
                            parent.removeView(bannerView);
                        }
                    }
                }
            });
            MainUtils.show_log(TAG, "隐藏广告show_ad_invisible");
            // Because load_ad_delay cancels earlier loads, a later call replaces this 20 s reload.
            // onAdClick and onAdClose do this with BANNER_SHOW_INTERVAL.
            load_ad_delay(20000);
        }
    }

    /**
     * Also cancels a pending show, so a hide posted after a show wins even if the show's delay is
     * longer. isBannerShowing is cleared only when the hide actually runs.
     */
    public static void post_show_ad_invisible(long count) {
        can_show_ad = false;
        mHandler.removeMessages(AD_VISIBLE);
        mHandler.removeMessages(AD_INVISIBLE);
        mHandler.sendEmptyMessageDelayed(AD_INVISIBLE, count);
    }

    private static void load_ad() {
        displayAD();
    }

    /**
     * Resets bannerIsInit so the next onCreate builds a fresh container and window.
     */
    private static void closeAD() {
        mAdContainer.removeAllViews();
        if (mVivoBanner != null) {
            mVivoBanner.destroy();
        }
        bannerWindowManagerRemoveOrAddView(windowManager, mAdContainer, params, false);
        bannerIsInit = false;
    }

    /**
     * Each load builds a new SDK banner with this class as listener and a 30 second refresh
     * interval; the previous banner object is destroyed first.
     */
    private static void displayAD() {
        if (mVivoBanner != null) {
            mVivoBanner.destroy();
        }
        AdParams.Builder adParamsBuilder = new AdParams.Builder(Parms.BANNER_POS_ID);
        adParamsBuilder.setRefreshIntervalSeconds(30);
        AdParams mAdParams = adParamsBuilder.build();
        mVivoBanner = new UnifiedVivoBannerAd((Activity) mContext, mAdParams, new BannerAD());
        mVivoBanner.loadAd();
    }

    /**
     * Runs once until closeAD removes the container; later calls return early so the container is
     * never added to the window twice.
     */
    private static void bannerLayout() {
        if (bannerIsInit) {
            MainUtils.show_log(TAG, "横幅布局已经加载还不用重复加载....");
            return;
        }
        bannerIsInit = true;
        mAdContainer = new FrameLayout(mContext);
        MainUtils.show_log(TAG, "banner Layout(final Activity activity){");
        windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        params = new WindowManager.LayoutParams();
        // Current display size in pixels, read once, so the banner width stays fixed for the life
        // of this window; for example, 1080x2340 and 2340x1080 both give a width of 1080.
        int windowWidth = windowManager.getDefaultDisplay().getWidth();
        int windowHeight = windowManager.getDefaultDisplay().getHeight();
        params.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        params.format = PixelFormat.TRANSPARENT;
        params.height = ViewUtils.dip2px(mContext, 50.0F);
        // FLAG_NOT_FOCUSABLE leaves key input with the activity, and FLAG_NOT_TOUCH_MODAL passes
        // touches outside the banner to the windows behind it.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR
                | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        params.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE;
        params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        ban_par = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ban_par.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;

        // the banner is as wide as the shorter screen side
        if (windowHeight < windowWidth) {
            ban_par.width = windowHeight;
            params.width = windowHeight;
        } else {
            ban_par.width = windowWidth;
            params.width = windowWidth;
        }

        // Plain assignment, so the vertical edge chosen here replaces the gravity set above, and
        // the horizontal part comes only from the switch below.
        if (!Parms.BANNER_IN_TOP) {
            params.gravity = Gravity.BOTTOM;
            ban_par.gravity = Gravity.BOTTOM;
            MainUtils.show_log(TAG, "底部横幅");
        } else {
            params.gravity = Gravity.TOP;
            ban_par.gravity = Gravity.TOP;
            MainUtils.show_log(TAG, "顶部横幅");
        }

        // 0 = left, 2 = right, anything else = centered
        switch (Parms.BANNER_HORIZONTAL_POSITION) {
            case 0:
                params.gravity = params.gravity | Gravity.LEFT;
                ban_par.gravity = ban_par.gravity | Gravity.LEFT;
                MainUtils.show_log(TAG, "横幅在左边");
                break;
            case 2:
                params.gravity = params.gravity | Gravity.RIGHT;
                ban_par.gravity = ban_par.gravity | Gravity.RIGHT;
                MainUtils.show_log(TAG, "横幅在右边");
                break;
            default:
                params.gravity = params.gravity | Gravity.CENTER_HORIZONTAL;
                ban_par.gravity = ban_par.gravity | Gravity.CENTER_HORIZONTAL;
                MainUtils.show_log(TAG, "横幅在中间");
                break;
        }

        mAdContainer.setLayoutParams(ban_par);
        // On first creation bannerView is null, so show_ad_invisible returns at once. After
        // closeAD and a new onCreate, an old view is detached and a 20 s reload is scheduled,
        // which init's load_ad_delay(0) then replaces.
        bannerWindowManagerRemoveOrAddView(windowManager, mAdContainer, params, true);
        show_ad_invisible();
    }

    /**
     * Errors are logged and not thrown. A view enters the set only after addView succeeds, so a
     * failed add is never removed later.
     */
    private static void bannerWindowManagerRemoveOrAddView(WindowManager wm, View view, WindowManager.LayoutParams param, boolean add) {
        try {
            if (add) {
                windowManager.addView(view, param);
                windowsContainView.add(view);
            } else {
                if (windowsContainView.contains(view)) {
                    wm.removeView(view);
                    windowsContainView.remove(view);
                }
            }
        } catch (Exception e) {
            MainUtils.showExceptionLog(TAG, e);
        }
    }

    // 广告的回调方法
    @Override
    public void onAdShow() {
        PublicParams.TG_Event(TAG, "onAdShow");
    }

    @Override
    public void onAdFailed(VivoAdError vivoAdError) {
        MainUtils.show_log(TAG, "onAdFailed ==> reason: " + vivoAdError.toString());
        load_ad_delay(10000);
    }

    @Override
    public void onAdReady(View view) {
        MainUtils.show_log(TAG, "onAdReady");
        bannerView = view;
        post_show_ad_visible(1000);
    }

    @Override
    public void onAdClick() {
        MainUtils.show_log(TAG, "onAdClick");
        show_ad_invisible();
        PublicParams.TG_Event(TAG, "onAdClick");
        load_ad_delay(Parms.BANNER_SHOW_INTERVAL);
    }

    @Override
    public void onAdClose() {
        MainUtils.show_log(TAG, "onAdClosed");
        PublicParams.TG_Event(TAG, "onAdClose");
        AdManager.onBannerAdClose(0);
        show_ad_invisible();
        load_ad_delay(Parms.BANNER_SHOW_INTERVAL);
    }
}
