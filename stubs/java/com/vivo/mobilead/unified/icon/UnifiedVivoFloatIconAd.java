// Stand-in for the vivo ad SDK: a float icon ad. showAd(Activity) adds a small labelled view at the
// top right of the activity's content; a click on it is reported; destroy() removes it.
package com.vivo.mobilead.unified.icon;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.StubViews;

public class UnifiedVivoFloatIconAd {

    private final UnifiedVivoFloatIconAdListener listener;
    private View iconView;

    public UnifiedVivoFloatIconAd(Activity activity, AdParams adParams, UnifiedVivoFloatIconAdListener listener) {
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

    /** Shows the icon; a second call while it is still shown does nothing. */
    public void showAd(Activity activity) {
        if (iconView != null && iconView.getParent() != null) {
            return;
        }
        iconView = StubViews.label(activity, "float icon", 0xFFF4511E);
        iconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdClick();
            }
        });
        int size = StubViews.dp(activity, 60);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.RIGHT);
        activity.addContentView(iconView, params);
        listener.onAdShow();
    }

    public void destroy() {
        if (iconView != null && iconView.getParent() instanceof ViewGroup) {
            ((ViewGroup) iconView.getParent()).removeView(iconView);
        }
        iconView = null;
    }
}
