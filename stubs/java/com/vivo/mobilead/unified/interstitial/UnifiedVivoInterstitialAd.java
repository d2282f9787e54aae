// Stand-in for the vivo ad SDK: an interstitial ad. showAd() opens a plain Dialog holding a
// labelled view; a click on it is reported, and dismissing the dialog reports the close.
package com.vivo.mobilead.unified.interstitial;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.StubViews;

public class UnifiedVivoInterstitialAd {

    private final Activity activity;
    private final UnifiedVivoInterstitialAdListener listener;
    private Dialog dialog;

    public UnifiedVivoInterstitialAd(Activity activity, AdParams adParams, UnifiedVivoInterstitialAdListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void loadAd() {
        StubViews.mainHandler().post(new Runnable() {
            @Override
            public void run() {
                listener.onAdReady();
            }
        });
    }

    /** Shows the ad; a second call while its dialog is still open does nothing. */
    public void showAd() {
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        View view = StubViews.label(activity, "interstitial", 0xFF8E24AA);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdClick();
            }
        });
        dialog = new Dialog(activity);
        dialog.setContentView(view);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                dialog = null;
                listener.onAdClose();
            }
        });
        dialog.show();
        listener.onAdShow();
    }
}
