/*
 * Loads and plays one rewarded video ad at a time and reports results to AdManager and
 * GameManager. onCreate stores the context and starts a request; goto_video_activity records the
 * reward type and posts PLAY_AD, and playVideo shows the ad only when has_video_finish, set by
 * onAdReady or onVideoCached, is true, otherwise it sends message 1 to GameManager and shows a
 * toast. Each failure or close schedules a new request 10 seconds later, while a verified reward
 * reports to AdManager, sends message 0 to GameManager and reloads after one second.
 */
package com.sdk.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceView;
import android.widget.Toast;

import com.gamecontrol.GameManager;
import com.sdk.utils.AdManager;
import com.sdk.utils.MainUtils;
import com.sdk.utils.Parms;
import com.sdk.utils.PublicParams;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAd;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;

/****
 * 激励视频类
 */
public class RewardVideoAD implements UnifiedVivoRewardVideoAdListener, MediaListener {

    private static final String TAG = "RewardVideoAD";
    public static String REWARD_TYPE = "REWARD_TYPE";
    private static final int SHOW_VIDEO = 0; // 展示视频
    private static final int LOAD_AD = 1; // 加载广告
    private static final int PLAY_AD = 2; // 播放视频
    private static final int FINISH_ACTIVITY = 3; // 结束视频

    public static Context mContext;
    private static Context mMainActivity;
    private static SurfaceView mView;

    /**
     * Bound to the looper of the thread that first initializes this class; SHOW_VIDEO and
     * FINISH_ACTIVITY reach methods with empty bodies.
     */
    private static Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SHOW_VIDEO:
                    gotoActivityShowAd(rewar_type);
                    break;
                case LOAD_AD:
                    loadVideo();
                    break;
                case PLAY_AD: // 播放广告
                    playVideo();
                    break;
                case FINISH_ACTIVITY: // 结束视频
                    finish_video_activity();
                    break;
            }
        }
    };

    /**
     * Set by goto_video_activity and passed to AdManager on video start and on reward.
     */
    public static int rewar_type = -1;
    public boolean can_reward = false;

    public static void onCreate(Context context) {
        mContext = context;
        init();
    }


    private static void init() {
        // 请求视频广告
        requestVideoAD();
    }

    /**
     * 延迟重新加载广告
     */
    public static void loadVideoDelay(long delayTime) {
        // A pending LOAD_AD is dropped first, so several failures close together still trigger one
        // request.
        mHandler.removeMessages(LOAD_AD);
        mHandler.sendEmptyMessageDelayed(LOAD_AD, delayTime);
    }


    /**
     * Replaced on every request, so playVideo always shows the latest loaded ad.
     */
    public static UnifiedVivoRewardVideoAd mVideoAD;

    public static void requestVideoAD() {
        AdParams.Builder builder = new AdParams.Builder(Parms.REWARD_VIDEO_POS_ID);
        // 返回地址信息
        BackUrlInfo backUrlInfo = new BackUrlInfo("vivobrowser://browser.vivo.com", "testabcdteststststststtsst");
        builder.setBackUrlInfo(backUrlInfo);
        // Separate instances receive the ad and media callbacks; every callback changes only
        // static fields, so the instance that receives it does not matter. mContext must be an
        // Activity.
        mVideoAD = new UnifiedVivoRewardVideoAd((Activity) mContext, builder.build(), new RewardVideoAD());
        mVideoAD.setMediaListener(new RewardVideoAD());
        mVideoAD.loadAd();
    }

    public static void loadVideo() {
        requestVideoAD();
    }

    /**
     * 播放广告
     */
    public static void playVideo() {
        try {
            // The flag is true only after onAdReady or onVideoCached and before a close, failure
            // or reward clears it.
            if (has_video_finish) {
                mVideoAD.showAd((Activity) mContext);
            } else {
                // Message 1 is the same one onAdClose sends, so the game handles no ad the same
                // way as a closed ad.
                GameManager.mHandler.sendEmptyMessage(1);
                Toast.makeText(mContext, "暂无广告", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            // Exceptions from showing are logged only; no reload is scheduled here.
            MainUtils.showExceptionLog(TAG, e);
        }
    }

    public static void post_play_video(long delayTime) {
        // Dropping a pending PLAY_AD means only the latest request plays.
        mHandler.removeMessages(PLAY_AD);
        mHandler.sendEmptyMessageDelayed(PLAY_AD, delayTime);
    }

    public static void goto_video_activity(int type, long delayTime, Context main_activity) {//-- 跳转激励视频界面
        mMainActivity = main_activity;
        // The type is stored before playback is posted, so onVideoStart and onRewardVerify report
        // it.
        rewar_type = type;
        post_play_video(delayTime);
    }

    public static void post_finish_video_activity(long delayTime) {
        mHandler.removeMessages(FINISH_ACTIVITY);
        mHandler.sendEmptyMessageDelayed(FINISH_ACTIVITY, delayTime);

    }

    public static boolean has_video_finish = false;

    @Override
    public void onAdClick() {

    }

    @Override
    public void onAdFailed(VivoAdError vivoAdError) {
        MainUtils.show_log(TAG, "onAdFailed" + vivoAdError);
        // Retries 10000 ms later.
        loadVideoDelay(10000);//请求失败后，间隔10秒重新请求广告
    }

    @Override
    public void onAdClose() {
        MainUtils.show_log(TAG, "onAdClose");
        PublicParams.TG_Event(TAG, "onAdClose-提前关闭");
        loadVideoDelay(10000);//关闭后，间隔10秒重新请求广告
        // Cleared so playVideo refuses until the next request reports ready.
        has_video_finish = false;
        GameManager.mHandler.sendEmptyMessage(1);//广告关闭时发消息给主线程
    }


    public static void onResume() {

    }

    public static void onDestroy() {

    }

    public static void onPause() {

    }

    public void onAdFailed(String s) {
        MainUtils.show_log(TAG, "广告请求失败" + s);
        loadVideoDelay(10000);//请求失败后，间隔10秒重新请求广告
        has_video_finish = false;
    }

    public static void gotoActivityShowAd(int type) {
    }

    @Deprecated
    public static void finish_video_activity() {

    }

    @Override
    public void onRewardVerify() {
        MainUtils.show_log(TAG, "视频播放完成，奖励发放成功");
        // Reports the reward, schedules a reload one second later and sends message 0 to
        // GameManager; the flag is true only while this method runs and ends false, so the next
        // play waits for the reload to report ready.
        AdManager.onVideoAdReward(rewar_type);
        has_video_finish = true;
        loadVideoDelay(1000);
        GameManager.mHandler.sendEmptyMessage(0);// 发消息给主线程
        PublicParams.TG_Event(TAG, "onRewardVerify-播放完成");//视频正常播放完成
        has_video_finish = false;
    }

    @Override
    public void onAdShow() {

    }

    @Override
    public void onVideoStart() {
        MainUtils.show_log(TAG, "onVideoStart");
        // Reports the show with the stored type when playback begins.
        AdManager.onVideoAdShow(rewar_type);
    }

    @Override
    public void onVideoPause() {
    }

    @Override
    public void onVideoError(VivoAdError error) {
    }

    @Override
    public void onVideoCompletion() {
    }

    @Override
    public void onVideoPlay() {
    }

    @Override
    public void onVideoCached() {
        // Either this callback or onAdReady marks the ad as playable.
        has_video_finish = true;
        MainUtils.show_log(TAG, "onVideoCached");
    }

    @Override
    public void onAdReady() {
        has_video_finish = true;
        MainUtils.show_log(TAG, "onAdReady");
    }
}
