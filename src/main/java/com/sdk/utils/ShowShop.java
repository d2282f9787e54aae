/*
 * Shows a shop overlay inside the current activity. showShop inflates a layout looked up by name
 * into the decor view, loads its background and three pairs of item and buy images from assets,
 * and attaches one shared click listener. That listener either closes the overlay or asks
 * AdManager.channel_pay_api to pay for a product. nativeView holds the one live overlay: showShop
 * removes any earlier one first, and close_ad removes it and clears the field. onCreate must first
 * store an Activity, because showShop and getDecorView cast mContext to one.
 */
package com.sdk.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

public class ShowShop {
public  static  Context mContext;
     public  static void onCreate(Context activity){
             mContext=activity;
     }

     public static String TAG="ShowShop_long";
	public   static  void showShop() {
		
		// Names of layout and id resources, resolved at run time through getIdentifier, plus asset
		// file names; the layout must declare every id named here.
		final String my_shop="my_shop";
		final String my_shop_root_layout="my_shop_root_layout";
		
		final String logo_1="shop_buy1.png";
		final String item_1_buy="item_1_buy";
		final String shop_item_1="shop_item_1";
		final String item_image_1="shop_item_1.png";
		
		final String logo_2="shop_buy2.png";
		final String item_2_buy="item_2_buy";
		final String shop_item_2="shop_item_2";
		final String item_image_2="shop_item_2.png";

		final String logo_3="shop_buy3.png";
		final String item_3_buy="item_3_buy";
		final String shop_item_3="shop_item_3";
		final String item_image_3="shop_item_3.png";

		
		final String close_logo="shop_close.png";
		final String my_shp_close_btn="my_shp_close_btn";
		final String my_shop_root_bg="my_shop_root_bg";
		final String shop_bg_img="shop_bg.png";
		 
		 // Removing the earlier overlay keeps repeated calls from stacking copies.
		 if(ShowShop.nativeView!=null){
			 getDecorView().removeView(ShowShop.nativeView);
			 ShowShop.nativeView = null;
		}
		 
		 Activity activity =(Activity)mContext;
		 // Passing the decor view as root attaches the inflated layout to it, so it is then found
		 // by id from the activity.
		 LayoutInflater.from(mContext).inflate(getLayoutResourceId(my_shop), getDecorView());
		 ShowShop.nativeView=activity.findViewById(getIdResourceId(my_shop_root_layout));
		 
		 View view = ShowShop.nativeView.findViewById(getIdResourceId(my_shop_root_bg));
		 view.setBackground(Drawable.createFromStream(getAssetsFileInputStream(shop_bg_img), null));
		 
		 final ImageView item1Image = ShowShop.nativeView.findViewById(getIdResourceId(shop_item_1));
		 item1Image.setImageDrawable(Drawable.createFromStream(getAssetsFileInputStream(item_image_1), null));
	
		 final ImageView item1Buy = ShowShop.nativeView.findViewById(getIdResourceId(item_1_buy));
		 item1Buy.setImageDrawable(Drawable.createFromStream(getAssetsFileInputStream(logo_1), null));
		 
		 final ImageView item2Image = ShowShop.nativeView.findViewById(getIdResourceId(shop_item_2));
		 item2Image.setImageDrawable(Drawable.createFromStream(getAssetsFileInputStream(item_image_2), null));
	
		 final  ImageView item2Buy = ShowShop.nativeView.findViewById(getIdResourceId(item_2_buy));
		 item2Buy.setImageDrawable(Drawable.createFromStream(getAssetsFileInputStream(logo_2), null));

		 final ImageView item3Image = ShowShop.nativeView.findViewById(getIdResourceId(shop_item_3));
		 item3Image.setImageDrawable(Drawable.createFromStream(getAssetsFileInputStream(item_image_3), null));
	
		 final ImageView item3Buy = ShowShop.nativeView.findViewById(getIdResourceId(item_3_buy));
		 item3Buy.setImageDrawable(Drawable.createFromStream(getAssetsFileInputStream(logo_3), null));
		 
		 final ImageView closeButton = ShowShop.nativeView.findViewById(getIdResourceId(my_shp_close_btn));
		 closeButton.setImageDrawable(Drawable.createFromStream(getAssetsFileInputStream(close_logo), null));
		 
		 // The item index is one more than the product number: item 1 pays "product_0", item 2
		 // "product_1" and item 3 "product_2". Both the item image and its buy image trigger the
		 // same payment, and nothing beyond the log happens when channel_pay_api is null.
		 ShowShop.mListener= new View.OnClickListener() {
			 public  void onClick(View v) {
			
					// Views are compared by identity with the ones captured above.
					if (v == closeButton) {
						close_ad();
					} else if (v == item3Buy || v == item3Image) {
						MainUtils.show_log(TAG, "物品 3 被点击");
						if(AdManager.channel_pay_api!=null)
							AdManager.channel_pay_api.do_pay("product_2");
					} else if (v == item2Buy  || v == item2Image) {
						MainUtils.show_log(TAG, "物品 2 被点击");
						if(AdManager.channel_pay_api!=null)
							AdManager.channel_pay_api.do_pay("product_1");
					} else if (v == item1Buy  || v == item1Image ) {
						MainUtils.show_log(TAG, "物品 1 被点击");
						if(AdManager.channel_pay_api!=null)
							AdManager.channel_pay_api.do_pay("product_0");
					} 
				}
		 };

		 closeButton.setOnClickListener(mListener);

		 item3Buy.setOnClickListener(mListener);
		 item3Image.setOnClickListener(mListener);
		 
		 item2Buy.setOnClickListener(mListener);
		 item2Image.setOnClickListener(mListener);
		 
		 item1Buy.setOnClickListener(mListener);
		 item1Image.setOnClickListener(mListener);
		
		 

	}

	public static ViewGroup nativeView=null;

	public static View.OnClickListener mListener;

	public static ViewGroup getDecorView() {
	
		return (ViewGroup)((Activity) mContext).getWindow().getDecorView();
	}
	
	/**
	 * Does nothing when no overlay is showing.
	 */
	public static void close_ad() {
		MainUtils.show_log(TAG, "close_ad");
			if(ShowShop.nativeView==null){
				return ;
			}
			   ShowShop.getDecorView().removeView(ShowShop.nativeView);
		
			ShowShop.nativeView=null;
			
	}

	
	
	/**
	 * getIdentifier returns 0 when no resource has this name and type.
	 */
	public  static int getLayoutResourceId(String str){
		  return  mContext.getResources().getIdentifier(str, "layout", mContext.getPackageName());
	}
 	public  static int getIdResourceId(String str){
		  return  mContext.getResources().getIdentifier(str, "id", mContext.getPackageName());
	}
	
	

	/**
	 * Returns null after printing the stack trace when the asset cannot be opened; callers pass
	 * the result straight to Drawable.createFromStream.
	 */
	private static InputStream getAssetsFileInputStream(String str){
		 InputStream open =null;
		try {
			 open = mContext.getAssets().open(str);
		} catch (IOException e) {
		    e.printStackTrace();
		}
		return open;
	}
		
}
