/*
 * A list of wrapping GroupItem tags on a transparent background that slides in from the top. The
 * caller supplies the tags and click listener with setTagList and setItemClickListener, then calls
 * initRecyclerView. That call builds a ChoiceTagAdapter2 from them, and getAdapter hands that
 * adapter to the caller afterwards.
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
import app.model.GroupItem;
import app.ui.adapter.ChoiceTagAdapter2;

import java.util.ArrayList;
import java.util.List;

import razerdp.util.animation.AnimationHelper;
import razerdp.util.animation.TranslationConfig;

import razerdp.basepopup.BasePopupWindow;

public class CourseTagPopup extends BasePopupWindow {

    @BindView(R.id.rv_list)
	public WrapRecyclerView rv_list;

	/**
	 * Defaults to an empty list, so initRecyclerView still works if setTagList is never called.
	 */
	private List<GroupItem> tagList = new ArrayList<>();
	private ChoiceTagAdapter2 adapter;
	private BaseAdapter.OnItemClickListener itemClickListener;

	public CourseTagPopup(Context context) {
		super(context);
		setContentView(R.layout.popup_course_tag);
		// Colour 0 is fully transparent, so no tinted backdrop is drawn behind the content.
		setBackgroundColor(0);
	}

	public ChoiceTagAdapter2 getAdapter() {
		return adapter;
	}

	/**
	 * Reads tagList and itemClickListener at call time, so setting either afterwards does not
	 * reach the adapter. Each call creates a new adapter, and getAdapter returns null until the
	 * first call.
	 */
	public void initRecyclerView(){
		FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(getContext());
		flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);
		flexboxLayoutManager.setFlexWrap(FlexWrap.WRAP);
		flexboxLayoutManager.setJustifyContent(JustifyContent.FLEX_START);
		rv_list.setLayoutManager(flexboxLayoutManager);
		adapter = new ChoiceTagAdapter2(getContext());
		adapter.setOnItemClickListener(itemClickListener);
		rv_list.setAdapter(adapter);
		adapter.setData(tagList);
	}

	public void setTagList(List<GroupItem> tagList) {
		this.tagList = tagList;
	}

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
