/*
 * Shows a full-screen pager of pictures, opened through the static start helpers. start puts the
 * list and the start index into the Intent. initData reads them back and wraps an
 * ImagePreviewAdapter in a RecyclerPagerAdapter. It shows no indicator for one picture, a dot
 * indicator for 2 to 9, and an "n/total" text for 10 or more. Tapping a picture closes the screen.
 */
package com.zh.liqi.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.base.BaseAdapter;
import com.hjq.base.RecyclerPagerAdapter;
import com.zh.liqi.R;

import app.aop.ActivityLauncher;
import app.aop.IgnoreLogin;
import app.base.BaseActivity;
import app.ui.adapter.ImagePreviewAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import me.relex.circleindicator.CircleIndicator;

public final class ImagePreviewActivity extends BaseActivity
        implements ViewPager.OnPageChangeListener, BaseAdapter.OnItemClickListener {

    /**
     * Opens the preview at the first picture.
     */
    public static void startPreview(Context context, List<String> list) {
        start(context, list, 0);
    }

    /**
     * Wraps one picture in a one-item list, so the preview has no indicator.
     */
    public static void start(Context context, String picture) {
        ArrayList<String> list = new ArrayList<>(1);
        list.add(picture);
        startPreview(context, list);
    }

    @IgnoreLogin
    @ActivityLauncher
    public static void start(Context context, List<String> list, int index) {
        // A null or empty list starts nothing.
        if (list == null || list.isEmpty()) {
            return;
        }

        Intent intent = new Intent(context, ImagePreviewActivity.class);
        // Very large lists are reduced to the selected picture only
        if (list.size() > 2500) {
            list = Collections.singletonList(list.get(index));
        }

        // putExtra needs an ArrayList<String>, so any other List type is copied into one.
        if (list instanceof ArrayList) {
            intent.putExtra("picture", (ArrayList<String>) list);
        } else {
            intent.putExtra("picture", new ArrayList<>(list));
        }

        intent.putExtra("index", index);

        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        context.startActivity(intent);
    }

    private ViewPager viewPager;
    private CircleIndicator indicator;
    private TextView indicatorText;

    private ImagePreviewAdapter pictureAdapter;

    @NonNull
    @Override
    public ImmersionBar getStatusBarConfig() {
        // Hides both the status bar and the navigation bar for the full-screen view.
        return super.getStatusBarConfig().hideBar(BarHide.FLAG_HIDE_BAR);
    }

    @Override
    public int getLayoutId() {
        return R.layout.image_preview_activity;
    }

    @Override
    public void initView() {
        viewPager = findViewById(R.id.vp_image_preview_pager);
        indicator = findViewById(R.id.ci_image_preview_indicator);
        indicatorText = findViewById(R.id.tv_image_preview_indicator);
    }

    @Override
    public void initData() {
        ArrayList<String> list = getStringArrayList("picture");
        if (list == null || list.isEmpty()) {
            finish();
            return;
        }

        pictureAdapter = new ImagePreviewAdapter(this);
        pictureAdapter.setData(list);
        pictureAdapter.setOnItemClickListener(this);
        viewPager.setAdapter(new RecyclerPagerAdapter(pictureAdapter));

        if (list.size() != 1) {
            if (list.size() < 10) {
                indicator.setVisibility(View.VISIBLE);
                indicator.setViewPager(viewPager);
            } else {
                indicatorText.setVisibility(View.VISIBLE);
                viewPager.addOnPageChangeListener(this);
            }

            // An index at or past the end of the list is ignored, and the pager stays on the first
            // picture.
            int index = getInt("index");
            if (index < list.size()) {
                viewPager.setCurrentItem(index);
                // Called directly so the text indicator is set even when setCurrentItem does not
                // change the page, as with index 0.
                onPageSelected(index);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Removing a listener that was never added, as in dot mode, is harmless.
        super.onDestroy();
        viewPager.removeOnPageChangeListener(this);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onPageSelected(int position) {
        // Example: position 4 of 12 pictures shows "5/12".
        indicatorText.setText((position + 1) + "/" + pictureAdapter.getItemCount());
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
        // The check keeps a second tap during the closing animation from calling finish again.
        if (!isFinishing()) {
            finish();
        }
    }

    @Override
    public boolean isSwipeBackEnabled() {
        // Swipe-back is off, so horizontal swipes go to the pager.
        return false;
    }
}
