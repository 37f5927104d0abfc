/*
 * Lists the user's courses for one change status in a list with pull-to-refresh and load-more, and
 * lets the user open a course or its change details. newInstance stores the status in type, which
 * every ChangeCourse request sends along with the current page. onRefresh resets page to 1 and
 * onLoadMore advances it. loadCourses replaces the list for page 1 and appends for later pages,
 * and completeLoading or stopLoading ends whichever refresh or load-more gesture matches the page.
 * Opening a course first passes a real-name check read from AppConfig.
 */
package app.ui.fragment;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.hjq.widget.layout.WrapRecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.zh.liqi.R;
import com.zh.liqi.ui.activity.PlayVideoActivity;
import com.zh.liqi.ui.activity.RealNmeActivity;
import com.zh.liqi.ui.activity.TiaoHuanDetalActivity;
import com.zh.liqi.widget.StatusLayout;

import app.action.ActivityActions;
import app.aop.SingleClick;
import app.api.ChangeCourse;
import app.base.BaseActivity;
import app.base.BaseFragment;
import app.config.AppConfig;
import app.http.HttpCancelHelper;
import app.http.ApiResponse;
import app.model.OrderPage;
import app.ui.adapter.ExchangeAdapter;
import app.ui.dialog.ConfirmDialog;
import androidx.annotation.NonNull;
import butterknife.BindView;
import com.hjq.base.BaseAdapter;
import com.hjq.base.BaseDialog;
import com.hjq.http.listener.HttpCallback;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

/**
 *    desc   : 调换课程
 */
public final class CourseReplaceFragment extends BaseFragment<BaseActivity> implements ActivityActions, OnRefreshLoadMoreListener {

    @BindView(R.id.hl_hint)
    public StatusLayout mStatusLayout;
    @BindView(R.id.rl_refresh)
    public SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.rv_list)
    public WrapRecyclerView rv_list;

    /**
     * One-based page of the current request; loadCourses, the two finish helpers and the refresh
     * callbacks all share it.
     */
    private int page = 1;
    /**
     * Change status for this tab, set only through newInstance; it is sent with each request and
     * also decides whether the exchange button opens details.
     */
    private int type;
    private ExchangeAdapter adapter;

    public static CourseReplaceFragment newInstance(int status) {
        CourseReplaceFragment fragment=new CourseReplaceFragment();
        fragment.type=status;
        return fragment;
    }


    private void loadCourses(){
        // onSucceed ends the gesture before touching the list. completeLoading reads page to
        // choose between ending a refresh and ending a load-more.
        HttpCancelHelper.createRequestH(this).api(new ChangeCourse().setPage(page).setChangeStatus(type)).request(new HttpCallback<ApiResponse<OrderPage>>(this) {
            @Override
            public void onSucceed(ApiResponse<OrderPage> response) {
                completeLoading();
                hideLoading();
                if (page==1){
                    // When page 1 reports a total of 0, the adapter keeps whatever it held and the
                    // empty view, with a retry, is shown over it. Later pages are appended even
                    // when their data is empty.
                    if (response.getData().total>0){
                        adapter.setData(response.getData().data);
                    }else {
                        showEmpty(view -> retryOnEmpty(view),"您还没有可调换课程哦~");
                    }
                }else adapter.addData(response.getData().data);
            }

            @Override
            public void onFail(Exception e) {
                super.onFail(e);
                stopLoading();
                // A failed later page ends the load-more and steps the page back. The error view
                // is used for page 1 only.
                if (page==1)  showError(view -> retry(view));
                if (page>1) page--;
            }

            // Both retry paths clear the status view and request the current page again. That page
            // is 1, because these views are only shown for page 1.
            private void retryOnEmpty(View view){
                showComplete();
                loadCourses();
            }
            private void retry(View view){
                showComplete();
                loadCourses();
            }
        });
    }
    /**
     * Ends the matching gesture as failed: page 1 means a refresh, anything higher a load-more.
     * Nothing happens while the refresh layout is not bound.
     */
    private void stopLoading(){
        if (mRefreshLayout!=null){
            if (page==1) mRefreshLayout.finishRefresh(false);
            else mRefreshLayout.finishLoadMore(false);
        }
    }
    /**
     * Makes the same refresh or load-more choice as stopLoading, but ends the gesture as
     * successful.
     */
    private void completeLoading(){
        if (mRefreshLayout!=null){
            if (page==1) mRefreshLayout.finishRefresh();
            else mRefreshLayout.finishLoadMore();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.diaohuan_fragment;
    }

    @Override
    public void onRefresh(@NonNull com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
        page=1;
        loadCourses();
    }

    @Override
    public void onLoadMore(@NonNull com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
        // The page is advanced before the request; a failure steps it back again.
        page++;
        loadCourses();
    }

    @Override
    public void initData() {
        loadCourses();
    }

    @Override
    public void initView() {
        showComplete();
        // The fragment itself handles both pull-to-refresh and load-more.
        mRefreshLayout.setOnRefreshLoadMoreListener(this);
        adapter=new ExchangeAdapter(getAttachActivity());

        adapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
                // When the real-name switch is on and no card id is stored, a dialog asking for
                // real-name verification is shown instead, and its confirm opens RealNmeActivity.
                // The video opens only when this check passes.
                if (AppConfig.getInstance().isRealnameSwitch() && !AppConfig.getInstance().hasCardId()){
                    new ConfirmDialog.DialogBuilder(getActivity())
                            .setTitle("温馨提示")
                            .setMessage("依据相关政策，您需要进行实名认证")
                            .setConfirm("去认证")
                            .setCancel("取消")
                            .setListener(new ConfirmDialog.ActivityCallback() {
                                @Override
                                public void onConfirm(BaseDialog dialog) {
                                    startActivity(RealNmeActivity.class);
                                }
                            }).show();
                    return;
                }
                // The item's id is passed, with "from" set to "buy".
                startActivity(new Intent(getAttachActivity(), PlayVideoActivity.class)
                        .putExtra("id",adapter.getItem(position).id).putExtra("from", "buy"));
            }
        });
        adapter.setListener(new ExchangeAdapter.OnExchangeClickListener() {
            @Override
            public void onItemClick(int position) {
                // Only type 1 reacts to the exchange button; it passes the whole item as "bean" to
                // TiaoHuanDetalActivity.
                if (type == 1){
                    startActivity(new Intent(getAttachActivity(), TiaoHuanDetalActivity.class)
                            .putExtra("bean",adapter.getItem(position)));
                }
            }
        });
        rv_list.setAdapter(adapter);

    }

    @Override
    public StatusLayout getStatusLayout() {
        return mStatusLayout;
    }

    @SingleClick
    @Override
    public void onClick(View v) {
        // No view ids are handled, so every click falls to the default branch and does nothing.
        switch (v.getId()){
            default:break;
        }
    }
}
