package com.sdk;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.sdk.utils.Parms;
import com.unity3d.player.R;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.splash.UnifiedVivoSplashAd;
import com.vivo.mobilead.unified.splash.UnifiedVivoSplashAdListener;

public class TempSplashActivity extends Activity {
    protected static final String TAG = "SplashActivity";

    private EditText mEtFloorPrice;
    private boolean isForceMain = false;
    private UnifiedVivoSplashAd splashAd;
    private AdParams adParams;
    private ViewGroup mContainerView;
    private View adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        mContainerView = findViewById(R.id.splash_container);
        loadAd();
    }

    private UnifiedVivoSplashAdListener unifiedVivoSplashAdListener = new UnifiedVivoSplashAdListener() {
        @Override
        public void onAdShow() {
            Log.d(TAG, "onAdShow");
        }

        @Override
        public void onAdFailed(VivoAdError vivoAdError) {
            Log.d(TAG, "onAdFailed: "+vivoAdError.getMsg());
            goToMainActivity();
        }

        @Override
        public void onAdReady(View view) {
            Log.d(TAG, "onAdReady");
            adView = view;
            showAd();
        }

        @Override
        public void onAdClick() {
            Log.d(TAG, "onAdClick");
        }

        @Override
        public void onAdSkip() {
            Log.d(TAG, "onAdSkip");
            if (adView!=null){
                adView.setVisibility(View.GONE);
                mContainerView.removeView(adView);
                mContainerView.setVisibility(View.GONE);
                adView = null;
            }
            goToMainActivity();
        }

        @Override
        public void onAdTimeOver() {
            Log.d(TAG, "onAdTimeOver");
            if (adView!=null){
                adView.setVisibility(View.GONE);
                mContainerView.removeView(adView);
                mContainerView.setVisibility(View.GONE);
                adView = null;
            }
            goToMainActivity();
        }
    };

    /**
     * 获取创建广告时输入的底价，当底价为-1时表示该广告没有设置底价
     *
     * @return 输入的底价
     */
    private int getInputFloorPrice() {
        int floorPrice = -1;
        try {
            String floorPriceString = mEtFloorPrice.getText().toString().trim();
            if (!TextUtils.isEmpty(floorPriceString)) {
                floorPrice = Integer.parseInt(floorPriceString);
            }
        } catch (NumberFormatException e) {
            // 输入不是数字时保持-1
        }


        return floorPrice;
    }

    protected void loadAd() {
        if (splashAd != null) {
            splashAd.destroy();
        }
        initPortraitParams();
        splashAd = new UnifiedVivoSplashAd(this, unifiedVivoSplashAdListener, adParams);
        splashAd.loadAd();
    }
    protected void showAd() {
        if (adView != null) {
            mContainerView.setVisibility(View.VISIBLE);
            mContainerView.removeAllViews();
            mContainerView.addView(adView);
        }
    }

    @Override
    public void onBackPressed() {
        if (adView == null) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isForceMain) {
            goToMainActivity();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        isForceMain = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (splashAd != null) {
            splashAd.destroy();
        }
    }

    private void goToMainActivity() {
        finish();
    }

    private void initPortraitParams() {
        String splashId = Parms.SPLASH_POS_ID;
        AdParams.Builder builder = new AdParams.Builder(splashId);
        int fetchTimeout = 400;
        builder.setFetchTimeout(fetchTimeout);
        // 竖屏
        builder.setSplashOrientation(1);
        adParams = builder.build();
    }

}
