/*
 * Declares only a nested callback type taking a list position and the confirmed dialog.
 */
package app.ui.fragment;

import com.hjq.base.BaseDialog;

/**
 * Holder of the handler type that {@link PositionEventBridge} hands a dialog confirmation to.
 */
public interface CourseSectionFragment {

    /**
     * Told when the dialog is confirmed, with the list position the bridge was built for.
     */
    interface PositionHandler {

        /**
         * The position comes first, then the dialog.
         */
        void onDialogConfirm(int position, BaseDialog dialog);
    }
}
