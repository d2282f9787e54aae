/*
 * Small static helpers for checking that a file exists, opening asset files and error-level
 * logging that can be switched off.
 */
package com.sdk.utils;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * 有关文件资源读取的文件
 */
public class FileUtils
{
    private static final String TAG = "FileUtils_xyz";
    private static Context mContext;
    public static boolean canShowLog = true;

    public static void init(Context c)
    {
        mContext = c;
    }

    public static boolean exist_file(String abs_path)
    {
        return new File(abs_path).exists();
    }

    /**
     * 用来获取Assets资源文件夹内部的文件,失败时返回null
     */
    public static InputStream getAssetsFileInputStream(Context c,String name){
        // The context passed in replaces the stored one, so the last caller's context is the one
        // kept; the caller must close the returned stream.
        mContext = c;
        InputStream inputStream = null;
        try
        {
            inputStream = mContext.getAssets().open(name);
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        return inputStream;
    }
    /**
     * Logs at error level with "_xyz" appended to the tag, and only while canShowLog is true.
     */
    public static void showLog(String tag,String msg){
        if(canShowLog)
            Log.e(tag + "_xyz",msg);
    }
}
