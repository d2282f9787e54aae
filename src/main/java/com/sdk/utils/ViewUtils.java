/*
 * Android view helpers. They convert dp to pixels by display density, read the screen size in
 * pixels, and look up layout and id resources by name through MyApplication.application. They also
 * build FIT_XY image views sized in dp for a FrameLayout.
 */
package com.sdk.utils;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.sdk.MyApplication;

import java.io.InputStream;

/**
 * 界面工具：尺寸换算、屏幕尺寸、按名称查找资源、创建图片控件
 */
public class ViewUtils {

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel: 50 dp at density 2.75 gives
        // 137.5 + 0.5 = 138 px rather than 137.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int getPhoneWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getPhoneHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getLayoutResourceId(String name) {
        // getIdentifier returns 0 when no resource of that name and type exists.
        // MyApplication.application must already be set, since it is dereferenced here.
        return MyApplication.application.getResources().getIdentifier(name, "layout", MyApplication.application.getPackageName());
    }

    public static int getIdResourceId(String name) {
        return MyApplication.application.getResources().getIdentifier(name, "id", MyApplication.application.getPackageName());
    }

    /**
     * 宽高和边距（左、上、右、下）单位为dp，listener为null时不设置点击
     */
    public static ImageView getImageView(Context context, InputStream inputStream, int width, int height, int gravity,
                                         int[] margins, View.OnClickListener listener) {
        ImageView imageView = new ImageView(context);
        // decodeStream returns null for data it cannot decode, which leaves the view blank. The
        // caller keeps the stream and must close it.
        imageView.setImageBitmap(BitmapFactory.decodeStream(inputStream));
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(dip2px(context, width), dip2px(context, height), gravity);
        // A margins array shorter than four entries throws ArrayIndexOutOfBoundsException.
        params.setMargins(dip2px(context, margins[0]), dip2px(context, margins[1]), dip2px(context, margins[2]), dip2px(context, margins[3]));
        imageView.setLayoutParams(params);
        if (listener != null) {
            imageView.setOnClickListener(listener);
        }
        return imageView;
    }
}
