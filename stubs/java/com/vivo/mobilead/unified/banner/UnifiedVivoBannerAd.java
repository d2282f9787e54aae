// Stand-in for the vivo ad SDK: a banner ad. Loading hands back a plain labelled view; a click on
// it is reported; destroy() cancels what is still pending.
package com.vivo.mobilead.unified.banner;

import android.app.Activity;
import android.os.Handler;
import android.view.View;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.StubViews;

public class UnifiedVivoBannerAd {

    private final Activity activity;
    private final UnifiedVivoBannerAdListener listener;
    private final Handler handler = StubViews.mainHandler();
    private boolean destroyed;

    public UnifiedVivoBannerAd(Activity activity, AdParams adParams, UnifiedVivoBannerAdListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void loadAd() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                View view = StubViews.label(activity, "banner", 0xFF43A047);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!destroyed) {
                            listener.onAdClick();
                        }
                    }
                });
                listener.onAdReady(view);
            }
        });
    }

    public void destroy() {
        destroyed = true;
        handler.removeCallbacksAndMessages(null);
    }
}
