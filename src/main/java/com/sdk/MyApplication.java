package com.sdk;

import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.Log;

import androidx.multidex.MultiDexApplication;

import com.sdk.utils.Parms;
import com.vivo.mobilead.manager.VInitCallback;
import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.model.VAdConfig;
import com.vivo.mobilead.model.VCustomController;
import com.vivo.mobilead.model.VLocation;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.open.VivoUnionSDK;

public class MyApplication extends MultiDexApplication {

    @Override
    public void onCreate() {
        super.onCreate();

        SharedPreferences playerprefs = getSharedPreferences(getPackageName() + ".v2.playerprefs", MODE_PRIVATE);
        playerprefs.edit().putInt("TutorialState", 10).commit();
        playerprefs.edit().putInt("AEO_SKAN_Value", 1).commit();
        playerprefs.edit().putInt("AEO_SKAN_SentIndex", 1).commit();

        playerprefs.edit().putInt("isReview", 1).commit();
        playerprefs.edit().putInt("PRIVACY_POLICY", 10).commit();
        playerprefs.edit().putInt("agreeGDPR", 1).commit();
        playerprefs.edit().putInt("TDS_AdManager_GDPRConsentStatus", 1).commit();
        playerprefs.edit().putString("TOS_Agreed", "yes").commit();
        application = this;
        initSDK();

    }

    public static MyApplication application;

    public static void initSDK() {

        String appId = Parms.GAME_APP_ID;
        boolean debug = false;
        String mediaId = Parms.AD_APP_ID;

        // 注意：此为sdk配置的位置，请开发者勿必完成所有配置
        VivoConfigInfo configInfo = new VivoConfigInfo();
        configInfo.setPassPrivacy(true);
        // 进行sdk初始化
        // context: 全局上下文
        // appId: 应用的appid
        // debug：true表示打印log;false表示不打印log
        // configInfo: 填上前面创建的配置
        VivoUnionSDK.initSdk(application, appId, debug, configInfo);

        long st = System.currentTimeMillis();
        Log.d("SDKInit", "start:"+st);

        VAdConfig adConfig = new VAdConfig.Builder()
                .setMediaId(mediaId)
                .setDebug(debug)
                .setCustomController(new VCustomController() {
                    @Override
                    public boolean isCanUseWifiState() {
                        return false;
                    }

                    @Override
                    public String getImei() {//不提供imei
                        return null;
                    }

                    @Override
                    public boolean isCanUsePhoneState() {
                        return false;
                    }

                    @Override
                    public boolean isCanUseLocation() {
                        return false;
                    }

                    @Override
                    public VLocation getLocation() {
                        return null;
                    }


                    @Override
                    public boolean isCanPersonalRecommend(){//是否允许个性化推荐
                        return false;
                    }

                    @Override
                    public boolean isCanUseWriteExternal(){//允许使用外部存储
                        return true;
                    }

                })
                .build();
        VivoAdManager.getInstance().init(application, adConfig, new VInitCallback() {
            @Override
            public void suceess() {//初始化成功
                Log.d("SDKInit", "suceess");
            }

            @Override
            public void failed(VivoAdError error){//初始化失败
                Log.e("SDKInit", "failed: "+error.toString());
            }
        });

        long et =  System.currentTimeMillis();
        Log.d("SDKInit", "end:"+et + ", total="+ (et - st));
    }

    @Override
    public Resources getResources() {//使用默认配置，不受系统字体缩放影响
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }
}
