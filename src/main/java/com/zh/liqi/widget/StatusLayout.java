/*
 * Overlays a status panel, built on first use, on top of whatever children this layout holds.
 * Every setter first calls getStatusView, which builds the panel once, with its icon, progress bar
 * and hint all hidden, and adds it as a child filling the layout. Because of this, setters can run
 * before or after show. The icon and the progress bar exclude each other: showing one hides the
 * other. show makes the panel visible and brings it to the front, and the clickable panel takes
 * the touches meant for the content until hide is called.
 */
package com.zh.liqi.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.RawRes;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

/**
 * Layout that wraps a screen's content and, when shown, covers it with a status view: an icon or
 * a loading indicator, a hint, and a tap-to-retry listener. Hidden again with hide().
 */
public final class StatusLayout extends FrameLayout {

    private LinearLayout mStatusView;
    private ImageView mIconView;
    private ProgressBar mProgressView;
    private TextView mHintView;

    public StatusLayout(Context context) {
        super(context);
    }

    public StatusLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StatusLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Shows the status view above the content. */
    public void show() {
        LinearLayout view = getStatusView();
        view.setVisibility(VISIBLE);
        view.bringToFront();
    }

    /** Hides the status view, so the content is seen again. */
    public void hide() {
        // Before any setter or show runs, the panel does not exist, so there is nothing to hide.
        if (mStatusView != null) {
            mStatusView.setVisibility(GONE);
        }
    }

    public boolean isShow() {
        return mStatusView != null && mStatusView.getVisibility() == VISIBLE;
    }

    public void setIcon(@DrawableRes int id) {
        // An id of 0 means no icon, which hides the icon view.
        setIcon(id == 0 ? null : ContextCompat.getDrawable(getContext(), id));
    }

    /** Shows the icon (none when null) in place of the loading indicator. */
    public void setIcon(Drawable drawable) {
        // Called only so that the views used below exist.
        getStatusView();
        mProgressView.setVisibility(GONE);
        mIconView.setImageDrawable(drawable);
        // A null drawable collapses the icon view, so the hint moves up toward the centre.
        mIconView.setVisibility(drawable == null ? GONE : VISIBLE);
    }

    /**
     * Shows the loading indicator in place of the icon. Animation resources are not played; the
     * indicator is the same for every id.
     */
    public void setAnimResource(@RawRes int id) {
        getStatusView();
        mIconView.setVisibility(GONE);
        mProgressView.setVisibility(VISIBLE);
    }

    public void setHint(@StringRes int id) {
        // An id of 0 clears the hint.
        setHint(id == 0 ? null : getResources().getString(id));
    }

    public void setHint(CharSequence hint) {
        getStatusView();
        mHintView.setText(hint);
        // An empty or null hint collapses the view, so its top padding leaves no gap.
        mHintView.setVisibility(TextUtils.isEmpty(hint) ? GONE : VISIBLE);
    }

    /** Tapping the status view calls the listener with this layout; null removes it. */
    public void setOnRetryListener(View.OnClickListener listener) {
        // Wraps the listener so it receives this layout as the clicked view rather than the inner
        // panel.
        getStatusView().setOnClickListener(listener == null ? null : view -> listener.onClick(this));
    }

    /** The status view, created on first use; it blocks touches to the content while shown. */
    private LinearLayout getStatusView() {
        if (mStatusView != null) {
            return mStatusView;
        }
        Context context = getContext();
        int padding = dp(16);
        mStatusView = new LinearLayout(context);
        mStatusView.setOrientation(LinearLayout.VERTICAL);
        mStatusView.setGravity(Gravity.CENTER);
        mStatusView.setPadding(padding, padding, padding, padding);
        mStatusView.setBackgroundColor(Color.WHITE);
        // Clickable even without a retry listener, so taps on the panel never fall through to the
        // content below.
        mStatusView.setClickable(true);
        // Starts hidden. Only show makes it visible.
        mStatusView.setVisibility(GONE);

        mIconView = new ImageView(context);
        mIconView.setVisibility(GONE);
        mStatusView.addView(mIconView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        mProgressView = new ProgressBar(context);
        mProgressView.setVisibility(GONE);
        mStatusView.addView(mProgressView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        mHintView = new TextView(context);
        mHintView.setGravity(Gravity.CENTER);
        mHintView.setPadding(0, padding, 0, 0);
        mHintView.setVisibility(GONE);
        mStatusView.addView(mHintView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        // Fills the layout. It draws above children inflated earlier, and show brings it to the
        // front again in case children were added after it.
        addView(mStatusView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        return mStatusView;
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
