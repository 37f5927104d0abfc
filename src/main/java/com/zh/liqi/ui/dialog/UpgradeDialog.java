/*
 * Builder for the update prompt. setForceUpdate switches between two modes. Normal shows the close
 * button, lets the dialog be cancelled and closes it on update. Forced hides the close button,
 * blocks cancelling and keeps the dialog open after update, so the user cannot skip the update.
 */
package com.zh.liqi.ui.dialog;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.hjq.base.BaseDialog;
import com.zh.liqi.R;

/**
 * App update dialog: version name, release notes and "立即更新", which hands the download URL to
 * the system. A normal update also offers "下次再说"; a forced one has no cancel and cannot be
 * cancelled.
 */
public final class UpgradeDialog {

    private UpgradeDialog() {
    }

    /**
     * Builds the update dialog.
     */
    public static class Builder extends BaseDialog.Builder<Builder> {

        private final TextView versionView;
        private final TextView contentView;
        private final TextView closeView;

        private String downloadUrl;
        private boolean forceUpdate;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.dialog_upgrade);
            versionView = findViewById(R.id.tv_version);
            contentView = findViewById(R.id.tv_content);
            closeView = findViewById(R.id.tv_close);
            findViewById(R.id.tv_update).setOnClickListener(v -> update());
            closeView.setOnClickListener(v -> dismiss());
        }

        public Builder setVersionName(CharSequence name) {
            versionView.setText(name);
            return this;
        }

        public Builder setForceUpdate(boolean force) {
            forceUpdate = force;
            // Visibility and cancelability change together, so a forced dialog cannot be closed by
            // the button, the back key or a tap outside.
            closeView.setVisibility(force ? View.GONE : View.VISIBLE);
            setCancelable(!force);
            return this;
        }

        public Builder setContent(CharSequence text) {
            contentView.setText(text);
            return this;
        }

        public Builder setDownloadUrl(String url) {
            downloadUrl = url;
            return this;
        }

        private void update() {
            // A forced dialog stays open, so the user comes back to it after the download page.
            if (!forceUpdate) {
                dismiss();
            }
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl));
            // Needed because the builder's context may not be an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // When no app can open the URL, the tap has no visible effect.
            try {
                getContext().startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // 没有可处理的应用时忽略
                e.printStackTrace();
            }
        }
    }
}
