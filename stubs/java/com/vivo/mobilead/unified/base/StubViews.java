// Stand-in for the vivo ad SDK: shared helper of these stand-ins only (not an SDK class).
// Builds the plain labelled views that take the place of ad creatives, and main-looper handlers.
// Public because the stand-ins live in several packages.
package com.vivo.mobilead.unified.base;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

public final class StubViews {

    private StubViews() {
    }

    /** A TextView showing {@code text} in white on a solid {@code colour} background. */
    public static TextView label(Context context, String text, int colour) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setBackgroundColor(colour);
        view.setTextColor(Color.WHITE);
        view.setGravity(Gravity.CENTER);
        int pad = dp(context, 12);
        view.setPadding(pad, pad, pad, pad);
        return view;
    }

    /** A new handler on the main looper; keep it to cancel what it still has pending. */
    public static Handler mainHandler() {
        return new Handler(Looper.getMainLooper());
    }

    public static int dp(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
