// Stand-in for the vivo ad SDK: a native express (template) ad. Loading hands back an express view
// holding a plain labelled view.
package com.vivo.mobilead.unified.nativead;

import android.app.Activity;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.StubViews;

public class UnifiedVivoNativeExpressAd {

    private final Activity activity;
    private final UnifiedVivoNativeExpressAdListener listener;

    public UnifiedVivoNativeExpressAd(Activity activity, AdParams adParams, UnifiedVivoNativeExpressAdListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void loadAd() {
        StubViews.mainHandler().post(new Runnable() {
            @Override
            public void run() {
                VivoNativeExpressView view = new VivoNativeExpressView(activity);
                view.addView(StubViews.label(activity, "native express", 0xFF00897B));
                listener.onAdReady(view);
            }
        });
    }
}
