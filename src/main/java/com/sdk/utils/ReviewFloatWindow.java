/*
 * Keeps one draggable floating button in an application-level window, with all state in static
 * fields that every method shares. onCreate stores the context, click listener, image name and
 * close-button choice, then floatWindowsInit builds a FrameLayout, adds it through the
 * WindowManager and fills it with the main image and, optionally, a close image. Both images send
 * touches to the single instance's onTouch, which drags the window. Other code mostly asks for
 * show, reshow, close and tip steps through mHandler messages. floatWindowsInit needs onCreate to
 * have set mContext first.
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

public class ReviewFloatWindow  implements View.OnClickListener,View.OnTouchListener{
	
	private static WindowManager float_window=null;
	private static  Context mContext;
	/**
	 * Recreated in each floatWindowsInit, so its x and y offsets, which dragging changes, start
	 * again at 0 and a rebuilt button returns to the top center.
	 */
	private static WindowManager.LayoutParams  float_params =null;
	private static  View.OnClickListener  mFloat_click_listener	=null;
	private static final String TAG="floatWindows";
	private static  ImageView  floatWindowsImg =null;
	private static  ImageView floatWindowsTipImg =null;
	/**
	 * Message codes read by the switch in mHandler.
	 */
	private static final int SHOW_AD =0;
	private static final int SET_FLOATWINDOWIMG_LISTENER =1;
	private static final int SHOW_FLOAT_WINDOW =4;
	private static ReviewFloatWindow floatWindows =null;
	private static final String FLOAT_WINDOWS_CLOSE_IMG="close.png";
	private static  FrameLayout  float_frameLayout=null;
	private static  String FLOAT_WINDOWS_IMG="qq_group.png";
	private static final int SHOW_JILI_AD_WINDOW   =7;
	private static final int SHOW_FLOAT_WINDOW_TIP =8;
	private static final int HIDE_FLOAT_WINDOW_TIP =9;
	private static final int CLOSE_FLOAT_WINDOW    =10;
	private static final int RESHOW_FLOAT_WINDOW   =11;
	
	
	/**
	 * Starts true and is set true again by SHOW_FLOAT_WINDOW; showFloatWindows returns early while
	 * it is false.
	 */
	private static  boolean  canShowFloat=true;
	/**
	 * Kept so that reshow and showFloatWindows rebuild the button with the same close-button
	 * choice that onCreate was given.
	 */
	private static  boolean mNeed_close_btn=true;
	/**
	 * Replaces all shared state and builds the window at once; the new instance becomes the touch
	 * listener for the images built after it.
	 */
	public static  void onCreate(Context context,boolean need_close_btn,View.OnClickListener float_click_listener,String floatImg){
		mContext=context;
		FLOAT_WINDOWS_IMG=floatImg;
		floatWindows=new  ReviewFloatWindow();
		mFloat_click_listener=float_click_listener;
		mNeed_close_btn=need_close_btn;
		initAd(mNeed_close_btn);
	}

	private static  void initAd(boolean need_close_btn) {
		floatWindowsInit(need_close_btn);
	}
	
	/**
	 * Removing first leaves at most one SHOW_AD message pending.
	 */
	public static  void postShowAd() {
		
		 mHandler.removeMessages(SHOW_AD);
		 mHandler.sendEmptyMessage(SHOW_AD);
	
	}

/**
 * Removes any earlier frame before building a new one. The exception is ignored because the frame
 * may already be detached, for example after closeFloatWindows, and removing a detached view
 * throws.
 */
public static void floatWindowsInit(boolean need_close_btn){
		
	
		if(float_window!=null){
			try {
				float_window.removeViewImmediate(float_frameLayout);
			} catch (Exception e) {}
		}
		
		float_window=(WindowManager)mContext.getSystemService(Context.WINDOW_SERVICE);
		 float_params=new WindowManager.LayoutParams();
		 float_params.type=WindowManager.LayoutParams.TYPE_APPLICATION;
		 float_params.format=PixelFormat.TRANSPARENT;
		 float_params.width=WindowManager.LayoutParams.WRAP_CONTENT;
		 float_params.height=WindowManager.LayoutParams.WRAP_CONTENT;
		 // FLAG_NOT_FOCUSABLE and FLAG_NOT_TOUCH_MODAL let key input and touches outside the
		 // button reach the activity beneath.
		 float_params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				 |WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL|
				 WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN|
				 WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR|
				 WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		 // With this gravity, float_params.x is an offset from the horizontal center and
		 // float_params.y an offset from the top.
		 float_params.gravity = Gravity.TOP|Gravity.CENTER_HORIZONTAL;
		
		 float_frameLayout = new FrameLayout(mContext);
		
		 float_window.addView(float_frameLayout, float_params);
		 	
		 
		// The caller's listener handles clicks on the main image, and the instance handles its
		// touches; onTouch returns false, so clicks still fire.
		floatWindowsImg=	ViewUtils.getImageView(mContext, FileUtils.getAssetsFileInputStream(mContext, FLOAT_WINDOWS_IMG), 
				40, 40, Gravity.BOTTOM|Gravity.LEFT, new int[]{0, 0, 0, 0}, null);

						
		floatWindowsImg.setOnClickListener(mFloat_click_listener);
		floatWindowsImg.setOnTouchListener(floatWindows);
		float_frameLayout.addView(floatWindowsImg);
	
	// The close image's clicks go to this instance's onClick.
	if(need_close_btn){
		ImageView   img =ViewUtils.getImageView(mContext,
				FileUtils.getAssetsFileInputStream(mContext, FLOAT_WINDOWS_CLOSE_IMG), 15, 15, Gravity.TOP|Gravity.CENTER_HORIZONTAL, new int[]{0,0, 0, 0}, null);
		img.setOnClickListener(floatWindows);
		img.setOnTouchListener(floatWindows);
		float_frameLayout.addView(img);
	}

	
	}
	
	/**
	 * Both tip methods log and return when floatWindowsTipImg is null.
	 */
	private static  void  hideFloatWindowTip(){
		
		
		if(floatWindowsTipImg==null){
			MainUtils.show_log(TAG, "悬浮球提示图片没有初始化.....");
			return   ;
		}
		
		MainUtils.show_log(TAG, "悬浮球提示图片被隐藏.....");
		floatWindowsTipImg.setVisibility(View.GONE);
		
		
	}
	
       private  static void  showFloatWindowTip(){
	   		
	   		if(floatWindowsTipImg==null){
	   				MainUtils.show_log(TAG, "悬浮球提示图片没有初始化.....");
	   				return   ;
	   		}
	   		
	   		MainUtils.show_log(TAG, "悬浮球提示图片显示中.....");
	   		floatWindowsTipImg.setVisibility(View.VISIBLE);
	   		// Dropping the earlier hide first means repeated calls keep the tip visible for 3000
	   		// ms after the latest one.
	   		mHandler.removeMessages(HIDE_FLOAT_WINDOW_TIP);
	   		mHandler.sendEmptyMessageDelayed(HIDE_FLOAT_WINDOW_TIP, 3000);
	   		
	   		
	}
       
       
      /**
       * Built without a Looper, so it binds to the looper of the thread that first loads this
       * class; every step posted here runs on that thread.
       */
      private static Handler mHandler = new Handler(){
		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
		   switch ((msg.what)) {
		   			case HIDE_FLOAT_WINDOW_TIP:
			   				ReviewFloatWindow.hideFloatWindowTip();
			   				break;
		   			case SHOW_FLOAT_WINDOW_TIP:
			   				ReviewFloatWindow.showFloatWindowTip() ;
				   			break;		   
					case SHOW_JILI_AD_WINDOW:				
								
								postShowAd();
								
								break;
			   		case SHOW_FLOAT_WINDOW:
			   				// Setting the flag first lets the 3000 ms retry from showFloatWindows
			   				// pass its first check.
			   				canShowFloat=true;
							showFloatWindows();
							break;
						case SET_FLOATWINDOWIMG_LISTENER:
								floatWindowsImg.setOnClickListener(mFloat_click_listener);
							break;
					case CLOSE_FLOAT_WINDOW:
								closeFloatWindows();
								break;
						case RESHOW_FLOAT_WINDOW:
								// Rebuilds without checking visibility, unlike showFloatWindows.
								floatWindowsInit(mNeed_close_btn);
							break;
						
					default:
						break;
						
					}
				}
		};


	
		/**
		 * Removing the views, setting GONE and then detaching leaves the kept frame marked GONE,
		 * and that mark is what later close and show calls test.
		 */
		public static  void closeFloatWindows() {
			      if(float_frameLayout==null){
			    	  return;
			      }
			      
			     //当前处于launch暂停状态的情况下持续2秒再次检查
			     if(Parms.launchPause)  {
			    	 // While Parms.launchPause stays true, this retries every 2000 ms, and each
			    	 // retry replaces the one pending.
			    	 post_close_float_windows(2000);
			    	 return ;
			     }
				   
				 if(float_frameLayout.getVisibility()==View.GONE){
					 MainUtils.show_log(TAG, "悬浮球已经关闭了,不需要重复关闭....");
					 return ;
				  }
					   
					  
			     float_frameLayout.removeAllViews();
			     float_frameLayout.setVisibility(View.GONE);	
			     float_window.removeViewImmediate(float_frameLayout);
			     MainUtils.show_log(TAG, "悬浮球关闭了....");
			}

		
		public static void closeFloatWindowsWithLog(String log){
			MainUtils.show_log(TAG, "悬浮球关闭原因 ; "+log);
			closeFloatWindows() ;
		}
		
		/**
		 * Removing first merges repeated calls into one pending close; the delayed variant below
		 * also restarts the timer.
		 */
		public static void post_close_float_windows() {
			 MainUtils.show_log(TAG, "call post_close_float_windows");
		      mHandler.removeMessages(CLOSE_FLOAT_WINDOW);
			  mHandler.sendEmptyMessage(CLOSE_FLOAT_WINDOW);
		  }
		
		public static void post_close_float_windows(long delay) {
		     MainUtils.show_log(TAG, "call post_close_float_windows");
		     mHandler.removeMessages(CLOSE_FLOAT_WINDOW);
			  mHandler.sendEmptyMessageDelayed(CLOSE_FLOAT_WINDOW,delay);
		  }
		 
		
		
		public static void post_show_float_windows() {
			
			 MainUtils.show_log(TAG, "call post_show_float_windows");
		     mHandler.removeMessages(RESHOW_FLOAT_WINDOW);
			 mHandler.sendEmptyMessage(RESHOW_FLOAT_WINDOW);
			 
		  }
		 
		

		/**
		 * A null frame means onCreate has not built it yet, so this retries through
		 * SHOW_FLOAT_WINDOW after 3000 ms.
		 */
		public  static  void showFloatWindows() {
		       
			       if(canShowFloat==false){
			    	    MainUtils.show_log(TAG, "悬浮球还不能展示....");
			    	    return ;
			       }

			      if(float_frameLayout==null){
			    	   MainUtils.show_log(TAG, "悬浮球 尚未初始化完毕稍候再试....");
			    	   mHandler.removeMessages(SHOW_FLOAT_WINDOW);
				       mHandler.sendEmptyMessageDelayed(SHOW_FLOAT_WINDOW, 3000);
				       return ;
			      }			
			      
			      
				   if(float_frameLayout.getVisibility()==View.VISIBLE){
						 MainUtils.show_log(TAG, "悬浮球正在显示中不需要重复显示....");
						 return ;
					  }
				   
				
		       // A closed frame was emptied and removed from the window, so the button is built again.
		       floatWindowsInit(mNeed_close_btn);
}


/**
 * Same teardown as closeFloatWindows but with no launchPause wait, so onDestroy detaches at once.
 */
public static  void floatWindowsImg_Click() {
	 MainUtils.show_log(TAG, "call floatWindows.floatWindowsImg_Click");
	 if(float_frameLayout==null){
		 	   return;
	 }
	 if(float_frameLayout.getVisibility()==View.GONE){
		 MainUtils.show_log(TAG, "悬浮球已经关闭了,不需要重复关闭....");
		 return ;
	  }
		   
	  
   float_frameLayout.removeAllViews();
   float_frameLayout.setVisibility(View.GONE);	
   float_window.removeViewImmediate(float_frameLayout);
}
	
@Override
public void onClick(View v) {
	
				
}

/**
 * Last raw pointer position, static so every instance shares it; cleared on ACTION_UP.
 */
private static float x=0,y=0;
/**
 * Time of the latest ACTION_DOWN, compared on ACTION_UP.
 */
long oldTime =System.currentTimeMillis();


 @Override
 public boolean onTouch(View v, MotionEvent event) {
	// getAction is not masked, so secondary-pointer events match no case and are ignored.
	int action = event.getAction();

		switch (action) {
		case MotionEvent.ACTION_DOWN: {
			x = event.getRawX();
			y = event.getRawY();  
			oldTime=System.currentTimeMillis();
			break;
				
		}
		case MotionEvent.ACTION_UP: {
			
				// a short tap restores the click listener at once, a drag only after a delay
				floatWindowsImg.setOnClickListener(null);
				   // While the listener is null, a click does nothing: a down at 0 ms and an up at
				   // 100 ms pass the 140 ms test and restore it at once, while an up at 600 ms
				   // leaves it null for another 500 ms.
				   if(System.currentTimeMillis()-oldTime<140){
					   mHandler.sendEmptyMessage(SET_FLOATWINDOWIMG_LISTENER);
				   }else{
					   
					   mHandler.sendEmptyMessageDelayed(SET_FLOATWINDOWIMG_LISTENER, 500);
				   }
		
				
			
				x = 0;y = 0;
				break;
			}
			
			
		case MotionEvent.ACTION_MOVE:
			// Adds the movement since the previous event, e.g. stored x 100 and raw x 130 move the
			// window 30 pixels right, then stores the new position.
			float_params.x += event.getRawX() - x;
			float_params.y += event.getRawY() - y;  
			float_window.updateViewLayout(float_frameLayout, float_params); 
			x = event.getRawX();
			y = event.getRawY();
			break;
		}	
		
		
		// Returning false lets the view handle the event itself, including click detection.
		return false;
	} 
    
    
    public static   void onDestroy(Context v) {  
    	// Removes the window, then drops all pending show, close and tip messages so none run after destroy.
    	floatWindowsImg_Click();
    	mHandler.removeCallbacksAndMessages(null);
    	
    }  
  
    public static   void onPause(Context v) {  
    
    }  
  
    public static   void onResume(Context v) { 
    	
    }  

}
