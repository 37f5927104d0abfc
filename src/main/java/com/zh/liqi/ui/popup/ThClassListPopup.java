/*
 * A plain list of GroupItem titles shown through SimpleTitleAdapter in the popup_course_tag
 * layout. It has a transparent backdrop and slides in from the top. The class list and item click
 * listener must be set before initRecyclerView, which creates the adapter and reads both values
 * once.
 */
package com.zh.liqi.ui.popup;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hjq.widget.layout.WrapRecyclerView;
import com.zh.liqi.R;

import com.hjq.base.BaseAdapter;
import app.model.GroupItem;
import app.ui.adapter.SimpleTitleAdapter;

import java.util.ArrayList;
import java.util.List;

import razerdp.util.animation.AnimationHelper;
import razerdp.util.animation.TranslationConfig;

import razerdp.basepopup.BasePopupWindow;

public class ThClassListPopup extends BasePopupWindow {

    @BindView(R.id.rv_list)
	public WrapRecyclerView rv_list;

	/**
	 * Empty by default, so the list shows no rows if setClassList is skipped.
	 */
	private List<GroupItem> classList = new ArrayList<>();
	private SimpleTitleAdapter adapter;
	private BaseAdapter.OnItemClickListener itemClickListener;

	public ThClassListPopup(Context context) {
		super(context);
		setContentView(R.layout.popup_course_tag);
		setBackgroundColor(0);
	}

	public SimpleTitleAdapter getAdapter() {
		return adapter;
	}

	/**
	 * Creates a new adapter on each call, and getAdapter returns null until the first one exists.
	 */
	public void initRecyclerView(){
		adapter = new SimpleTitleAdapter(getContext());
		adapter.setOnItemClickListener(itemClickListener);
		rv_list.setAdapter(adapter);
		adapter.setData(classList);
	}

	/**
	 * Replaces the list that initRecyclerView hands to the adapter.
	 */
	public void setClassList(List<GroupItem> classList) {
		this.classList = classList;
	}

	/**
	 * Takes effect only on adapters built by a later initRecyclerView call.
	 */
	public void setItemClickListener(BaseAdapter.OnItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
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
