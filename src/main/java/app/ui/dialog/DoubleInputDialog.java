/*
 * Runs two server requests from one dialog, each on a background HTTP call built with the hosting
 * screen as lifecycle owner. Sending a code and confirming both check the phone locally first and
 * show a toast instead of calling the server when it fails. Only the server's success callback
 * starts the countdown or dismisses the dialog, so nothing here changes on a failed request.
 */
package app.ui.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import androidx.lifecycle.LifecycleOwner;

import com.hjq.base.BaseDialog;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.widget.view.CountdownView;
import com.zh.liqi.R;

import app.api.CheckSmsRequest;
import app.api.SendSms;
import app.config.CommonUtils;
import app.http.ApiResponse;
import app.http.HttpCancelHelper;

/**
 * Phone + SMS code verification dialog. "获取验证码" sends a code to the entered phone and starts
 * the countdown once the server accepts; confirm needs a valid phone and a code that the server
 * accepts for it, then dismisses and hands both texts on. A refused code leaves the dialog open and
 * the screen shows the server's message. The context is the screen (a lifecycle owner).
 */
public final class DoubleInputDialog {

    private DoubleInputDialog() {
    }

    /**
     * Builds the verification dialog.
     */
    public static class Builder extends BaseDialog.Builder<Builder> {

        private final EditText phoneView;
        private final EditText codeView;
        /**
         * Doubles as the send button: tapping it runs sendCode.
         */
        private final CountdownView countdownView;

        private Callback callback;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.dialog_double_input);
            phoneView = findViewById(R.id.et_phone);
            codeView = findViewById(R.id.et_code);
            countdownView = findViewById(R.id.cv_countdown);
            countdownView.setOnClickListener(v -> sendCode());
            findViewById(R.id.tv_confirm).setOnClickListener(v -> onConfirm());
            findViewById(R.id.tv_cancel).setOnClickListener(v -> onCancel());
        }

        public Builder setCallback(Callback callback) {
            this.callback = callback;
            return this;
        }

        /**
         * Reads the phone field at tap time; an invalid number stops here with a toast and no
         * request.
         */
        private void sendCode() {
            String phone = phoneView.getText().toString();
            if (!CommonUtils.isPhoneNumber(phone)) {
                toast(R.string.dialog_phone_error);
                return;
            }
            Context context = getContext();
            // Hands the screen to the HTTP callback only when it implements OnHttpListener,
            // otherwise null.
            OnHttpListener screen = context instanceof OnHttpListener ? (OnHttpListener) context : null;
            // The cast requires the dialog's context to be a LifecycleOwner.
            HttpCancelHelper.createRequestH((LifecycleOwner) context)
                    .api(new SendSms().setMobile(phone))
                    .request(new HttpCallback<ApiResponse<Void>>(screen) {
                        @Override
                        public void onSucceed(ApiResponse<Void> result) {
                            toast(R.string.dialog_code_sent);
                            // The countdown starts only after the server accepts, so a failed send
                            // leaves the button ready to retry.
                            countdownView.start();
                        }
                    });
        }

        /**
         * Both fields are checked locally before any request: an invalid phone is reported before
         * an empty code.
         */
        private void onConfirm() {
            String phone = phoneView.getText().toString();
            String code = codeView.getText().toString();
            if (!CommonUtils.isPhoneNumber(phone)) {
                toast(R.string.dialog_phone_error);
                return;
            }
            if (TextUtils.isEmpty(code)) {
                toast(R.string.dialog_code_hint);
                return;
            }
            Context context = getContext();
            OnHttpListener screen = context instanceof OnHttpListener ? (OnHttpListener) context : null;
            HttpCancelHelper.createRequestH((LifecycleOwner) context)
                    .api(new CheckSmsRequest().setPhone(phone).setCode(code))
                    .request(new HttpCallback<ApiResponse<Void>>(screen) {
                        @Override
                        public void onSucceed(ApiResponse<Void> result) {
                            // Dismissing only on success keeps the dialog open, with its input,
                            // when the server refuses the code.
                            BaseDialog dialog = getDialog();
                            dismiss();
                            if (callback != null) {
                                // Hands on the phone and code as read at the confirm tap, not as
                                // the fields read when the reply arrives.
                                callback.onConfirm(dialog, phone, code);
                            }
                        }
                    });
        }

        private void onCancel() {
            BaseDialog dialog = getDialog();
            // Cancel needs no request: it dismisses and reports at once.
            dismiss();
            if (callback != null) {
                callback.onCancel(dialog);
            }
        }

        /**
         * Short toast with a string resource on the dialog's context.
         */
        private void toast(int id) {
            Toast.makeText(getContext(), id, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Told the verified phone and code, or that the dialog was cancelled.
     */
    public interface Callback {

        void onConfirm(BaseDialog dialog, String phone, String code);

        default void onCancel(BaseDialog dialog) {
        }
    }
}
