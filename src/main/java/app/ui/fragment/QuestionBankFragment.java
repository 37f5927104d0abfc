/*
 * Shows the question-bank home screen: a banner carousel for the currently selected category and a
 * set of tiles that open practice, record and ranking screens. The fragment registers with
 * EventBus in initView. When an ActionState event flagged as a refresh arrives, it updates the
 * category label and reloads the banners on the main thread. Banner data comes from GetExamLunbo,
 * keyed by the category ID stored in AppConfig. Failures show an error page whose retry repeats
 * the same request.
 */
package app.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.youth.banner.Banner;
import com.zh.liqi.R;
import com.zh.liqi.ui.activity.BrowserActivity;
import com.zh.liqi.ui.activity.CategoryActivity;
import com.zh.liqi.ui.activity.HomeActivity;
import com.zh.liqi.ui.activity.QusErrorListActivity;
import com.zh.liqi.ui.activity.QusMrylActivity;
import com.zh.liqi.ui.activity.QusRecordListActivity;
import com.zh.liqi.ui.activity.QusResultTopActivity;
import com.zh.liqi.ui.activity.QusScListActivity;
import com.zh.liqi.ui.activity.QusSelectCgmsActivity;
import com.zh.liqi.ui.activity.QusTestResultActivity;
import com.zh.liqi.ui.activity.QusTopErrorListActivity;
import com.zh.liqi.ui.activity.QusTopListActivity;
import com.zh.liqi.widget.StatusLayout;

import butterknife.BindView;

import com.hjq.http.listener.HttpCallback;
import app.action.ActivityActions;
import app.aop.SingleClick;
import app.base.BaseFragment;
import app.model.ActionState;
import app.api.GetExamLunbo;
import app.http.ApiResponse;
import app.http.HttpCancelHelper;
import app.model.ShareItem;
import app.config.AppConfig;
import app.config.ImageDisplayer;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 题库
 */
public final class QuestionBankFragment extends BaseFragment<HomeActivity> implements ActivityActions, OnRefreshListener {

    @BindView(R.id.hl_hint)
    public StatusLayout mStatusLayout;
    @BindView(R.id.rl_refresh)
    public SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.banner)
    public Banner banner;

    @BindView(R.id.tv_category)
    public TextView tv_category;

    public static QuestionBankFragment newInstance() {
        return new QuestionBankFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_tiku;
    }

    @Override
    public void initData() {
        // The first load uses whatever category AppConfig holds when the fragment starts.
        loadBanners();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCategoryChanged(ActionState state) {
        if (state.isRefresh()){
            // The label uses getCategoryFinalName and loadBanners uses getCategoryFinalId, so both
            // follow the same AppConfig selection.
            tv_category.setText(AppConfig.getInstance().getCategoryFinalName());
            loadBanners();
        }
    }

    @Override
    public boolean isStatusBarEnabled() {
        return !super.isStatusBarEnabled();
    }

    @Override
    public StatusLayout getStatusLayout() {
        return mStatusLayout;
    }

    @Override
    public void initView() {
        // Registration comes first so onCategoryChanged can receive events once the view exists.
        registerEventBus();
        initTitleBar();
        hideLoading();
        // The label is filled from AppConfig here and afterwards only through onCategoryChanged.
        tv_category.setText(AppConfig.getInstance().getCategoryFinalName());
        hideLoading();
        // Every id listed here is handled by a case in onClick.
        setOnClickListener(R.id.tv_category,R.id.rl_zjlx,R.id.rl_lnzt,R.id.rl_mnlx,R.id.rl_fzmk,R.id.rl_cgmk,R.id.rl_gpct,
                R.id.ll_zt,R.id.ll_ct,R.id.ll_sc,R.id.ll_kscj,R.id.ll_ksph,R.id.ll_mryl);

        mRefreshLayout.setOnRefreshListener(this);
    }

    @Override
    @SingleClick
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_category://选择分类
                startActivity(CategoryActivity.class);
                break;
            case R.id.ll_zt://做题记录
                startActivity(QusRecordListActivity.class);
                break;
            case R.id.ll_ct://错题
                startActivity(QusErrorListActivity.class);
                break;
            case R.id.ll_sc://收藏
                startActivity(QusScListActivity.class);
                break;
            case R.id.ll_kscj://考试成绩
                startActivity(QusTestResultActivity.class);
                break;
            case R.id.ll_ksph://考试排行
                startActivity(QusResultTopActivity.class);
                break;
            case R.id.ll_mryl://每日一练
                startActivity(QusMrylActivity.class);
                break;
            case R.id.rl_zjlx://章节练习
                    // QusTopListActivity serves four tiles, which differ only in the type extra,
                    // from 1 to 4.
                    startActivity(new Intent(getContext(), QusTopListActivity.class).putExtra("type",1));
                break;
            case R.id.rl_lnzt://历年真题
                    startActivity(new Intent(getContext(), QusTopListActivity.class).putExtra("type",2));
                break;
            case R.id.rl_mnlx://模拟练习
                    startActivity(new Intent(getContext(), QusTopListActivity.class).putExtra("type",3));
                break;
            case R.id.rl_fzmk:
                    startActivity(new Intent(getContext(), QusTopListActivity.class).putExtra("type",4));
                break;
            case R.id.rl_cgmk:
                startActivity(QusSelectCgmsActivity.class);
                break;
            case R.id.rl_gpct://高频错题
                startActivity(QusTopErrorListActivity.class);
                break;
        }
    }

    //顶部数据
    private void loadBanners(){
        // The category ID is read at request time, so a retry or pull-to-refresh always uses the
        // current selection.
        HttpCancelHelper.createRequestH(this)
                .api(new GetExamLunbo().setDaleiId(AppConfig.getInstance().getCategoryFinalId()))
                .request(new HttpCallback<ApiResponse<List<ShareItem>>>(this){

                    @Override
                    public void onSucceed(ApiResponse<List<ShareItem>> result) {
                        // The pull-to-refresh indicator is ended even when the load came from
                        // initData or an event.
                        mRefreshLayout.finishRefresh();
                        showComplete();
                        // An empty list leaves the banner untouched, so any images shown before
                        // stay visible.
                        if (result.getData().size()>0){
                            showBanners(result.getData());
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        mRefreshLayout.finishRefresh(false);
                        // The retry hides the loading view and repeats the same banner request.
                        showError(v -> {
                            hideLoading();
                            loadBanners();
                        });
                    }
                });
    }

    private void showBanners(List<ShareItem> banners){
        // Configures the carousel on each load: images drawn through ImageDisplayer, auto-play
        // with 4000 ms between pages, then start.
        banner.setBannerStyle(1);
        banner.setImageLoader(new ImageDisplayer().setType(2));
        banner.setImages(banners);
        banner.setBannerAnimation(com.youth.banner.Transformer.Default);
        banner.isAutoPlay(true);
        banner.setDelayTime(4000);
        banner.setIndicatorGravity(5);
        // The listener reads from the same list passed in, so the position maps directly to a
        // ShareItem.
        banner.setOnBannerListener(new com.youth.banner.listener.OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // A non-empty link opens in BrowserActivity.
                if (!isEmpty(banners.get(position).url)){
                    BrowserActivity.start(getAttachActivity(), banners.get(position).url);
                }
            }
        });
        // start applies the settings above and shows the images.
        banner.start();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Pulling to refresh reloads only the banners. The category label is refreshed only
        // through onCategoryChanged.
        loadBanners();
    }
}
