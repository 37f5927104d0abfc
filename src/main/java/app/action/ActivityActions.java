/*
 * Implementers supply only getStatusLayout(); every default method passes this screen to the
 * ActivityHelper method with the same name and arguments, so all state changes share one
 * implementation. A screen can override a single default to change how one state looks.
 */
package app.action;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.annotation.RawRes;
import androidx.annotation.StringRes;

import com.zh.liqi.widget.StatusLayout;

import app.helper.ActivityHelper;

/**
 * Status-layout action of a screen: shows loading, empty and error states over the content in
 * the screen's StatusLayout. A retry listener gets the tap on the status view.
 */
public interface ActivityActions {

    /**
     * May return null: every show method then does nothing, and the base screens use the wait
     * dialog instead.
     */
    StatusLayout getStatusLayout();

    /**
     * A stringId of 0 means no hint text.
     */
    default void showLayout(@DrawableRes int drawableId, @StringRes int stringId, View.OnClickListener listener, String text) {
        ActivityHelper.showLayout(this, drawableId, stringId, listener, text);
    }

    default void showLoading(@RawRes int id) {
        ActivityHelper.showLoading(this, id);
    }

    default void showLoading() {
        ActivityHelper.showLoading(this);
    }

    default void showEmpty(View.OnClickListener listener, String hint) {
        ActivityHelper.showEmpty(this, listener, hint);
    }

    default void showEmpty(View.OnClickListener listener) {
        ActivityHelper.showEmpty(this, listener);
    }

    default void showError(View.OnClickListener listener) {
        ActivityHelper.showError(this, listener);
    }

    default void showError(View.OnClickListener listener, String hint) {
        ActivityHelper.showError(this, listener, hint);
    }

    default void showLayout(@DrawableRes int drawableId, CharSequence hint, View.OnClickListener listener, String text) {
        ActivityHelper.showLayout(this, drawableId, hint, listener, text);
    }

    /**
     * Hides the status view so the content under it shows again.
     */
    default void showComplete() {
        ActivityHelper.showComplete(this);
    }

    default void showEmpty() {
        ActivityHelper.showEmpty(this);
    }

    default void showLayout(Drawable drawable, CharSequence hint, View.OnClickListener listener, String text) {
        ActivityHelper.showLayout(this, drawable, hint, listener, text);
    }
}
