/*
 * Bottom sheet for buying a course. bindData fills two wrapping tag lists from a CourseDetail: a
 * multi-select list from group_name and a second list from quanke_group. It also sets the title.
 * The two lists exclude each other: a tap in either clears the other's selection and rewrites the
 * price and the struck-through old price from the list just tapped. The caller wires btn_ok with
 * setOkListener and reads totals through getTagPrice and getQuankePrice.
 */
package com.zh.liqi.ui.popup;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.hjq.widget.layout.WrapRecyclerView;
import com.zh.liqi.R;

import com.hjq.base.BaseAdapter;
import app.model.CourseDetail;
import app.ui.adapter.ChoiceTagAdapter2;
import app.ui.adapter.SelectableTagAdapter;
import app.config.CommonUtils;

import razerdp.util.animation.AnimationHelper;
import razerdp.util.animation.TranslationConfig;

import razerdp.basepopup.BasePopupWindow;

public class CourseBuyPopup extends BasePopupWindow {

	@BindView(R.id.tv_title)
	public TextView tv_title;
	@BindView(R.id.rv_list)
	public WrapRecyclerView rv_list;
	@BindView(R.id.rv_list_qk)
	public WrapRecyclerView rv_list_qk;
	@BindView(R.id.btn_ok)
	public Button btn_ok;
	@BindView(R.id.tv_old_price)
	public TextView tv_old_price;
	@BindView(R.id.tv_price)
	public TextView tv_price;

	/**
	 * Both adapters exist only after bindData, and each list's click handler reaches into the
	 * other list's adapter.
	 */
	private ChoiceTagAdapter2 tagAdapter;
	private SelectableTagAdapter quankeAdapter;


	/**
	 * Returns 0 until bindData has created the adapter, and the adapter's selected total after
	 * that.
	 */
	public float getTagPrice(){
		if(tagAdapter == null) return 0;
		return tagAdapter.getSelectedPrice();
	}

	public float getQuankePrice(){
		if(quankeAdapter == null) return 0;
		return quankeAdapter.getSelectedMoney();
	}

	public CourseBuyPopup(Context context) {
		super(context);
		setContentView(R.layout.popup_course_buy);
	}

	/**
	 * Needs the views bound by onViewCreated and a non-null course. Calling it again replaces both
	 * adapters with new ones.
	 */
	public void bindData(CourseDetail course) {
		CommonUtils.setStrikeThrough(tv_old_price);
		FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(getContext());
		flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);
		flexboxLayoutManager.setFlexWrap(FlexWrap.WRAP);
		flexboxLayoutManager.setJustifyContent(JustifyContent.FLEX_START);
		rv_list.setLayoutManager(flexboxLayoutManager);
		tagAdapter = new ChoiceTagAdapter2(getContext());
		tagAdapter.setMultiSelect(true);
		tagAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
				tagAdapter.toggleSelection(position);
				// Clearing the other list keeps the two totals apart, so after any tap at most one
				// list holds a selection.
				quankeAdapter.clearSelection();
				// In this list both price fields show the same selected total. For example, a
				// total of 99f gives "¥99.0" in each, because concatenating a float prints at
				// least one decimal.
				tv_price.setText("¥"+tagAdapter.getSelectedPrice());
				tv_old_price.setText("¥"+tagAdapter.getSelectedPrice());
			}
		});
		rv_list.setAdapter(tagAdapter);
		tagAdapter.setData(course.group_name);

		FlexboxLayoutManager flexboxLayoutManager2 = new FlexboxLayoutManager(getContext());
		flexboxLayoutManager2.setFlexDirection(FlexDirection.ROW);
		flexboxLayoutManager2.setFlexWrap(FlexWrap.WRAP);
		flexboxLayoutManager2.setJustifyContent(JustifyContent.FLEX_START);
		rv_list_qk.setLayoutManager(flexboxLayoutManager2);
		quankeAdapter = new SelectableTagAdapter(getContext());
		quankeAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
				quankeAdapter.toggleItem(position);
				tagAdapter.clearSelection();
				// Here the two fields differ, because the current and old totals come from
				// separate adapter getters.
				tv_price.setText("¥"+quankeAdapter.getSelectedMoney());
				tv_old_price.setText("¥"+quankeAdapter.getSelectedOldMoney());
			}
		});
		rv_list_qk.setAdapter(quankeAdapter);
		quankeAdapter.setData(course.quanke_group);

		tv_title.setText(course.title);
	}

	public void setOkListener(android.view.View.OnClickListener clickListener) {
		btn_ok.setOnClickListener(clickListener);
	}

	@Override
	public Animation onCreateDismissAnimation() {
		// Slides down off the screen on dismiss, the reverse of the show animation below.
		return AnimationHelper.asAnimation().withTranslation(TranslationConfig.TO_BOTTOM).toDismiss();
	}

	@Override
	public Animation onCreateShowAnimation() {
		return AnimationHelper.asAnimation().withTranslation(TranslationConfig.FROM_BOTTOM).toShow();
	}

	@Override
	public void onViewCreated(View contentView) {
		// Binds the @BindView fields. Every other method that touches a view relies on this having
		// run.
		ButterKnife.bind(this, contentView);
	}

}
