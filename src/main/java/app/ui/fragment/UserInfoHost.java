/*
 * One method receiving the confirmed dialog.
 */
package app.ui.fragment;

import com.hjq.base.BaseDialog;

/**
 * Owner that {@link UserInfoForwarder} hands a dialog confirmation to.
 */
public interface UserInfoHost {

    void refreshUserInfo(BaseDialog dialog);
}
