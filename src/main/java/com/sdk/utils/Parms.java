/*
 * Static settings read by the ad classes: application and placement ids, banner placement and
 * reload interval, the interstitial counting tag and cap, and the launchPause flag. The fields are
 * public and non-final, so other code, tests included, can change them at run time.
 */
package com.sdk.utils;

/**
 * 渠道参数配置：应用id、广告位id和广告展示规则
 */
public class Parms {

    // vivo联运应用id和广告媒体id
    public static String GAME_APP_ID = "100000000";
    public static String AD_APP_ID = "ad_media_id_000";

    // 广告位id
    public static String SPLASH_POS_ID = "splash_pos_id_000";
    public static String BANNER_POS_ID = "banner_pos_id_000";
    public static String INTERSTITIAL_POS_ID = "interstitial_pos_id_000";
    public static String NATIVE_INTER_POS_ID = "native_pos_id_000";
    public static String REWARD_VIDEO_POS_ID = "reward_video_pos_id_000";
    public static String FLOAT_ICON_POS_ID = "float_icon_pos_id_000";

    // 横幅在底部，水平居中（0 左，1 中，2 右）
    public static boolean BANNER_IN_TOP = false;
    public static int BANNER_HORIZONTAL_POSITION = 1;
    // 横幅关闭或点击后再次加载的间隔（毫秒）
    public static int BANNER_SHOW_INTERVAL = 30000;

    // 插屏展示计数的标签和上限
    public static String AD_INTER_TAG = "inter_ad";
    public static int INTERSTITIAL_MAX_NUM = 50;

    // 启动暂停期间推迟隐藏横幅和关闭悬浮球
    public static boolean launchPause = false;
}
