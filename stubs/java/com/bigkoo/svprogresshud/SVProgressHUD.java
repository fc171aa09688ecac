// Stand-in for SVProgressHUD (com.bigkoo.svprogresshud), which no registry here serves: a progress /
// status overlay added to the activity's content view (android.R.id.content) and removed on dismiss.
package com.bigkoo.svprogresshud;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class SVProgressHUD {

    private static final long STATUS_DELAY_MS = 1500;

    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mDismiss = this::dismissImmediately;
    private FrameLayout mOverlay;
    private ProgressBar mProgress;
    private TextView mStatus;

    public SVProgressHUD(Context context) {
        mContext = context;
    }

    public void show() {
        showOverlay(null, true);
    }

    /**
     * Info and error look the same in this stub: both hide the spinner and show only the text. The
     * library instead shows a matching info or error icon with the status.
     */
    public void showInfoWithStatus(String status) {
        showOverlay(status, false);
        mHandler.postDelayed(mDismiss, STATUS_DELAY_MS);
    }

    public void showErrorWithStatus(String status) {
        showOverlay(status, false);
        mHandler.postDelayed(mDismiss, STATUS_DELAY_MS);
    }

    private boolean isShowing() {
        return mOverlay != null && mOverlay.getParent() != null;
    }

    public void dismissImmediately() {
        mHandler.removeCallbacks(mDismiss);
        if (isShowing()) ((ViewGroup) mOverlay.getParent()).removeView(mOverlay);
    }

    private void showOverlay(String status, boolean spinning) {
        mHandler.removeCallbacks(mDismiss);
        Activity activity = activity();
        if (activity == null) return;
        if (mOverlay == null) build();
        mProgress.setVisibility(spinning ? ProgressBar.VISIBLE : ProgressBar.GONE);
        mStatus.setText(status);
        mStatus.setVisibility(status == null ? TextView.GONE : TextView.VISIBLE);
        if (!isShowing()) {
            ViewGroup content = activity.findViewById(android.R.id.content);
            content.addView(mOverlay, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        mOverlay.bringToFront();
    }

    private void build() {
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                mContext.getResources().getDisplayMetrics());
        mOverlay = new FrameLayout(mContext);
        mOverlay.setClickable(true);
        LinearLayout box = new LinearLayout(mContext);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        box.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xE6333333);
        bg.setCornerRadius(pad / 2f);
        box.setBackground(bg);
        mProgress = new ProgressBar(mContext);
        mStatus = new TextView(mContext);
        mStatus.setTextColor(Color.WHITE);
        mStatus.setGravity(Gravity.CENTER);
        box.addView(mProgress);
        box.addView(mStatus);
        mOverlay.addView(box, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    private Activity activity() {
        Context c = mContext;
        while (c instanceof ContextWrapper) {
            if (c instanceof Activity) return (Activity) c;
            c = ((ContextWrapper) c).getBaseContext();
        }
        return null;
    }
}
