/*
 * One method receiving the dialog and its confirmed text.
 */
package app.ui.fragment;

import com.hjq.base.BaseDialog;

/**
 * Owner that {@link ForwardingCallback} hands the text of a confirmed input dialog to.
 */
public interface InputHostFragment {

    void onInputConfirmed(BaseDialog dialog, String content);
}
