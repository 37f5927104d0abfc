/*
 * A tag popup for MajorItem entries that reuses the popup_course_tag layout. Tags sit in wrapping
 * rows on a transparent background, and the popup slides in from the top. The caller sets the
 * list, the click listener and the multiSelect flag, then calls initRecyclerView, which builds a
 * YearTagAdapter from those values. getAdapter returns that adapter afterwards.
 */
package com.zh.liqi.ui.popup;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.hjq.widget.layout.WrapRecyclerView;
import com.zh.liqi.R;

import com.hjq.base.BaseAdapter;
import app.model.MajorItem;
import app.ui.adapter.YearTagAdapter;

import java.util.ArrayList;
import java.util.List;

import razerdp.util.animation.AnimationHelper;
import razerdp.util.animation.TranslationConfig;

import razerdp.basepopup.BasePopupWindow;

public class QusKmPopup extends BasePopupWindow {

    @BindView(R.id.rv_list)
	public WrapRecyclerView rv_list;

	private List<MajorItem> tagList = new ArrayList<>();
	/**
	 * False by default. Its only use is as the argument to the adapter's setShowYears, so it takes
	 * effect only if set before initRecyclerView.
	 */
	private boolean multiSelect = false;
	private YearTagAdapter adapter;
	private BaseAdapter.OnItemClickListener itemClickListener;

	public QusKmPopup(Context context) {
		super(context);
		setContentView(R.layout.popup_course_tag);
		setBackgroundColor(0);
	}

	public YearTagAdapter getAdapter() {
		return adapter;
	}

	/**
	 * All three settings are copied into a new adapter here. Later setter calls only change the
	 * fields, and getAdapter returns null until this has run once.
	 */
	public void initRecyclerView(){
		FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(getContext());
		flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);
		flexboxLayoutManager.setFlexWrap(FlexWrap.WRAP);
		flexboxLayoutManager.setJustifyContent(JustifyContent.FLEX_START);
		rv_list.setLayoutManager(flexboxLayoutManager);
		adapter = new YearTagAdapter(getContext());
		adapter.setShowYears(multiSelect);
		adapter.setOnItemClickListener(itemClickListener);
		rv_list.setAdapter(adapter);
		adapter.setData(tagList);
	}

	/**
	 * Stores the caller's list reference as is. If this is never called, the empty default list
	 * stays in place.
	 */
	public void setTagList(List<MajorItem> tagList) {
		this.tagList = tagList;
	}

	public void setItemClickListener(BaseAdapter.OnItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	public void setMultiSelect(boolean multiSelect){
		this.multiSelect = multiSelect;
	}

	@Override
	public Animation onCreateDismissAnimation() {
		return AnimationHelper.asAnimation().withTranslation(TranslationConfig.TO_TOP).toDismiss();
	}

	@Override
	public Animation onCreateShowAnimation() {
		return AnimationHelper.asAnimation().withTranslation(TranslationConfig.FROM_TOP).toShow();
	}

	@Override
	public void onViewCreated(View contentView) {
		ButterKnife.bind(this, contentView);
	}

}
