/*
 * Shows one native ad inside a square overlay added to the app window. onCreate stores the
 * context, creates the single listener instance and, once per bannerIsInit cycle, adds the empty
 * FrameLayout mllContent to the WindowManager. load_ad_delay posts a LOAD_AD message, so the
 * request is made on the handler, and load_ad requests an ad with mListener as the callback.
 * onADLoaded keeps the first response in the static mNativeResponse and builds the large-image
 * layout into mllContent; an empty result or onNoAD falls back to InterstitialAD.show_ad_delay
 * instead. A click or the close button empties mllContent but leaves it in the window until
 * onDestroy removes it.
 */
package com.sdk.ads;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sdk.utils.AdManager;
import com.sdk.utils.MainUtils;
import com.sdk.utils.Parms;
import com.sdk.utils.ViewUtils;
import com.unity3d.player.R;
import com.vivo.ad.model.AdError;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.nativead.NativeAdParams;
import com.vivo.mobilead.nativead.VivoNativeAd;
import com.vivo.mobilead.unified.base.view.VivoNativeAdContainer;

import java.util.HashSet;
import java.util.List;

public class NativeAD_New implements NativeAdListener {

    public static Context mContext;

    private static final String TAG = "NativeAD_New";

    private static final int SHOW_AD = 0;
    private static final int LOAD_AD = 1;

    /**
     * Written by onADLoaded and read by showLargeImageAd, renderAdLogoAndTag, setButton and the
     * deferred layout listener, so all of them work on the most recently loaded response.
     */
    private static NativeResponse mNativeResponse;
    private static NativeAD_New mListener;
    private static VivoNativeAd mVivoNativeAd;

    private static WindowManager windowManager;
    private static WindowManager.LayoutParams params;

    /**
     * Built with no Looper argument, so it binds to the looper of the thread that first
     * initializes this class, and LOAD_AD and SHOW_AD run there.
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
            }
        }
    };
    /**
     * Stays -1 until show_ad_delay(int, long) sets it; the value is passed to
     * AdManager.onInterAdClick when the ad is clicked.
     */
    private static int reward_type = -1;
    private static FrameLayout mllContent;
    private static FrameLayout.LayoutParams ban_par;

    public static void onCreate(Context context) {
        mContext = context;
        init();
    }

    private static void init() {
        mListener = new NativeAD_New();
        bannerLayout();
    }

    public static void load_ad_delay(long delay) {
        MainUtils.show_log(TAG, "load_ad_delay");
        // Dropping any pending LOAD_AD first collapses repeated calls into one load timed from the
        // latest call; calls with 500 ms and then 200 ms give a single load 200 ms after the
        // second call.
        mHandler.removeMessages(LOAD_AD);
        mHandler.sendEmptyMessageDelayed(LOAD_AD, delay);
    }

    private static void load_ad() {
        MainUtils.show_log(TAG, "load_ad");
        // When the gate refuses, nothing is requested and no retry is scheduled.
        if (!MainUtils.can_show_ad_by_rate(100)) {
            MainUtils.show_log(TAG, "can not show ad");
            return;
        }
        NativeAdParams.Builder builder =
                new NativeAdParams.Builder(Parms.NATIVE_INTER_POS_ID);
        // mContext must be an Activity because of this cast; each load replaces mVivoNativeAd, and
        // all callbacks go to the single mListener.
        mVivoNativeAd = new VivoNativeAd((Activity) mContext, builder.build(), mListener);
        mVivoNativeAd.loadAd();
    }

    public static void show_ad_delay(long delay) {
        // Only schedules a load; the ad appears later from onADLoaded, not through SHOW_AD.
        load_ad_delay(delay);
    }

    public static void show_ad_delay(int type, long delay) {
        MainUtils.show_log(TAG, "show_ad_delay");
        // The type is stored before the load is scheduled, so a click on the resulting ad reports
        // it.
        reward_type = type;
        show_ad_delay(delay);
    }

    private static void show_ad() {
        // Reached by the SHOW_AD message, and only logs.
        MainUtils.show_log(TAG, "show_ad");
    }

    @Override
    public void onAdShow(NativeResponse response) {

    }

    @Override
    public void onClick(NativeResponse nativeResponse) {
        MainUtils.show_log(TAG, "onAdClick");
        // The ad view is removed before the click is reported.
        close_ad();
        AdManager.onInterAdClick(reward_type);
    }

    @Override
    public void onADLoaded(List<NativeResponse> list) {
        MainUtils.show_log(TAG, "onADLoaded ");
        // A null list, an empty list or a null first element all fall back to the interstitial
        // with no delay.
        if (list == null || list.size() <= 0 || list.get(0) == null) {
            MainUtils.show_log(TAG, "返回广告列表为空");
            InterstitialAD.show_ad_delay(0, 0);
            return;
        }
        mNativeResponse = list.get(0);
        // Earlier ad views are cleared so mllContent holds at most the new one.
        mllContent.removeAllViews();
        // Only responses whose reported image width exceeds 240 are shown; a width of 720 builds
        // the view, while 240 or less leaves mllContent empty and starts no fallback.
        if (mNativeResponse.getImgDimensions()[0] > 240) {
            showLargeImageAd();
        }
    }


    @Override
    public void onNoAD(AdError adError) {
        MainUtils.show_log(TAG, "onAdFailed === > reason: " + adError);
        InterstitialAD.show_ad_delay(0, 0);
    }


    public static void onDestroy() {
        // Removes the overlay only if windowsContainView records it; clearing bannerIsInit lets
        // the next onCreate build a new mllContent and add it again.
        bannerWindowManagerRemoveOrAddView(windowManager, mllContent, params, false);
        bannerIsInit = false;
    }

    public static void onResume() {
    }

    public static void onPause() {
    }

    /**
     * Guards bannerLayout so the overlay view is added to the WindowManager once, even if onCreate
     * runs again; onDestroy removes the view and clears it.
     */
    public static boolean bannerIsInit = false;
    /**
     * Records views that were added, so removal calls removeView only for a view this class
     * actually added to the window.
     */
    private static HashSet<View> windowsContainView = new HashSet<View>();

    private static void bannerLayout() {//初始化 banner 广告ui
        // A second onCreate keeps the existing overlay and window parameters and only replaces
        // mListener.
        if (bannerIsInit) {
            MainUtils.show_log(TAG, "横幅布局已经加载还不用重复加载....");
            return;
        }
        bannerIsInit = true;
        mllContent = new FrameLayout(mContext);
        MainUtils.show_log(TAG, "banner Layout(final Activity activity){");
        windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        params = new WindowManager.LayoutParams();
        params.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        params.format = PixelFormat.TRANSLUCENT;
        // NOT_FOCUSABLE keeps key input with the activity and NOT_TOUCH_MODAL passes touches
        // outside the overlay to the windows behind it.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR
                | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;

        params.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE;// 设置全屏 沉浸式
        params.gravity = Gravity.CENTER;
        int phone_w = ViewUtils.getPhoneWidth(mContext);//获取屏幕宽度
        int phone_h = ViewUtils.getPhoneHeight(mContext);//获取屏幕高度
        // wid is the shorter screen side; on a 1080 x 2340 screen it is 1080, giving a window 1080
        // wide with wrapped height and a centered 1080 x 1080 content square.
        int wid = phone_w > phone_h ? phone_h : phone_w;
        params.width = wid;
        params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        ban_par = new FrameLayout.LayoutParams(wid, wid);
        ban_par.gravity = Gravity.CENTER;
        mllContent.setLayoutParams(ban_par);
        bannerWindowManagerRemoveOrAddView(windowManager, mllContent, params, true);

    }

    private static void bannerWindowManagerRemoveOrAddView(WindowManager windowManager, View contentView, WindowManager.LayoutParams layoutParams, boolean isAdd) {
        // Exceptions from adding or removing are logged and swallowed; the set only changes after
        // the WindowManager call returns normally.
        try {
            if (isAdd) {
                NativeAD_New.windowManager.addView(contentView, layoutParams);
                windowsContainView.add(contentView);
            } else {
                if (windowsContainView.contains(contentView)) {
                    windowManager.removeView(contentView);
                    windowsContainView.remove(contentView);
                }
            }
        } catch (Exception e) {
            MainUtils.showExceptionLog(TAG, e);
        }

    }

    private static void close_ad() {
        // The null check makes a close before onCreate do nothing.
        if (mllContent != null) {
            mllContent.removeAllViews();
        }
    }

    /**
     * 大图广告
     */
    private void showLargeImageAd() {
        // Inflates the layout by resource name, fills it from mNativeResponse, adds it to
        // mllContent and then registers it with the response.
        MainUtils.show_log(TAG, "showLargeImageAd");
        // 动态加载布局文件
        final VivoNativeAdContainer adView = (VivoNativeAdContainer) LayoutInflater.from(mContext)
                .inflate(ViewUtils.getLayoutResourceId("layout_stream_large_image"), null);
        final ImageView ivImage = adView.findViewById(ViewUtils.getIdResourceId("iv_image"));
        ImageView iconView = adView.findViewById(ViewUtils.getIdResourceId("iv_icon"));
        LinearLayout appInfoView = adView.findViewById(ViewUtils.getIdResourceId("ll_app_info"));
        TextView appTitle = adView.findViewById(ViewUtils.getIdResourceId("tv_app_title"));
        Button btnInstall = adView.findViewById(ViewUtils.getIdResourceId("btn_install"));
        TextView title = adView.findViewById(ViewUtils.getIdResourceId("tv_title"));
        ImageView closeButton = adView.findViewById(ViewUtils.getIdResourceId("native_ad_close_btn"));

        // The close button only empties mllContent and reports nothing to AdManager.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                close_ad();
            }
        });
        // 布局完成后按图片比例调整大图高度，再加载图片
        adView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing the listener first makes the resize and image load run once; the older
                // removal method serves API levels below JELLY_BEAN.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    adView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    adView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }

                // 图片宽高
                int picWidth = mNativeResponse.getImgDimensions()[0];
                int picHeight = mNativeResponse.getImgDimensions()[1];
                // imageView上显示的图片宽度
                int actualWidth = ivImage.getMeasuredWidth();
                // Height scales with the measured width; an image of 1280 x 720 in a view 1080
                // wide gives round(1080 / 1280 * 720) = 608. picWidth is above 240 here because
                // onADLoaded checks it.
                int actualHeight = Math.round((float) actualWidth / picWidth * picHeight);
                // The cast needs iv_image to sit in a RelativeLayout in the inflated layout.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ivImage.getLayoutParams();
                params.height = actualHeight;
                ivImage.setLayoutParams(params);
                // The image loads only after the height is set, so it is fitted to the final size.
                Glide.with(mContext).load(mNativeResponse.getImgUrl().get(0)).into(ivImage);
            }
        });
        if (!TextUtils.isEmpty(mNativeResponse.getIconUrl())) {
            Glide.with(mContext).load(mNativeResponse.getIconUrl()).into(iconView);
        }

        // Type 1 shows the plain title and hides the app info block; every other type shows the
        // app title, and type 8 also hides the install button, while the rest get a colored
        // button.
        if (mNativeResponse.getAdType() == 1) {
            appInfoView.setVisibility(View.GONE);
            title.setText(mNativeResponse.getTitle());
        } else {
            title.setVisibility(View.GONE);
            appTitle.setText(mNativeResponse.getTitle());
            if (mNativeResponse.getAdType() == 8) {
                btnInstall.setVisibility(View.GONE);
            } else {
                setButton(btnInstall);
            }
        }

        renderAdLogoAndTag(adView);

        mllContent.addView(adView);
        // Registered after the view is attached to mllContent.
        mNativeResponse.registerView(adView, null);
    }

    /**
     * 渲染广告标识：有标识图片时显示图片，否则显示标识文字
     */
    private void renderAdLogoAndTag(View adView) {
        ImageView ivLogo = adView.findViewById(ViewUtils.getIdResourceId("iv_ad_mark_logo"));
        TextView tvAdMark = adView.findViewById(ViewUtils.getIdResourceId("tv_ad_mark_text"));
        String adLogo = mNativeResponse.getAdMarkUrl();
        // Order of choice is the mark image URL, then the mark text, then the ad tag, then the
        // literal fallback.
        if (!TextUtils.isEmpty(adLogo)) {
            // 加载广告标识
            ivLogo.setVisibility(View.VISIBLE);
            tvAdMark.setVisibility(View.GONE);
            Glide.with(mContext).load(adLogo).into(ivLogo);
        } else {
            // 广告标识
            String adMark = null;
            if (!TextUtils.isEmpty(mNativeResponse.getAdMarkText())) {
                adMark = mNativeResponse.getAdMarkText();
            } else if (!TextUtils.isEmpty(mNativeResponse.getAdTag())) {
                adMark = mNativeResponse.getAdTag();
            } else {
                adMark = "广告";
            }
            tvAdMark.setVisibility(View.VISIBLE);
            ivLogo.setVisibility(View.GONE);
            tvAdMark.setText(adMark);
        }
    }

    private void setButton(Button btnInstall) {
        // Status 0, status 1 and every other value each map to their own background color.
        switch (mNativeResponse.getAPPStatus()) {
            case 0:
                btnInstall.setBackgroundDrawable(mContext.getResources()
                        .getDrawable(R.color.install_btn_not_installed));
                break;
            case 1:
                btnInstall.setBackgroundDrawable(mContext.getResources()
                        .getDrawable(R.color.install_btn_installed));
                break;
            default:
                btnInstall.setBackgroundDrawable(mContext.getResources()
                        .getDrawable(R.color.install_btn_other));
                break;
        }
    }

}
