/*
 * Links the confirm dialog to BrowserView's dial helper. It keeps the tel: URL and the context
 * given when the dialog was opened.
 */
package shared.app.core.listener;

import android.content.Context;

import com.hjq.base.BaseDialog;
import com.zh.liqi.widget.BrowserView;

import app.ui.dialog.ConfirmDialog;

/**
 * Listener of the "call this number?" dialog of the web view: confirm dials the tel: URL.
 */
public final class DialListener implements ConfirmDialog.ActivityCallback {

    private final String url;
    private final Context context;

    public DialListener(String url, Context context) {
        this.url = url;
        this.context = context;
    }

    @Override
    public void onConfirm(BaseDialog dialog) {
        // Passes the dialog to the helper together with the URL and the context.
        BrowserView.BrowserWebViewClient.dialPhone(url, context, dialog);
    }
}
