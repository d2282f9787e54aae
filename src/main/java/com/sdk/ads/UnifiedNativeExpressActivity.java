/*
 * Keeps one template-rendered native ad ready and shows it in native_express_container, found
 * inside GameMainActivity.mAdContainer. The fields that carry the ad are static: init stores the
 * activity and container and starts LoadAd, and expressListener stores the ready view and sets
 * adReady. Failure clears adReady, and a click or close also empties the container; each of these
 * posts message 1 so the handler reloads after 8 seconds. showAd attaches the stored view when it
 * is ready and falls back to InterstitialAD otherwise.
 */
package com.sdk.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.sdk.GameMainActivity;
import com.sdk.utils.MainUtils;
import com.sdk.utils.Parms;
import com.unity3d.player.R;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAd;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAdListener;
import com.vivo.mobilead.unified.nativead.VivoNativeExpressView;

import java.util.HashSet;

public class UnifiedNativeExpressActivity extends Activity {

    private static String TAG = "UnifiedNativeExpressActivity_LONG";

    //ViewGroup，用来添加广告
    private static FrameLayout container;
    //Activity实例
    public static Activity mContext;

    //广告对象
    private static UnifiedVivoNativeExpressAd nativeExpressAd;
    //广告View
    private static VivoNativeExpressView nativeExpressView;

    /**
     * Set true only by onAdReady; failure, click, close and a reload that destroys the view all
     * clear it, so showAd falls back until the reload finishes.
     */
    private static boolean adReady = false;

    /**
     * Tracks playback state from mediaListener: true on play, false on pause.
     */
    private static boolean isPlaying = false;

    private static boolean containerError = false;

    private static FrameLayout.LayoutParams ban_par;


    /**
     * 解析整数，失败时返回 0
     *
     * @param str
     * @return 解析整数
     */
    private int parseInt(String str) {
        // Returns 0 when parsing throws, including for null or text such as "12a".
        int ret = 0;
        try {
            ret = Integer.parseInt(str);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    public static void init(Activity context) {
        MainUtils.show_log(TAG, "init");
        mContext = context;
        // GameMainActivity.mAdContainer must be set before init and must contain the
        // native_express_container view.
        container = GameMainActivity.mAdContainer.findViewById(R.id.native_express_container);
        LoadAd();
    }

    public static void HideAd() {
        if (null != container) {
            //清空广告内容
            container.removeAllViews();
        }
        LoadAd();
    }

    public static void LoadAd() {
        // Any previous view is destroyed before a new request, and clearing adReady makes showAd
        // fall back until onAdReady arrives again.
        if (nativeExpressView != null) {
            //释放广告前先销毁
            nativeExpressView.destroy();
            nativeExpressView = null;
            adReady = false;
            //清空广告内容
            container.removeAllViews();
        }
        //初始化
        AdParams.Builder builder = new AdParams.Builder(Parms.NATIVE_INTER_POS_ID);
        builder.setVideoPolicy(1);
        // Each load creates a new ad object that reports to the shared expressListener.
        nativeExpressAd = new UnifiedVivoNativeExpressAd(mContext, builder.build(), expressListener);
        nativeExpressAd.loadAd();
    }

    private static HashSet<View> windowsContainView = new HashSet<View>();
    private boolean autoWidth;
    private boolean autoHeight;
    private static WindowManager windowManager;
    private static WindowManager.LayoutParams params;
    public static void showAd() {
        if (adReady) {
            if (nativeExpressView != null) {
                //设置广告View播放状态的监听
                nativeExpressView.setMediaListener(mediaListener);
                // Older views are removed so the container holds only this ad view, sized to wrap
                // its content.
                container.removeAllViews();
                Log.d(TAG, "showad");
                container.addView(nativeExpressView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                Log.d(TAG, "showad3");
            }
        } else {
            // Hands off to the interstitial with no delay while no view is ready.
            InterstitialAD.show_ad_delay(0);
        }
    }


    /**
     * Built with no Looper argument, so it binds to the looper of the thread that first
     * initializes this class; message 1 reloads and message 2 shows.
     */
    private static Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1://重新拉取广告
                    LoadAd();
                    break;
                case 2://显示广告
                    showAd();
                    break;
            }
        }
    };
    /**
     * 模板广告回调监听
     */
    private static UnifiedVivoNativeExpressAdListener expressListener = new UnifiedVivoNativeExpressAdListener() {
        @Override
        public void onAdReady(VivoNativeExpressView adView) {

            Log.i(TAG, "onAdReady................");

            // The view is stored only; it reaches the screen when showAd runs.
            nativeExpressView= adView;
            adReady = true;
        }

        @Override
        public void onAdFailed(VivoAdError adError) {

            Log.i(TAG, "onAdFailed................");
            //广告加载失败回调
            adReady = false;

            //重新拉取广告
            handler.sendEmptyMessageDelayed(1, 8000);

        }

        @Override
        public void onAdClick(VivoNativeExpressView adView) {

            Log.i(TAG, "onAdClick................");
            //广告被点击后销毁视图
            container.removeAllViews();

            //广告被点击后需要重新拉取广告
            adReady = false;
            // A click removes the ad view and schedules a new one 8 seconds later.
            handler.sendEmptyMessageDelayed(1, 8000);
        }

        @Override
        public void onAdShow(VivoNativeExpressView adView) {

            Log.i(TAG, "onAdShow................");
        }

        @Override
        public void onAdClose(VivoNativeExpressView adView) {

            Log.i(TAG, "onAdClose................");

            //广告关闭按钮被点击后的回调
            //广告关闭按钮被点击后销毁视图
            container.removeAllViews();

            //广告关闭按钮被点击后需要重新拉取广告
            adReady = false;
            // Same handling as a click: the view is removed and a reload follows 8 seconds later.
            handler.sendEmptyMessageDelayed(1, 8000);
        }
    };


    /**
     * 广告视频播放监听
     */
    private static MediaListener mediaListener = new MediaListener() {
        @Override
        public void onVideoStart() {

            Log.i(TAG, "onVideoStart................");
        }

        @Override
        public void onVideoPause() {

            Log.i(TAG, "onVideoPause................");

            isPlaying = false;
        }

        @Override
        public void onVideoPlay() {

            Log.i(TAG, "onVideoPlay................");
            isPlaying = true;
        }

        @Override
        public void onVideoError(VivoAdError adError) {

            // adError is dereferenced here, so this assumes the callback always receives a
            // non-null error.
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


}
