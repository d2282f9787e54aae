/*
 * Routes the game's ad requests to the ad classes and receives their event callbacks.
 * post_show_video stores the requested type in video_ad_type before it opens the reward video
 * activity on GameMainActivity.myActivity. onVideoAdReward passes its type to RewardUtils, which
 * sends it on to Unity. The remaining on... callbacks only log.
 */
package com.sdk.utils;

import com.sdk.GameMainActivity;
import com.sdk.ads.BannerAD;
import com.sdk.ads.RewardVideoAD;

/**
 * 广告调度中心：游戏和各广告类通过这里展示广告和回报广告事件
 */
public class AdManager {

    private static final String TAG = "AdManager";

    /**
     * Holds the type from the last post_show_video call and keeps it after the video ends, until
     * the next request replaces it.
     */
    public static int video_ad_type = 0;

    /**
     * 渠道支付接口，由游戏为有支付的渠道设置；未设置时商店不发起支付
     */
    public static ChannelPayApi channel_pay_api = null;

    public interface ChannelPayApi {
        void do_pay(String product_id);
    }

    public static void post_show_video(int type, long delay) {
        MainUtils.show_log(TAG, "展示激励视频 type:" + type);
        video_ad_type = type;
        RewardVideoAD.goto_video_activity(type, delay, GameMainActivity.myActivity);
    }

    public static void post_show_banner(int type, long delay) {
        MainUtils.show_log(TAG, "展示横幅 type:" + type);
        BannerAD.post_show_ad_visible(delay);
    }

    public static void onVideoAdReward(int type) {
        MainUtils.show_log(TAG, "激励视频奖励 type:" + type);
        RewardUtils.giveReward(type);
    }

    public static void onVideoAdShow(int type) {
        MainUtils.show_log(TAG, "激励视频展示 type:" + type);
    }

    public static void onInterAdShow(int type) {
        MainUtils.show_log(TAG, "插屏展示 type:" + type);
    }

    public static void onInterAdClick(int type) {
        MainUtils.show_log(TAG, "插屏点击 type:" + type);
    }

    public static void onInterAdClose(int type) {
        MainUtils.show_log(TAG, "插屏关闭 type:" + type);
    }

    public static void onBannerAdClose(int type) {
        MainUtils.show_log(TAG, "横幅关闭 type:" + type);
    }
}
