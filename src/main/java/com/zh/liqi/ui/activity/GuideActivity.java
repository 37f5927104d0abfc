/*
 * Shows a swipeable first-run guide whose pages come from the server's init configuration.
 * `initView` finds the pager, indicator and complete button. `initData` sends the init request,
 * and on success the `guidance_diagram` list fills a `GuideAdapter` that is bound to the pager and
 * the indicator. A page-change callback shows the complete button only on the last page. Tapping
 * that button clears the first-install flag, opens category selection or home, and finishes.
 */
package com.zh.liqi.ui.activity;

import android.content.Intent;
import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import com.hjq.http.listener.HttpCallback;
import com.zh.liqi.R;

import app.aop.SingleClick;
import app.base.BaseActivity;
import app.config.AppConfig;
import app.http.ApiResponse;
import app.http.HttpCancelHelper;
import app.model.AppConfigBundle;
import app.api.InitRequest;
import app.ui.adapter.GuideAdapter;

import me.relex.circleindicator.CircleIndicator3;

/**
 * 引导页
 */
public final class GuideActivity extends BaseActivity {

    private ViewPager2 viewPager;
    private CircleIndicator3 indicator;
    private View completeButton;

    private GuideAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.guide_activity;
    }

    @Override
    public void initView() {
        viewPager = findViewById(R.id.vp_guide_pager);
        indicator = findViewById(R.id.cv_guide_indicator);

        completeButton = findViewById(R.id.btn_guide_complete);
        // Routes taps on the complete button to this activity's `onClick`.
        setOnClickListener(completeButton);
    }

    @Override
    public void initData() {
        loadGuidance();
    }

    private void loadGuidance() {
        HttpCancelHelper.createRequestH(GuideActivity.this).api(new InitRequest().setVersion("1.2.2").setLat("").setLng(""))
                .request(new HttpCallback<ApiResponse<AppConfigBundle>>(GuideActivity.this) {
                    @Override
                    public void onSucceed(ApiResponse<AppConfigBundle> data) {
                        // The adapter exists only after this callback runs, and
                        // `pageChangeCallback` calls `adapter.getItemCount()`, so the callback is
                        // registered below only after the adapter is set.
                        adapter = new GuideAdapter(GuideActivity.this);
                        adapter.setData(data.getData().appconfig.guidance_diagram);
                        viewPager.setAdapter(adapter);
                        viewPager.registerOnPageChangeCallback(pageChangeCallback);

                        indicator.setViewPager(viewPager);
                    }
                });
    }

    private final ViewPager2.OnPageChangeCallback pageChangeCallback = new ViewPager2.OnPageChangeCallback() {

        @Override
        public void onPageScrollStateChanged(int state) {
            if (state == ViewPager2.SCROLL_STATE_IDLE) {
                // The last-page check runs only once the scroll settles. For example, with 4 guide
                // pages, item 3 is the last, so the indicator hides and the button shows.
                boolean last = viewPager.getCurrentItem() == adapter.getItemCount() - 1;
                indicator.setVisibility(last ? View.INVISIBLE : View.VISIBLE);
                completeButton.setVisibility(last ? View.VISIBLE : View.INVISIBLE);
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // While the current item is still the last page, any nonzero pixel offset means the
            // user is dragging away from it. The indicator comes back at once, and the idle branch
            // above decides again when the scroll stops.
            if (viewPager.getCurrentItem() == adapter.getItemCount() - 1 && positionOffsetPixels > 0) {
                indicator.setVisibility(View.VISIBLE);
                completeButton.setVisibility(View.INVISIBLE);
            }
        }
    };

    @SingleClick
    @Override
    public void onClick(View view) {
        if (view == completeButton) {
            // The flag is cleared before navigating, so the next launch no longer treats the app
            // as newly installed.
            AppConfig.getInstance().setFirstInstall(false);
            if (AppConfig.getInstance().isFirstCategory()) {
                startActivity(new Intent(GuideActivity.this, CategoryActivity.class).putExtra("from","start"));
            } else {
                HomeActivity.startHome(getContext());
            }
            // The guide is finished so that back from the next screen does not return to it.
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration made in the request's success callback.
        viewPager.unregisterOnPageChangeCallback(pageChangeCallback);
    }
}
