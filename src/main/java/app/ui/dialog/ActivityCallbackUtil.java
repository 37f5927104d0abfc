/*
 * Gathers do-nothing cancel and event handlers for the dialog listener types, one overload per
 * type, so a listener can delegate to them; no method reads its arguments.
 */
package app.ui.dialog;

import com.hjq.base.BaseDialog;

/**
 * Default cancel bodies of the dialog listeners: a listener that does nothing on cancel passes
 * its cancel here. All of them do nothing.
 */
public final class ActivityCallbackUtil {

    private ActivityCallbackUtil() {
    }

    public static void onCancel(ConfirmDialog.ActivityCallback listener, BaseDialog dialog) {
    }

    public static void onCancel(InputDialog.OnListener listener, BaseDialog dialog) {
    }

    public static void onCancel(DoubleInputDialog.Callback listener, BaseDialog dialog) {
    }

    public static void onCancel(AddressDialog.OnListener listener, BaseDialog dialog) {
    }

    /**
     * The wildcard lets a listener of any item type use this overload.
     */
    public static void onCancel(ListDialogBuilder.StatusActionListener<?> listener, BaseDialog dialog) {
    }

    public static void onEvent(ConfirmDialog.ActivityCallback listener, BaseDialog dialog) {
    }
}
