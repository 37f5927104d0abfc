/*
 * Grid layout manager that computes the RecyclerView's own size from its items instead of taking
 * the parent's size. onMeasure calls measureItem for each position. measureItem measures a sample
 * child using the manager's padding and the child's layout params, and writes its size, margins
 * included, into the shared measuredSize array. onMeasure then adds one extent per row (vertical)
 * or per column (horizontal) and takes the cross size from the first item; an EXACTLY spec still
 * wins.
 */
package com.zh.liqi.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 按子项尺寸重新测量自身宽高的 GridLayoutManager
 */
public class FullyGridLayoutManager extends GridLayoutManager {

    public FullyGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public FullyGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }
    /**
     * Reused output buffer, with width at index 0 and height at index 1; it keeps its previous
     * values when a measurement is skipped or throws.
     */
    private int[] measuredSize = new int[2];
    public final RecyclerView.State state = new RecyclerView.State();


    private void measureItem(RecyclerView.Recycler recycler, int position, int widthSpec, int heightSpec, int[] measuredSize) {
        // Positions at or past the adapter's item count leave measuredSize untouched.
        if (position < getItemCount()) {
            try {
                // 这里我们取第一个来计算测量信息吧
                View view = recycler.getViewForPosition(0);
                if (view != null) {
                    RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) view.getLayoutParams();
                    // The child specs subtract the manager's padding from the given spec and apply
                    // the child's layout params width and height.
                    final int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec, getPaddingTop() + getPaddingBottom(), p.height);
                    final int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec, getPaddingLeft() + getPaddingRight(), p.width);
                    view.measure(childWidthSpec, childHeightSpec);
                    measuredSize[0] = view.getMeasuredWidth() + p.leftMargin + p.rightMargin;
                    measuredSize[1] = view.getMeasuredHeight() + p.bottomMargin + p.topMargin;
                    // Returns the measured view to the recycler so the following layout pass can
                    // reuse it.
                    recycler.recycleView(view);
                }
            } catch (Exception e) {
                // 最后Catch一下异常吧，说不定又出现了，比如IndexOutOfBoundsException什么的等等
                e.printStackTrace();
            }

        }
    }
    /**
     * 重写 onMeasure 方法
     */
    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {

        // 获取 宽、高 对应的模式 和 测量大小
        int widthMode = View.MeasureSpec.getMode(widthSpec);
        int heightMode = View.MeasureSpec.getMode(heightSpec);
        int widthSize = View.MeasureSpec.getSize(widthSpec);
        int heightSize = View.MeasureSpec.getSize(heightSpec);

        int width = 0;
        int height = 0;
        int count = getItemCount();
        int span = getSpanCount();
        // Example, vertical, span 3, 7 items each 100 high with margins: rows start at i = 0, 3
        // and 6, so height becomes 300 and width is the first item's width; with no items both
        // stay 0.
        for (int i = 0; i < count; i++) {

            // 重新new一个 widthSpec 和 heightSpec
            int widthSpec02 = View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED);
            int heightSpec02 = View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED);

            // measure 子View
            measureItem(recycler, i, widthSpec02, heightSpec02, measuredSize);

            // 根据方向（水平或垂直），调整宽、高大小
            if (getOrientation() == HORIZONTAL) {

                if (i % span == 0) {
                    width = width + measuredSize[0];
                }
                if (i == 0) {
                    height = measuredSize[1];
                }

            } else {
                if (i % span == 0) {
                    height = height + measuredSize[1];
                }
                if (i == 0) {
                    width = measuredSize[0];
                }
            }
        }

        // 根据模式,设置 宽、高
        if (widthMode == View.MeasureSpec.EXACTLY) {
            width = widthSize;
        }

        if (heightMode == View.MeasureSpec.EXACTLY) {
            height = heightSize;
        }

        // 设置 MeasuredDimension
        setMeasuredDimension(width, height);

    }
}
