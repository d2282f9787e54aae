/*
 * Draws a small draggable button in its own application window at the left edge, built from an
 * asset image with an optional close button, and shows, closes or rebuilds it on request. onCreate
 * keeps the context, icon name, outside click listener and close-button flag in static fields and
 * builds the window through floatWindowsInit, which every rebuild reuses. Closing empties the
 * frame, marks it GONE and removes it from the window; later show calls test that GONE state to
 * decide whether to rebuild. A static handler carries posted requests, delayed retries and the
 * timer that restores the click listener after a touch.
 */
package com.sdk.utils;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class FloatWindows  implements View.OnClickListener,View.OnTouchListener
{
   private static Context mContext;
    private static WindowManager float_window;
    private static WindowManager.LayoutParams float_params;
    private static FrameLayout float_frameLayout;
    private static final String TAG = "floatWindows";
    private static FloatWindows floatWindows;

    /**
     * Last raw touch position during a drag, shared by both images because one FloatWindows
     * instance handles every touch; it is reset to 0 on release.
     */
    private static float x = 0, y = 0;
    private static final String FLOAT_WINDOWS_CLOSE_IMG = "close.png";
    private static final int SET_FLOATWINDOWIMG_LISTENER = 1;
    private static final int HIDE_FLOAT_WINDOW_TIP = 9;
    private static final int CLOSE_FLOAT_WINDOW = 10;
    private static final int RESHOW_FLOAT_WINDOW = 11;
    private static final int SHOW_JILI_AD_WINDOW = 7;
    private static final int SHOW_AD = 0;
    private static final int SHOW_FLOAT_WINDOW_TIP = 8;
    private static final int SHOW_FLOAT_WINDOW = 4;//再次展示出来

    private static  String FLOAT_WINDOWS_IMG = "qq_group.png";
    /**
     * Cleared when the close button is clicked, which blocks showFloatWindows; only the
     * SHOW_FLOAT_WINDOW message sets it back to true.
     */
    public static boolean canShowFloat = true;

    /**
     * Read when the icon is built and again on each touch release, so replacing it reaches the
     * current icon only at the next init or release.
     */
    public static View.OnClickListener mFloat_click_listener = null;
    /**
     * 用来提示点击悬浮球的图片
     */
    private static ImageView floatWindowsTipImg;
    /**
     * Kept from onCreate so that rebuilds from RESHOW_FLOAT_WINDOW and showFloatWindows use the
     * same close-button choice.
     */
    public static boolean mNeed_close_btn = true;

    //用来发送悬浮窗的相关信息的方法
    private static Handler mHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            switch (msg.what)
            {
                case SET_FLOATWINDOWIMG_LISTENER:
                    floatWindowsImg.setOnClickListener(mFloat_click_listener);
                    break;
                case SHOW_AD:
                    break;
                case HIDE_FLOAT_WINDOW_TIP:
                    hideFloatWindowTip();
                    break;
                case CLOSE_FLOAT_WINDOW:
                    closeFloatWindows();
                    break;
                case RESHOW_FLOAT_WINDOW:
                    // Rebuilds whether or not canShowFloat is set.
                    floatWindowsInit(mNeed_close_btn);
                    break;
                case SHOW_JILI_AD_WINDOW:
                    postShowAd();
                    break;
                case SHOW_FLOAT_WINDOW_TIP:
                    showFloatWindowTip();
                    break;
                case SHOW_FLOAT_WINDOW://显示悬浮窗
                    // Showing is enabled again before showFloatWindows runs, so this retry is not
                    // blocked by a close-button click made in between.
                    canShowFloat = true;
                    showFloatWindows();
                    break;
            }
        }
    };

    /**
     * 用来初始化悬浮窗
     * @param context 用来初始化控件
     * @param need_close_float_windows_btn 是否需要关闭按钮
     */
    static public void onCreate(Context context,boolean need_close_float_windows_btn,View.OnClickListener mListener,
                                String iconName)
    {
        // All state is static, so only one floating button exists at a time; a second onCreate
        // replaces the context, icon, listener and the instance that handles touches.
        mContext = context;
        FLOAT_WINDOWS_IMG = iconName;
        floatWindows = new FloatWindows();
        FloatWindows.mFloat_click_listener = mListener;
        FloatWindows.mNeed_close_btn = need_close_float_windows_btn;
        initAd(need_close_float_windows_btn);
    }

    private static void initAd(boolean flag){
        floatWindowsInit(flag);
    }

    /**
     * Drops any pending show and queues a fresh one, which the handler ignores.
     */
    static public void postShowAd()
    {
        mHandler.removeMessages(SHOW_AD);
        mHandler.sendEmptyMessage(SHOW_AD);
    }

    /**
     * 用来初始化悬浮窗
     */
    static public void floatWindowsInit(boolean need_close_float_windows_btn){
        // Removing an earlier frame that a close already took out of the window throws, and that
        // is ignored here, so init can run again after a close.
        if (float_window != null) {
            try {
                float_window.removeViewImmediate(float_frameLayout);
            } catch (Exception e) {
            }
        }
        // New LayoutParams are built each time, so a rebuild puts the ball back at its left-centre
        // start and drops any drag offset.
        float_window = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        float_params = new WindowManager.LayoutParams();
        // 设置window type
        float_params.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        float_params.format = PixelFormat.TRANSPARENT;
        float_params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        float_params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // 设置flags
        float_params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN |
                WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR |
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        // Not focusable and not touch-modal, so key input and touches outside the ball still reach
        // the activity underneath; with this gravity, x and y are offsets from the left-centre
        // point.
        float_params.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;

        float_frameLayout = new FrameLayout(mContext);
        float_window.addView(float_frameLayout, float_params);
        // The 40×40 icon (id 17) gets the outside listener for clicks and this instance for drags;
        // the optional 15×15 close image (id 19) gets this instance for both.
        floatWindowsImg = ViewUtils.getImageView(mContext, FileUtils.getAssetsFileInputStream(mContext, FLOAT_WINDOWS_IMG), 40, 40, Gravity.BOTTOM | Gravity.LEFT, new int[4], null);
        floatWindowsImg.setId(17);
        floatWindowsImg.setOnClickListener(mFloat_click_listener);
        floatWindowsImg.setOnTouchListener(floatWindows);
        float_frameLayout.addView(floatWindowsImg);

        if(need_close_float_windows_btn){
            // Both images go through the same touch handler, so dragging the close button also
            // moves the window.
            ImageView iv = ViewUtils.getImageView(mContext, FileUtils.getAssetsFileInputStream(mContext, FLOAT_WINDOWS_CLOSE_IMG), 15, 15, Gravity.CENTER_HORIZONTAL | Gravity.TOP, new int[4], null);
            iv.setId(19);
            iv.setOnClickListener(floatWindows);
            iv.setOnTouchListener(floatWindows);

            float_frameLayout.addView(iv);
        }
    }

    static public void hideFloatWindowTip()
    {
        // With no tip image set, showing and hiding the tip only log.
        if (floatWindowsTipImg == null)
            MainUtils.show_log(TAG, "悬浮球提示图片没有初始化.....");
        else
        {
            MainUtils.show_log(TAG, "悬浮球提示图片被隐藏.....");
            floatWindowsTipImg.setVisibility(View.GONE);
        }
    }

    static public void showFloatWindowTip()
    {
        if (floatWindowsTipImg == null)
            MainUtils.show_log(TAG, "悬浮球提示图片没有初始化.....");
        else
        {
            MainUtils.show_log(TAG, "悬浮球提示图片显示中.....");
            floatWindowsTipImg.setVisibility(View.VISIBLE);
            // Each show restarts the 3000 ms timer, so the tip hides three seconds after the
            // latest show.
            mHandler.removeMessages(HIDE_FLOAT_WINDOW_TIP);
            mHandler.sendEmptyMessageDelayed(HIDE_FLOAT_WINDOW_TIP, 3000);
        }
    }

    /**
     * 用来关闭悬浮窗口
     */
    static public void closeFloatWindows(){
        if (float_frameLayout != null)
        {
            // While Parms.launchPause is true, the close is retried every 2000 ms instead of
            // running, and each retry replaces the one still pending.
            if(Parms.launchPause){
                post_close_float_windows(2000);
            }else{
                // GONE marks a frame that was already closed, so a second close does not try to
                // remove it from the window again.
                if(float_frameLayout.getVisibility() == View.GONE) {
                    MainUtils.show_log(TAG,"悬浮球已经关闭了,不需要重复关闭....");
                }else {
                    float_frameLayout.removeAllViews();
                    float_frameLayout.setVisibility(View.GONE);
                    float_window.removeViewImmediate(float_frameLayout);
                    MainUtils.show_log(TAG, "悬浮球关闭了....");
                }
            }
        }
    }
    public static void closeFloatWindowsWithLog(String reason){
        MainUtils.show_log(TAG, "悬浮球关闭原因 ; " + reason);
        closeFloatWindows();
    }
    /**
     * Pending closes are cancelled before posting, so at most one close is queued; the delayed
     * overload below does the same after a delay.
     */
    static public void post_close_float_windows(){
        MainUtils.show_log(TAG, "call post_close_float_windows");
        mHandler.removeMessages(CLOSE_FLOAT_WINDOW);
        mHandler.sendEmptyMessage(CLOSE_FLOAT_WINDOW);
    }
    static public void post_close_float_windows(long delay){
        MainUtils.show_log(TAG, "call post_close_float_windows");
        mHandler.removeMessages(CLOSE_FLOAT_WINDOW);
        mHandler.sendEmptyMessageDelayed(CLOSE_FLOAT_WINDOW,delay);
    }
    /**
     * The rebuild runs from the handler and skips the canShowFloat check.
     */
    static public void post_show_float_windows(){
        MainUtils.show_log(TAG, "call post_show_float_windows");
        mHandler.removeMessages(RESHOW_FLOAT_WINDOW);
        mHandler.sendEmptyMessage(RESHOW_FLOAT_WINDOW);
    }

    /**
     * 用来显示悬浮窗的函数
     */
    static public void showFloatWindows(){
        // If canShowFloat is false this only logs; if onCreate has not built the frame yet, it
        // retries in 3000 ms through SHOW_FLOAT_WINDOW; if the frame is visible, nothing changes.
        if (canShowFloat)
        {
            if (float_frameLayout == null)
            {
                MainUtils.show_log(TAG, "悬浮球 尚未初始化完毕稍候再试....");
                mHandler.removeMessages(SHOW_FLOAT_WINDOW);
                mHandler.sendEmptyMessageDelayed(SHOW_FLOAT_WINDOW, 3000);
            }
            else
            {
                if(float_frameLayout.getVisibility() == View.VISIBLE){
                    MainUtils.show_log(TAG,"悬浮球正在显示中不需要重复显示....");
                }else {
                    // A closed frame was emptied and removed from the window, so the ball is built again.
                    floatWindowsInit(mNeed_close_btn);
                }
            }
        }
        else
        {
            MainUtils.show_log(TAG, "悬浮球还不能展示....");
        }
    }
    static public ImageView floatWindowsImg;

    /**
     * 点击悬浮球后移除悬浮窗
     */
    static public void floatWindowsImg_Click(){
        // Same teardown as closeFloatWindows but without the launchPause deferral, so it takes
        // effect at once.
        MainUtils.show_log(TAG, "call floatWindows.floatWindowsImg_Click");
        if (float_frameLayout != null)
        {
            if(float_frameLayout.getVisibility() == View.GONE) {
                MainUtils.show_log(TAG,"悬浮球已经关闭了,不需要重复关闭....");
            }else {
                float_frameLayout.removeAllViews();
                float_frameLayout.setVisibility(View.GONE);
                float_window.removeViewImmediate(float_frameLayout);//彻底消除悬浮窗口
            }
        }
    }

    /**
     * Time of the last press, read on release to tell a tap from a longer press; it starts at
     * construction time.
     */
    long oldTime = System.currentTimeMillis();

    @Override
    public void onClick(View arg0)
    {

        //用来让悬浮窗消失
        if (arg0.getId() ==  19)
        {
            // Clearing canShowFloat after closing keeps later showFloatWindows calls from bringing
            // the ball back.
            closeFloatWindows();
            canShowFloat = false;
        }
    }
    /**
     * 用来作为回调onPause()方法
     */
    static public void onPause(Context c){

    }
    /**
     * 用来作为回调onResume()方法
     */
    static public void onResume(Context c){

    }
    /**
     * 用来移除悬浮窗和所有的消息
     */
    static public void onDestroy(Context c){
        // Closing first and then dropping every queued message means no pending retry or reshow
        // can rebuild the window afterwards.
        floatWindowsImg_Click();
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returns false, so the view's own touch and click handling still runs after these steps.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: // 捕获手指触摸按下动作
                x = event.getRawX(); // 获取触摸事件触摸位置的原始X坐标
                y = event.getRawY(); // 获取触摸事件触摸位置的原始Y坐标
                oldTime = System.currentTimeMillis(); // 记录按下时间
                break;
            case MotionEvent.ACTION_MOVE: // 捕获手指触摸移动动作
                // Moves by the finger's raw screen delta since the last event: with x at 100 and a
                // move to 130, float_params.x grows by 30 and x becomes 130.
                float_params.x += event.getRawX() - x; // 横向移动调整
                float_params.y += event.getRawY() - y; // 垂直移动调整
                float_window.updateViewLayout(float_frameLayout, float_params);
                x = event.getRawX(); // 刷新x坐标
                y = event.getRawY(); // 刷新y坐标
                break;
            case MotionEvent.ACTION_UP://点击松手,
                // The icon's click listener is removed on every release and restored by message:
                // held 90 ms, the restore is posted at once; held 300 ms, it waits 500 ms.
                floatWindowsImg.setOnClickListener(null);
                long newTime = System.currentTimeMillis();
                long elapsedTime = newTime - oldTime;
                if(elapsedTime<140){//快速点击才激活
                    mHandler.sendEmptyMessage(SET_FLOATWINDOWIMG_LISTENER);
                }else{
                    mHandler.sendEmptyMessageDelayed(SET_FLOATWINDOWIMG_LISTENER, 500);
                }
                x = y = 0; // 松开手指则重置x,y坐标
                break;
        }
        return false;
    }
}
