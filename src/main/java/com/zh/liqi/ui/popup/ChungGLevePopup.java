/*
 * Shows three payment-style rows and records the user's pick as an int code of 1, 2 or 3. The
 * caller sets a ChoiceFlags with setPayOptions and then calls initViews. initViews reads those
 * flags to hide two icons, and the second and third rows use them to ignore taps. setOkListener
 * gives the confirm button to the caller, who reads the choice with getPayType. Each row click
 * highlights that row with the main drawable and colour and turns the other two gray.
 */
package com.zh.liqi.ui.popup;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zh.liqi.R;

import app.model.ChoiceFlags;

import razerdp.basepopup.BasePopupWindow;

public class ChungGLevePopup extends BasePopupWindow {
	@BindView(R.id.tv_cancel)
	public TextView tv_cancel;
	@BindView(R.id.tv_ok)
	public TextView tv_ok;
	@BindView(R.id.rl_jd)
	public RelativeLayout rl_jd;
	@BindView(R.id.tv_jd)
	public TextView tv_jd;
	@BindView(R.id.rl_yb)
	public RelativeLayout rl_yb;
	@BindView(R.id.tv_yb)
	public TextView tv_yb;
	@BindView(R.id.iv_yb)
	public ImageView iv_yb;
	@BindView(R.id.rl_kn)
	public RelativeLayout rl_kn;
	@BindView(R.id.tv_kn)
	public TextView tv_kn;
	@BindView(R.id.iv_kn)
	public ImageView iv_kn;

    /**
     * Starts at 1, matching the rl_jd row, so confirming without any tap reports code 1. Clicks
     * write 2 for rl_yb and 3 for rl_kn.
     */
    private int payType = 1;
    /**
     * Must be set before initViews runs, because initViews and the click handlers use it without a
     * null check.
     */
    private ChoiceFlags payOptions;

	public ChungGLevePopup(Context context) {
		super(context);
		setContentView(R.layout.pop_qk_select);
	}

	public void setPayOptions(ChoiceFlags options) {
	    payOptions = options;
    }

    public int getPayType() {
	    return payType;
    }

	@SuppressLint("UseCompatLoadingForDrawables")
    public void initViews() {
		// The flags are read once here for the icons. The handlers below read them again on every
		// tap, so replacing payOptions later changes which rows respond but not which icons are
		// hidden.
		if (payOptions.yb) {
			iv_yb.setVisibility(View.GONE);
		}
        if(payOptions.kn){
	        iv_kn.setVisibility(View.GONE);
        }
		tv_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		// This row has no flag check, so it can always be chosen.
		rl_jd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				payType = 1;
				rl_jd.setBackground(getContext().getResources().getDrawable(R.drawable.shap_main_y_xian));
				rl_yb.setBackground(getContext().getResources().getDrawable(R.drawable.shape_gray_y));
				rl_kn.setBackground(getContext().getResources().getDrawable(R.drawable.shape_gray_y));
				tv_jd.setTextColor(getContext().getResources().getColor(R.color.mainColor));
				tv_yb.setTextColor(getContext().getResources().getColor(R.color.text_3));
				tv_kn.setTextColor(getContext().getResources().getColor(R.color.text_3));
			}
		});
		rl_yb.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// When the flag is false the tap is dropped, and payType and the row styling stay
				// as they were.
				if(!payOptions.yb)return;
				payType = 2;
				rl_jd.setBackground(getContext().getResources().getDrawable(R.drawable.shape_gray_y));
				rl_yb.setBackground(getContext().getResources().getDrawable(R.drawable.shap_main_y_xian));
				rl_kn.setBackground(getContext().getResources().getDrawable(R.drawable.shape_gray_y));
				tv_jd.setTextColor(getContext().getResources().getColor(R.color.text_3));
				tv_yb.setTextColor(getContext().getResources().getColor(R.color.mainColor));
				tv_kn.setTextColor(getContext().getResources().getColor(R.color.text_3));
			}
		});
		rl_kn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!payOptions.kn)return;
				payType = 3;
				rl_jd.setBackground(getContext().getResources().getDrawable(R.drawable.shape_gray_y));
				rl_yb.setBackground(getContext().getResources().getDrawable(R.drawable.shape_gray_y));
				rl_kn.setBackground(getContext().getResources().getDrawable(R.drawable.shap_main_y_xian));
				tv_jd.setTextColor(getContext().getResources().getColor(R.color.text_3));
				tv_yb.setTextColor(getContext().getResources().getColor(R.color.text_3));
				tv_kn.setTextColor(getContext().getResources().getColor(R.color.mainColor));
			}
		});
	}


	/**
	 * Needs the views bound by onViewCreated first. The listener is installed as given, so
	 * dismissing on confirm is up to the caller.
	 */
	public void setOkListener(View.OnClickListener clickListener) {
		tv_ok.setOnClickListener(clickListener);
	}

	@Override
	public void onViewCreated(View contentView) {
		ButterKnife.bind(this, contentView);
	}
}
