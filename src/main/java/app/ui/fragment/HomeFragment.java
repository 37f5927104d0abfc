/*
 * Drives a home screen made of a paged course list, an advert banner and a scrolling notice
 * marquee, each filled by its own HTTP request. initData and pull-to-refresh start all three
 * requests, while load-more fetches only the next page of notes. The shared page field decides
 * whether a list response replaces or appends data, and which refresh-layout indicator gets
 * finished; a failed load-more rolls it back. A main-thread event bus subscription reloads the
 * list and banner when the category changes. Two private routines tally simulated random draws and
 * log the counts.
 */
package app.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.hjq.widget.layout.WrapRecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.youth.banner.Banner;
import com.zh.liqi.R;
import com.zh.liqi.ui.activity.BrowserActivity;
import com.zh.liqi.ui.activity.CategoryActivity;
import com.zh.liqi.ui.activity.HomeActivity;
import com.zh.liqi.ui.activity.NoteDetailActivity;
import com.zh.liqi.ui.activity.NoteListActivity;
import com.zh.liqi.ui.activity.QusSelectCgmsActivity;
import com.zh.liqi.ui.activity.WebPicActivity;
import com.zh.liqi.widget.MarqueeTextView;

import app.aop.SingleClick;
import app.api.AdvertiseRequest;
import app.api.HomeIndexRequest;
import app.api.NewsOneRequest;
import app.base.BaseFragment;
import app.config.AppConfig;
import app.config.CommonUtils;
import app.config.ImageDisplayer;
import app.http.ApiResponse;
import app.http.HttpCancelHelper;
import app.model.ActionState;
import app.model.BannerInfo;
import app.model.CoursePage;
import app.model.Notice;
import app.ui.adapter.CourseAdapter;
import app.ui.listener.ViewClickListener;
import com.hjq.http.listener.HttpCallback;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class HomeFragment extends BaseFragment<HomeActivity> implements OnRefreshLoadMoreListener {

    @BindView(R.id.rl_refresh)
    public SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.rv_list)
    public WrapRecyclerView rv_list;

    @BindView(R.id.tv_category)
    public TextView tv_category;

    @BindView(R.id.tv_no_data)
    public TextView tv_no_data;

    @BindView(R.id.marqueeTv)
    public MarqueeTextView marqueeTv;

    @BindView(R.id.banner)
    public Banner banner;

    /**
     * One means the first page, whose response replaces the list; anything higher appends.
     */
    private int page = 1;
    private CourseAdapter adapter;

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    @Override
    public boolean isStatusBarEnabled() {
        // Inverts whatever the base class reports for status-bar handling.
        return !super.isStatusBarEnabled();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCategoryChanged(ActionState event) {
        // Only refresh events reload; other ActionState events are ignored, and the marquee is not
        // reloaded here.
        if (event.isRefresh()) {
            tv_category.setText(AppConfig.getInstance().getCategoryName());
            // Resetting to 1 makes the coming response replace the list rather than append to it.
            page = 1;

            loadNotes();
            loadBanners();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    public void initView() {
        // Registration lets onCategoryChanged receive ActionState events.
        registerEventBus();
        setOnClickListener(R.id.tv_category, R.id.iv_more, R.id.iv_cgms, R.id.iv_zjqy, R.id.iv_bwxk);
        mRefreshLayout.setOnRefreshLoadMoreListener(this);

        tv_category.setText(AppConfig.getInstance().getCategoryName());

        // The loadNotes callbacks dereference adapter, so it must exist before any list response
        // arrives.
        adapter = new CourseAdapter(getAttachActivity());
        rv_list.setAdapter(adapter);
    }

    @Override
    public void initData() {
        loadNotes();
        loadBanners();
        loadMarquee();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Back to 1 so onSucceed replaces the data and stopRefresh finishes the refresh indicator,
        // not load-more.
        page = 1;
        loadNotes();
        loadMarquee();
        loadBanners();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // For example, page 2 becomes 3 and page 3 is requested; if that fails, onFail restores 2.
        page = page + 1;
        loadNotes();
    }

    /**
     * The callback reads the page field when the response arrives, using it both to pick replace
     * or append and to pick which indicator to finish.
     */
    private void loadNotes() {
        showDialog();
        HttpCancelHelper
                .createRequestH(this)
                .api(new HomeIndexRequest().setCategoryId(getCategoryId()).setPage(page))
                .request(new HttpCallback<ApiResponse<CoursePage>>(this) {

                    @Override
                    public void onSucceed(ApiResponse<CoursePage> result) {
                        // Runs first so the indicator ends whether or not the list has data.
                        stopRefresh();

                        if (page == 1) {
                            // A zero total clears old rows and shows the empty-state text, so a
                            // category without notes never shows stale items.
                            if (result.getData().total > 0) {
                                tv_no_data.setVisibility(View.GONE);
                                adapter.setData(result.getData().data);
                            } else {
                                adapter.clearData();
                                tv_no_data.setVisibility(View.VISIBLE);
                            }
                        } else {
                            // Later pages are appended with no empty check.
                            adapter.addData(result.getData().data);
                        }

                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        failRefresh();
                        // The guard keeps page at 1 or more; failing page 3 leaves 2, so the next
                        // load-more asks for 3 again.
                        if (page > 1) {
                            page--;
                        }
                    }
                });
    }

    /**
     * Fetches adverts for the category id held in AppConfig.
     */
    private void loadBanners() {
        showDialog();
        HttpCancelHelper
                .createRequestH(this)
                .api(new AdvertiseRequest().setDaleiId(AppConfig.getInstance().getCategoryId()))
                .request(new HttpCallback<ApiResponse<List<BannerInfo>>>(this) {

                    @Override
                    public void onSucceed(ApiResponse<List<BannerInfo>> result) {
                        // An empty list leaves whatever the banner already shows untouched.
                        if (result.getData().size() > 0) {
                            showBanners(result.getData());
                        }
                    }
                });
    }

    private void loadMarquee() {
        showDialog();
        HttpCancelHelper
                .createRequestH(this)
                .api(new NewsOneRequest())
                .request(new HttpCallback<ApiResponse<List<Notice>>>(this) {

                    @Override
                    public void onSucceed(ApiResponse<List<Notice>> result) {
                        showMarquee(result.getData());
                    }
                });
    }

    /**
     * The click handler looks up the notice at the marquee's current index at click time and sends
     * it as the bean extra.
     */
    public void showMarquee(List<Notice> notices) {
        marqueeTv.setList(notices, new ViewClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), NoteDetailActivity.class)
                        .putExtra("bean", (Serializable) notices.get(marqueeTv.getCurrentIndex())));
            }
        });
    }

    @SingleClick
    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        // Handles the five ids registered in initView, each opening its own screen.
        switch (v.getId()) {
            case R.id.tv_category:
                startActivity(CategoryActivity.class);
                break;
            case R.id.iv_more:
                startActivity(NoteListActivity.class);
                break;
            case R.id.iv_cgms:
                startActivity(QusSelectCgmsActivity.class);
                break;
            case R.id.iv_zjqy:
                // Opens a fixed web page in BrowserActivity.
                BrowserActivity.start(getAttachActivity(), "http://www.school.example/addons/hcreate/index/index/#/?id=1");
                break;
            case R.id.iv_bwxk:
                // Carries a fixed from extra to WebPicActivity.
                startActivity(new Intent(getAttachActivity(), WebPicActivity.class)
                        .putExtra("from", "bwxk"));
                break;
        }
    }

    /**
     * Configures the banner fully and then starts it, with a 4000 ms delay between automatic
     * slides.
     */
    private void showBanners(List<BannerInfo> banners) {
        banner.setBannerStyle(1);
        banner.setImageLoader(new ImageDisplayer().setType(1));
        banner.setImages(banners);
        banner.setBannerAnimation(Transformer.Default);
        banner.isAutoPlay(true);
        banner.setDelayTime(4000);
        banner.setIndicatorGravity(5);

        // The position indexes the same list passed to setImages, so clicks map to the matching
        // BannerInfo.
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // A non-empty link opens in BrowserActivity.
                if (!isEmpty(banners.get(position).url)) {
                    BrowserActivity.start(getAttachActivity(), banners.get(position).url);
                }
            }
        });

        // Called after all setters so the images, loader and listener are in place when playback
        // begins.
        banner.start();
    }

    /**
     * The null check skips finishing when the layout is not bound; page 1 means a refresh was
     * pending, otherwise a load-more.
     */
    private void stopRefresh() {
        if (mRefreshLayout != null) {
            if (page == 1) {
                mRefreshLayout.finishRefresh();
            } else {
                mRefreshLayout.finishLoadMore();
            }
        }
    }

    /**
     * Passing false finishes the pending indicator as a failure.
     */
    private void failRefresh() {
        if (mRefreshLayout != null) {
            if (page == 1) {
                mRefreshLayout.finishRefresh(false);
            } else {
                mRefreshLayout.finishLoadMore(false);
            }
        }
    }

    /**
     * 模拟篮球开奖号码（蓝球）
     * 双色球：从1-16中随机选号(可重复)，统计各号码出现次数并按次数排序
     *
     */
    private void simulateBlueBalls() {
        // Builds 10000 draws, then counts each ball from 1 to 16 with Collections.frequency, which
        // scans the whole draw list once per ball.
        List<Integer> tempList = new ArrayList<>();
        //创建这次模拟的随机事件:从中选号，指定模拟次数
        for (int i = 0; i < 10000; i++) {
            tempList.add(CommonUtils.randomInt(1, 16));
        }

        List<Integer> ballList = new ArrayList<>();
        for (int i = 1; i <= 16; i++) {
            ballList.add(i);
        }

        Map<Integer, Integer> map = new HashMap<>();
        for (int i = 0; i < ballList.size(); i++) {
            // A drawn value outside 1 to 16 is never counted, because only those keys are looked
            // up.
            int frequency = Collections.frequency(tempList, ballList.get(i));
            map.put(ballList.get(i), frequency);
        }

        List<Map.Entry<Integer, Integer>> mapList = new ArrayList<>(map.entrySet());

        // Collections.sort is stable, so balls with equal counts keep the HashMap's iteration
        // order.
        Collections.sort(mapList, new Comparator<Map.Entry<Integer, Integer>>() {
            @Override
            public int compare(
                    Map.Entry<Integer, Integer> mapping1, Map.Entry<Integer, Integer> mapping2) {
                // Arguments are reversed to sort by count descending; an entry with 700 sorts
                // before one with 600.
                return mapping2.getValue().compareTo(mapping1.getValue());
            }
        });
        // Each entry prints as ball=count, e.g. 7=660.
        Log.d("ssq_", "篮球：" + mapList.toString());
    }

    /**
     * 模拟红球开奖号码
     * 双色球：从1-33中随机选号(可重复)，统计各号码出现次数并按次数排序
     *
     */
    private void simulateRedBalls() {
        // Same tally as the blue routine over balls 1 to 33: 10000 draws, one frequency scan per
        // ball.
        List<Integer> tempList = new ArrayList<>();
        //创建这次模拟的随机事件:从中选号，指定模拟次数
        for (int i = 0; i < 10000; i++) {
            tempList.add(CommonUtils.randomInt(1, 33));
        }

        List<Integer> ballList = new ArrayList<>();
        for (int i = 1; i <= 33; i++) {
            ballList.add(i);
        }

        Map<Integer, Integer> map = new HashMap<>();
        for (int i = 0; i < ballList.size(); i++) {
            // Values outside 1 to 33 are never counted.
            int frequency = Collections.frequency(tempList, ballList.get(i));
            map.put(ballList.get(i), frequency);
        }

        List<Map.Entry<Integer, Integer>> mapList = new ArrayList<>(map.entrySet());

        Collections.sort(mapList, new Comparator<Map.Entry<Integer, Integer>>() {
            @Override
            public int compare(
                    Map.Entry<Integer, Integer> mapping1, Map.Entry<Integer, Integer> mapping2) {
                // Reversed operands give descending count order; ties keep HashMap order since the
                // sort is stable.
                return mapping2.getValue().compareTo(mapping1.getValue());
            }
        });
        // Logs under the same tag as the blue tally, with a different label.
        Log.d("ssq_", "红球：" + mapList.toString());
    }

}
