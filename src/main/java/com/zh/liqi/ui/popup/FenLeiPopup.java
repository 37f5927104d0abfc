/*
 * Two-pane category picker. The left list holds CourseCategory items, and a two-column grid on the
 * right shows the son list of the selected one. initAdapters starts with the first category
 * selected and its children shown. A tap on the left moves the selection and swaps the grid's
 * data. Taps in the grid go to the listener the caller passed to setItemClickListener.
 */
package com.zh.liqi.ui.popup;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hjq.widget.layout.WrapRecyclerView;
import com.zh.liqi.R;

import com.hjq.base.BaseAdapter;
import app.model.CourseCategory;
import app.ui.adapter.ClassifyAdapter;
import app.ui.adapter.ClassifyChildAdapter;

import java.util.ArrayList;
import java.util.List;

import razerdp.util.animation.AnimationHelper;
import razerdp.util.animation.TranslationConfig;

import razerdp.basepopup.BasePopupWindow;

/**
 * 分类选择
 */
public class FenLeiPopup extends BasePopupWindow {

    @BindView(R.id.rv_list)
	public WrapRecyclerView rv_list;
    @BindView(R.id.rv_list_child)
	public WrapRecyclerView rv_list_child;

	/**
	 * Defaults to empty, but initAdapters reads index 0, so the caller must supply at least one
	 * category first.
	 */
	private List<CourseCategory> categories = new ArrayList<>();
	private ClassifyAdapter categoryAdapter;
	private ClassifyChildAdapter childAdapter;
	private BaseAdapter.OnItemClickListener itemClickListener;

	public FenLeiPopup(Context context) {
		super(context);
		setContentView(R.layout.popup_fenlei);
		setBackgroundColor(0);
	}

	public ClassifyAdapter getCategoryAdapter() {
		return categoryAdapter;
	}

	public ClassifyChildAdapter getChildAdapter() {
		return childAdapter;
	}


	/**
	 * Requires setCategories and setItemClickListener to be called first, since both are read only
	 * here. It also needs the views bound by onViewCreated.
	 */
	public void initAdapters(){
		categoryAdapter = new ClassifyAdapter(getContext());
		categoryAdapter.setSelectedPosition(0);
		categoryAdapter.setEditMode(true);
		categoryAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
				categoryAdapter.setSelectedPosition(position);
				// Rebinding every row lets both the previously selected and the newly selected
				// rows redraw.
				categoryAdapter.notifyDataSetChanged();
				// position indexes the adapter's current data, which is the categories list handed
				// over below.
				childAdapter.setData(categoryAdapter.getData().get(position).son);
			}
		});
		rv_list_child.setLayoutManager(new GridLayoutManager(getContext(),2,GridLayoutManager.VERTICAL,false));
		rv_list.setAdapter(categoryAdapter);
		childAdapter = new ClassifyChildAdapter(getContext());
		childAdapter.setEditMode(true);
		childAdapter.setOnItemClickListener(itemClickListener);
		rv_list_child.setAdapter(childAdapter);
		categoryAdapter.setData(categories);
		// Matches the selected position 0 set above, so on first show the grid belongs to the
		// highlighted category.
		childAdapter.setData(categories.get(0).son);
	}

	public void setItemClickListener(BaseAdapter.OnItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}


	public void setCategories(List<CourseCategory> categories) {
		this.categories = categories;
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
