/*
 * Builds and shows a dialog on the given activity. Its one list item calls showHelp, and its three
 * buttons are handled by DialogButtonListener with the watch-video, exit and no-op codes.
 */
package com.sdk.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.sdk.GameMainActivity;
import com.sdk.interfaces.DialogButtonListener;

/**
 * 悬浮球点击后的"更多"菜单
 */
public class GameFloatView {

    public static void ShowDialog(final Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("更多");
        // The item's click casts the activity to GameMainActivity, so a dialog shown on any other
        // activity throws ClassCastException when the item is tapped.
        builder.setItems(new String[]{"客服"}, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ((GameMainActivity) activity).showHelp();
            }
        });
        builder.setPositiveButton("看视频", new DialogButtonListener(DialogButtonListener.SHOW_VIDEO));
        builder.setNeutralButton("退出游戏", new DialogButtonListener(DialogButtonListener.EXIT_APP));
        builder.setNegativeButton("取消", new DialogButtonListener(DialogButtonListener.NOT_WORK));
        builder.create().show();
    }
}
