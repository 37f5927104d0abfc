/*
 * Consent dialog with cancel and confirm buttons, plus a link that opens the privacy policy in
 * BrowserActivity. It cannot be closed by tapping outside or pressing back. Leaving it therefore
 * depends on the listeners the caller passes to setCancelListener and setOkListener.
 */
package com.zh.liqi.ui.popup;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zh.liqi.R;
import com.zh.liqi.ui.activity.BrowserActivity;

import app.config.AppConstants;

import razerdp.basepopup.BasePopupWindow;

public class XieYiPopup extends BasePopupWindow {

	@BindView(R.id.tv_cancel)
	public TextView tv_cancel;
	@BindView(R.id.tv_ok)
	public TextView tv_ok;

	@BindView(R.id.tv_yinsi)
	public TextView tv_yinsi;

	public XieYiPopup(Context context) {
		super(context);
		setContentView(R.layout.pop_xieyi);
	}

	/**
	 * Needs the views bound by onViewCreated. The listener replaces any earlier one and does not
	 * dismiss the popup by itself.
	 */
	public void setCancelListener(android.view.View.OnClickListener clickListener) {
		tv_cancel.setOnClickListener(clickListener);
	}

	public void setOkListener(android.view.View.OnClickListener clickListener) {
		tv_ok.setOnClickListener(clickListener);
	}

	@Override
	public void onViewCreated(View contentView) {
		ButterKnife.bind(this, contentView);
		tv_yinsi.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BrowserActivity.start(getContext(), AppConstants.privacyPolicyUrl);
			}
		});

		setOutSideDismiss(false);
		setBackPressEnable(false);
	}
}
