// Stand-in for the vivo ad SDK: the ad SDK's entry point. Init does no service work and reports success.
package com.vivo.mobilead.manager;

import android.content.Context;

import com.vivo.mobilead.model.VAdConfig;
import com.vivo.mobilead.unified.base.StubViews;

public class VivoAdManager {

    private static final VivoAdManager INSTANCE = new VivoAdManager();

    public static VivoAdManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context, VAdConfig config, final VInitCallback callback) {
        StubViews.mainHandler().post(new Runnable() {
            @Override
            public void run() {
                callback.suceess();
            }
        });
    }
}
