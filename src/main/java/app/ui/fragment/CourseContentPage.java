/*
 * Declares only a nested one-method callback type for a confirmed dialog.
 */
package app.ui.fragment;

import com.hjq.base.BaseDialog;

/**
 * Holder of the handler type that {@link ContentEventBridge} hands a dialog confirmation to.
 */
public interface CourseContentPage {

    /**
     * Told when the dialog is confirmed.
     */
    interface ContentHandler {

        void onDialogConfirm(BaseDialog dialog);
    }
}
