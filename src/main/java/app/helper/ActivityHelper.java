/*
 * Every state method ends in the Drawable overload of showLayout, which shows the status layout
 * and sets icon, hint and retry listener together; the resource overloads only turn ids into
 * objects on the way, with 0 meaning none. showLoading and showComplete set the layout directly.
 * statusOf lets the base screens choose between the status layout and the wait dialog.
 */
package app.helper;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.annotation.RawRes;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import com.zh.liqi.R;
import com.zh.liqi.widget.StatusLayout;

import app.action.ActivityActions;

/**
 * Bodies of the ActivityActions methods, acting on the screen's StatusLayout; every method does
 * nothing when the screen has no StatusLayout. The trailing text argument, when given, is shown
 * as a second line under the hint.
 */
public final class ActivityHelper {

    /** The host's status action when it is one and has a status layout, else null. */
    public static ActivityActions statusOf(Object host) {
        // A host that implements ActivityActions but has no layout also gives null, so callers
        // fall back to the wait dialog.
        return host instanceof ActivityActions && ((ActivityActions) host).getStatusLayout() != null
                ? (ActivityActions) host : null;
    }

    private ActivityHelper() {}

    public static void showLayout(ActivityActions action, @DrawableRes int drawableId, @StringRes int stringId,
                                  View.OnClickListener listener, String text) {
        StatusLayout layout = action.getStatusLayout();
        if (layout == null) {
            return;
        }
        // A stringId of 0 gives a null hint instead of a resource lookup.
        showLayout(action, drawableId, stringId == 0 ? null : layout.getResources().getString(stringId), listener, text);
    }

    public static void showLoading(ActivityActions action, @RawRes int id) {
        StatusLayout layout = action.getStatusLayout();
        if (layout == null) {
            return;
        }
        layout.show();
        layout.setAnimResource(id);
        layout.setHint(R.string.status_layout_loading);
        // Loading takes no retry listener, so a tap on the status view does nothing until another
        // state sets one.
        layout.setOnRetryListener(null);
    }

    public static void showLoading(ActivityActions action) {
        showLoading(action, 0);
    }

    public static void showEmpty(ActivityActions action, View.OnClickListener listener, String hint) {
        showLayout(action, 0, hint, listener, null);
    }

    public static void showEmpty(ActivityActions action, View.OnClickListener listener) {
        showLayout(action, 0, R.string.status_layout_no_data, listener, null);
    }

    /** Error state: the hint tells a missing network from a failed request. */
    public static void showError(ActivityActions action, View.OnClickListener listener) {
        StatusLayout layout = action.getStatusLayout();
        if (layout == null) {
            return;
        }
        // When connected, the request itself failed; no active network picks the network hint.
        showLayout(action, 0, isNetworkAvailable(layout.getContext())
                ? R.string.status_layout_error_request : R.string.status_layout_error_network, listener, null);
    }

    public static void showError(ActivityActions action, View.OnClickListener listener, String hint) {
        showLayout(action, 0, hint, listener, null);
    }

    public static void showLayout(ActivityActions action, @DrawableRes int drawableId, CharSequence hint,
                                  View.OnClickListener listener, String text) {
        StatusLayout layout = action.getStatusLayout();
        if (layout == null) {
            return;
        }
        // A drawableId of 0 gives no icon instead of a resource lookup.
        showLayout(action, drawableId == 0 ? null : ContextCompat.getDrawable(layout.getContext(), drawableId),
                hint, listener, text);
    }

    public static void showComplete(ActivityActions action) {
        StatusLayout layout = action.getStatusLayout();
        // Hides only a shown layout, so repeated calls do nothing.
        if (layout != null && layout.isShow()) {
            layout.hide();
        }
    }

    public static void showEmpty(ActivityActions action) {
        // No listener, so taps on the empty view are ignored.
        showLayout(action, 0, R.string.status_layout_no_data, null, null);
    }

    public static void showLayout(ActivityActions action, Drawable drawable, CharSequence hint,
                                  View.OnClickListener listener, String text) {
        StatusLayout layout = action.getStatusLayout();
        if (layout == null) {
            return;
        }
        layout.show();
        layout.setIcon(drawable);
        // With text, hint and text are joined by a line break, e.g. "No data" and "Reload" show on
        // two lines, and a null hint leaves the text on the second line; empty text shows the hint
        // alone.
        layout.setHint(TextUtils.isEmpty(text) ? hint : TextUtils.concat(hint == null ? "" : hint, "\n", text));
        // A null listener clears one left by an earlier state.
        layout.setOnRetryListener(listener);
    }

    private static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = ContextCompat.getSystemService(context, ConnectivityManager.class);
        // No manager and no active network both count as offline.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
