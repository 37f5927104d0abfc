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

import e.l.d.m.a_2;
import app.action.ActivityActions;
import app.aop.SingleClick;
import app.base.BaseFragment2;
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
public final class QuestionBankFragment extends BaseFragment2<HomeActivity> implements ActivityActions, OnRefreshListener {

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
        loadBanners();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserInfoChanged(ActionState state) {
        // Events without the refresh flag are ignored.
        if (state.isRefresh()){
            // The category may have changed, so the label is updated and the banners are reloaded
            // for the new category id.
            tv_category.setText(AppConfig.getInstance().getCategoryFinalName());
            loadBanners();
        }
    }

    @Override
    public boolean isLazyLoadEnabled() {
        // Returns the opposite of the base class setting rather than a fixed value.
        return !super.isLazyLoadEnabled();
    }

    @Override
    public StatusLayout getStatusLayout() {
        return mStatusLayout;
    }

    @Override
    public void initView() {
        initTitleBar();
        hideLoading();
        tv_category.setText(AppConfig.getInstance().getCategoryFinalName());
        hideLoading();
        setClickListeners(R.id.tv_category,R.id.rl_zjlx,R.id.rl_lnzt,R.id.rl_mnlx,R.id.rl_fzmk,R.id.rl_cgmk,R.id.rl_gpct,
                R.id.ll_zt,R.id.ll_ct,R.id.ll_sc,R.id.ll_kscj,R.id.ll_ksph,R.id.ll_mryl);

        mRefreshLayout.b0(this);
    }

    @Override
    @SingleClick
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_category://选择分类
                openActivity(CategoryActivity.class);
                break;
            case R.id.ll_zt://做题记录
                openActivity(QusRecordListActivity.class);
                break;
            case R.id.ll_ct://错题
                openActivity(QusErrorListActivity.class);
                break;
            case R.id.ll_sc://收藏
                openActivity(QusScListActivity.class);
                break;
            case R.id.ll_kscj://考试成绩
                openActivity(QusTestResultActivity.class);
                break;
            case R.id.ll_ksph://考试排行
                openActivity(QusResultTopActivity.class);
                break;
            case R.id.ll_mryl://每日一练
                openActivity(QusMrylActivity.class);
                break;
            case R.id.rl_zjlx://章节练习
                    // QusTopListActivity shows a different list for each type value: 1 chapters, 2
                    // past papers, 3 mock practice, 4 the unlabeled entry.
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
                openActivity(QusSelectCgmsActivity.class);
                break;
            case R.id.rl_gpct://高频错题
                openActivity(QusTopErrorListActivity.class);
                break;
        }
    }

    //顶部数据
    private void loadBanners(){
        HttpCancelHelper.createRequestH(this)
                .a(new GetExamLunbo().setDaleiId(AppConfig.getInstance().getCategoryFinalId()))
                .l(new a_2<ApiResponse<List<ShareItem>>>(this){

                    @Override
                    public void F(ApiResponse<List<ShareItem>> result) {
                        mRefreshLayout.R();
                        showContent();
                        // An empty list leaves the banner as it was, so a previous category's
                        // images stay on screen.
                        if (result.getData().size()>0){
                            showBanners(result.getData());
                        }
                    }

                    @Override
                    public void x0(Exception e) {
                        super.x0(e);
                        mRefreshLayout.m(false);
                        // Any failure here covers the whole content with the retry view, even if
                        // banners were already shown.
                        showErrorRetry(v -> {
                            hideLoading();
                            loadBanners();
                        });
                    }
                });
    }

    private void showBanners(List<ShareItem> banners){
        banner.t(1);
        banner.z(new ImageDisplayer().setType(2));
        banner.A(banners);
        banner.s(e.w.a.e_2.a);
        banner.q(true);
        banner.x(4000);
        banner.B(5);
        banner.E(new e.w.a.g.b_2() {
            @Override
            public void a(int position) {
                // The link is first tried as an in-app route. BrowserActivity opens the url only
                // when that attempt returns false.
                if (!tryOpenInternalLink(banners.get(position).url)){
                    BrowserActivity.start(getHostActivity(), banners.get(position).url);
                }
            }
        });
        banner.K();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Pulling to refresh reloads only the banners. The category label is refreshed only
        // through onUserInfoChanged.
        loadBanners();
    }
}
