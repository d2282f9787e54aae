package com.sdk;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.gamecontrol.GameManager;
import com.taldalor.rqgame.RqGame;
import com.sdk.utils.GameFloatView;
import com.sdk.utils.MainUtils;
import com.sdk.utils.PublicParams;
import com.sdk.utils.ReviewFloatWindow;
import com.sdk.utils.VivoAdApi;
import com.unity3d.player.R;
import com.unity3d.player.UnityPlayerActivity;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.util.List;

public class GameMainActivity extends UnityPlayerActivity {
    static {
        System.loadLibrary("gamesdk");
    }

    private VivoAccountCallback mAccountCallback = new VivoAccountCallback() {

        @Override
        public void onVivoAccountLogin(String accountId, String nickName, String authToken) {
            MainUtils.show_log("SDKInit", "登录成功---" + accountId);
        }

        @Override
        public void onVivoAccountLogout(int i) {
            MainUtils.show_log("SDKInit", "onVivoAccountLogout---" + i);
        }

        @Override
        public void onVivoAccountLoginCancel() {
            MainUtils.show_log("SDKInit", "onVivoAccountLoginCancel---");
            VivoUnionSDK.login(myActivity);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        myActivity = this;

        VivoUnionSDK.onPrivacyAgreed(this);

        // 创建跟布局
        AdNativeContainer();
        init_ads();

        // 悬浮窗口创建
        ReviewFloatWindow.onCreate(myActivity, false, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GameFloatView.ShowDialog(myActivity);
            }
        }, "more.png");

        String host =  System.getProperty("rqgame.host", "https://ad.gameserver.example:11111");
        int version = 100;
        boolean debug = true;
        boolean enable = true;
        RqGame.Source source = RqGame.Source.other;
        String channel = "VIVO1";
        RqGame.init(this, host, source, channel, version, debug, enable);

        handler.sendEmptyMessageDelayed(2, 70000);
    }


    /**
     * 广告初始化
     */
    private void init_ads() {

        //Vivo注册账号监听，并且登录
        VivoUnionSDK.registerAccountCallback(this, mAccountCallback);
        VivoUnionSDK.login(this);
        //广告
        VivoAdApi.onCreate(this);
    }

    private RelativeLayout mAdLayout;

    private void AdNativeContainer() {
        if (mAdLayout == null) {
            // 获取广告容器页
            mAdLayout = (RelativeLayout) getLayoutInflater().inflate(R.layout.ad_layout, null);
            // 设置广告页容器全屏
            addContentView(mAdLayout, new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            // 广告容器
            mAdContainer = mAdLayout.findViewById(R.id.ad_container);
        }

    }

    /**
     * 客服联系方式
     */
    public void showHelp() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("客服联系方式：");
        builder.setMessage(PublicParams.Email + "");
        builder.setNegativeButton("确定", null);
        builder.create().show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit(this);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * vivo退出
     **/
    public static void exit(final Activity context) {
        VivoUnionSDK.exit(context, new VivoExitCallback() {
            @Override
            public void onExitCancel() {
            }

            @Override
            public void onExitConfirm() {
                System.exit(0);
            }
        });
    }

    @Override
    public void onPause() {
        VivoAdApi.onPause();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        VivoAdApi.onDestroy();
        ReviewFloatWindow.onDestroy(this);
        super.onDestroy();
    }

    public static int num = 0;
    public static long lastTime = 0;

    @Override
    public void onResume() {
        VivoAdApi.onResume();
        super.onResume();
        if (num > 2) {
            if (isVideo) {
                isVideo = false;
                MainUtils.show_log("GameMain", "刚刚展示完广告，直接返回");
                return;
            }
            handler.removeMessages(1);
            handler.sendEmptyMessageDelayed(1, 1500);
            MainUtils.show_log("GameMain", "展示开屏");

        }
        num++;
    }

    @Override
    public Resources getResources() {//使用默认配置，不受系统字体缩放影响
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }

    public static Activity myActivity;

    //广告控制
    public static FrameLayout mAdContainer;


    /**
     * 停留时间90秒
     **/
    public static int interTime = 90000;
    //刚刚展示过广告
    public static boolean isVideo = false;

    public static Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 1:
                    isVideo = true;
                    GameManager.post_show_inter(1);
                    break;
                case 2:
                    isVideo = true;
                    GameManager.post_show_inter(1);
                    handler.sendEmptyMessageDelayed(2, 70000);
                    break;
                default:
                    break;
            }

        }
    };


    public static String TAG = "GameMainActivity";

    public static boolean isHome(Context context) {
        boolean inBackground = true;
        try {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
                //5.0以上
                List<ActivityManager.RunningAppProcessInfo> runningAppProcesses =
                        activityManager.getRunningAppProcesses();
                for (ActivityManager.RunningAppProcessInfo process : runningAppProcesses) {
                    if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                        for (String s : process.pkgList) {
                            if (s.contains(context.getPackageName())) {
                                inBackground = false;
                            }
                        }
                    }
                }
            } else {
                List<ActivityManager.RunningTaskInfo> runningTasks = activityManager.getRunningTasks(1);
                ActivityManager.RunningTaskInfo runningTaskInfo = runningTasks.get(0);
                ComponentName component = runningTaskInfo.topActivity;//顶层activity
                String packageName = component.getPackageName();//包名
                if (packageName.contains(context.getPackageName())) {
                    inBackground = false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            MainUtils.show_log(TAG, "isHome-->" + e.toString());
        }
        return inBackground;
    }
}
