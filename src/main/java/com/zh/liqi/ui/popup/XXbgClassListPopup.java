/*
 * Bottom-anchored popup that lists CourseSelection.ClassCourseItem entries through
 * ChapterTitleAdapter in the popup_class_center layout. The caller sets the items and click
 * listener, then calls initRecyclerView, which builds the adapter from them and logs the item
 * count. The popup slides up from the bottom when shown and back down when dismissed.
 */
package com.zh.liqi.ui.popup;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hjq.widget.layout.WrapRecyclerView;
import com.zh.liqi.R;

import com.hjq.base.BaseAdapter;
import shared.kit.log.AppLog;
import app.model.CourseSelection;
import app.ui.adapter.ChapterTitleAdapter;

import java.util.ArrayList;
import java.util.List;

import razerdp.util.animation.AnimationHelper;
import razerdp.util.animation.TranslationConfig;

import razerdp.basepopup.BasePopupWindow;

/** 班级选择 */
public class XXbgClassListPopup extends BasePopupWindow {

    @BindView(R.id.rv_list)
	public WrapRecyclerView rv_list;

	/**
	 * Starts empty, so initRecyclerView and the size log work without setClassList.
	 */
	private List<CourseSelection.ClassCourseItem> classList = new ArrayList<>();
	private ChapterTitleAdapter adapter;
	private BaseAdapter.OnItemClickListener itemClickListener;

	public XXbgClassListPopup(Context context) {
		super(context);
		setContentView(R.layout.popup_class_center);
		// Bottom gravity goes with the FROM_BOTTOM / TO_BOTTOM animations below, the same pair used by
		// CourseBuyPopup.
		setPopupGravity(Gravity.BOTTOM);
	}

	public ChapterTitleAdapter getAdapter() {
		return adapter;
	}

	/**
	 * Must run after setClassList and setItemClickListener, which are read only here. getAdapter
	 * returns null until this runs.
	 */
	public void initRecyclerView(){
		adapter = new ChapterTitleAdapter(getContext());
		adapter.setOnItemClickListener(itemClickListener);
		rv_list.setAdapter(adapter);
		adapter.setData(classList);

		// Logs the count as text, for example "3" for three items.
		AppLog.print(classList.size()+"");
	}

	public void setClassList(List<CourseSelection.ClassCourseItem> classList) {
		this.classList = classList;
	}

	public void setItemClickListener(BaseAdapter.OnItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	@Override
	public Animation onCreateDismissAnimation() {
		return AnimationHelper.asAnimation().withTranslation(TranslationConfig.TO_BOTTOM).toDismiss();
	}

	@Override
	public Animation onCreateShowAnimation() {
		return AnimationHelper.asAnimation().withTranslation(TranslationConfig.FROM_BOTTOM).toShow();
	}

	/**
	 * Binds rv_list so that initRecyclerView can use it.
	 */
	@Override
	public void onViewCreated(View contentView) {
		ButterKnife.bind(this, contentView);
	}

}
