// Stand-in for the vivo union SDK (sign-in and exit dialog). Sign-in answers the registered callback
// with a local account; exit shows a plain dialog whose buttons reach the exit callback.
package com.vivo.unionsdk.open;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class VivoUnionSDK {

    private static final String TAG = "VivoUnionSDK";
    private static VivoAccountCallback accountCallback;

    /**
     * initSdk only logs in this stub; the vivo SDK initialises itself here.
     */
    public static void initSdk(Context context, String appId, boolean debug, VivoConfigInfo configInfo) {
        Log.i(TAG, "initSdk appId=" + appId);
    }

    public static void onPrivacyAgreed(Context context) {
        Log.i(TAG, "onPrivacyAgreed");
    }

    public static void registerAccountCallback(Activity activity, VivoAccountCallback callback) {
        accountCallback = callback;
    }

    /**
     * No sign-in screen is shown and no network is used in this stub, unlike the vivo SDK, which
     * shows its account sign-in first.
     */
    public static void login(Activity activity) {
        final VivoAccountCallback callback = accountCallback;
        if (callback == null) {
            return;
        }
        final String accountId = "local-" + activity.getPackageName();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onVivoAccountLogin(accountId, "player", "token-" + accountId.hashCode());
            }
        });
    }

    public static void exit(Activity activity, final VivoExitCallback callback) {
        new AlertDialog.Builder(activity)
                .setTitle("退出游戏")
                .setMessage("确定退出游戏吗？")
                .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onExitConfirm();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onExitCancel();
                    }
                })
                .show();
    }
}
