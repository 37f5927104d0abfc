/*
 * Shows the user's purchased courses in a paged list with pull-to-refresh and load-more, and also
 * sets up the video downloader and the global player settings each time the view is initialized.
 * The pageIndex field is shared by onRefresh, onLoadMore and the request callbacks. The callbacks
 * read it to choose between replacing and appending rows and to pick which refresh indicator to
 * stop. Tapping a row plays the course, unless the real-name rule sends the user to verification
 * first. Four shortcut tiles open the cache, report, Q&A and listening-record screens.
 */
package app.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.downloader.DownloaderConfig;
import com.aliyun.player.IPlayer;
import com.aliyun.player.alivcplayerexpand.constants.GlobalPlayerConfig;
import com.aliyun.player.alivcplayerexpand.util.Common;
import com.aliyun.player.alivcplayerexpand.util.database.DatabaseManager;
import com.aliyun.player.alivcplayerexpand.util.database.LoadDbDatasListener;
import com.aliyun.player.alivcplayerexpand.util.download.AliyunDownloadManager;
import com.aliyun.player.alivcplayerexpand.util.download.AliyunDownloadMediaInfo;
import com.aliyun.private_service.PrivateService;
import com.aliyun.svideo.common.utils.FileUtils;
import com.aliyun.vodplayerview.activity.AliyunPlayerDownloadListActivity;
import com.aliyun.vodplayerview.global.Global;
import com.hjq.widget.layout.WrapRecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.zh.liqi.R;
import com.zh.liqi.ui.activity.HearCourseActivity;
import com.zh.liqi.ui.activity.HomeActivity;
import com.zh.liqi.ui.activity.PlayVideoActivity;
import com.zh.liqi.ui.activity.QandAActivity;
import com.zh.liqi.ui.activity.RealNmeActivity;
import com.zh.liqi.ui.activity.SdudyReportActivity;
import com.zh.liqi.ui.activity.XuKeActivity;
import com.zh.liqi.widget.StatusLayout;

import butterknife.BindView;

import com.hjq.http.listener.HttpCallback;
import app.action.ActivityActions;
import app.aop.SingleClick;
import app.base.BaseFragment;
import app.ui.dialog.ConfirmDialog;
import app.api.Copy;
import app.api.MyClassCourse;
import app.http.ApiResponse;
import app.http.HttpCancelHelper;
import app.model.OrderPage;
import app.config.AppConfig;
import app.ui.adapter.BuyAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 已购
 */
public final class PurchasedFragment extends BaseFragment<HomeActivity> implements ActivityActions, OnRefreshLoadMoreListener {

    @BindView(R.id.hl_hint)
    public StatusLayout mStatusLayout;
    @BindView(R.id.rl_refresh)
    public SmartRefreshLayout mRefreshLayout;

    @BindView(R.id.rv_list)
    public WrapRecyclerView rv_list;

    private BuyAdapter adapter;
    /**
     * One-based number of the page most recently requested. onRefresh resets it to 1 and
     * onLoadMore increments it before the request. A failed load-more steps it back, so the same
     * page is requested again next time.
     */
    private int pageIndex = 1;

    public static PurchasedFragment newInstance() {
        return new PurchasedFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_yigou;
    }

    @Override
    public void initData() {
        loadPurchasedPage();
    }

    @Override
    public boolean isStatusBarEnabled() {
        // Returns the opposite of the BaseFragment setting, so this screen inverts the base
        // class's status bar choice.
        return !super.isStatusBarEnabled();
    }

    @Override
    public StatusLayout getStatusLayout() {
        return mStatusLayout;
    }

    @Override
    public void initView() {
        // The downloader and player setup runs before the list is built, on every initView call.
        initDownloader();
        hideLoading();
        // These four tiles are dispatched by id in onClick below.
        setOnClickListener(R.id.ll_hckc, R.id.ll_xxbg, R.id.ll_wdzq, R.id.ll_tkjl);

        mRefreshLayout.setOnRefreshLoadMoreListener(this);

        // The adapter carries two listeners: one for taps on the whole row and one of BuyAdapter's
        // own type for a control inside the row.
        adapter = new BuyAdapter(getAttachActivity());
        adapter.setOnItemClickListener(new com.hjq.base.BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
                // Playback is gated here. With the real-name switch on and no card ID stored, a
                // confirm dialog is shown instead, and its confirm button opens RealNmeActivity.
                // With the switch off or an ID present, the course plays.
                if (AppConfig.getInstance().isRealnameSwitch() && !AppConfig.getInstance().hasCardId()){//未实名 提示去实名认证
                    new ConfirmDialog.DialogBuilder(getAttachActivity())
                            .setTitle("温馨提示")
                            .setMessage("依据相关政策，您需要进行实名认证")
                            .setConfirm("去认证")
                            .setCancel("取消")
                            .setListener(dialog -> startRealNameActivity(dialog))
                            .show();
                }else {//播放课程
                    // PlayVideoActivity receives the item's id plus a from extra set to "buy".
                    startActivity(new Intent(getAttachActivity(), PlayVideoActivity.class)
                            .putExtra("id",adapter.getItem(position).id)
                            .putExtra("from","buy"));
                }
            }
        });
        // Unlike the row tap, this opens XuKeActivity and passes the item's classcourse_id rather
        // than its id.
        adapter.setClickListener(new BuyAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                startActivity(new Intent(getAttachActivity(), XuKeActivity.class)
                        .putExtra("id",adapter.getItem(position).classcourse_id)
                        );
            }
        });

        rv_list.setAdapter(adapter);
    }

    //去实名流程
    private void startRealNameActivity(com.hjq.base.BaseDialog dialog){
        startActivity(RealNmeActivity.class);
    }

    @Override
    @SingleClick
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_hckc://缓存课程
                startActivity(AliyunPlayerDownloadListActivity.class);
                break;
            case R.id.ll_xxbg://学习报告
                startActivity(SdudyReportActivity.class);
                break;
            case R.id.ll_wdzq://问答
                startActivity(QandAActivity.class);
                break;
            case R.id.ll_tkjl://听课记录
                startActivity(HearCourseActivity.class);
                break;
        }
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Incremented before the request so loadPurchasedPage asks for the next page. onFail
        // undoes this if the request fails.
        pageIndex++;
        loadPurchasedPage();

    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Resetting to 1 makes the success callback replace the adapter data instead of appending
        // to it.
        pageIndex = 1;
        loadPurchasedPage();

    }

    private void requestCopy(){
        showDialog();
        HttpCancelHelper.createRequestH(this)
                .api(new Copy())
                .request(new HttpCallback<ApiResponse<Void>>(this){

                    @Override
                    public void onSucceed(ApiResponse<Void> result) {
                    }
                });
    }

    private void loadPurchasedPage(){
        // Requests the page held in pageIndex. The callback is bound to this fragment through
        // HttpCancelHelper and HttpCallback(this).
        HttpCancelHelper.createRequestH(this)
                .api(new MyClassCourse().setPage(pageIndex))
                .request(new HttpCallback<ApiResponse<OrderPage>>(this){

                    @Override
                    public void onSucceed(ApiResponse<OrderPage> result) {
                        // Stops whichever indicator matches pageIndex before the data is applied.
                        finishRefreshingView();
                        showComplete();
                        if (pageIndex==1){
                            // total is checked only for the first page. A later page with no rows
                            // is simply appended, which adds nothing.
                            if (result.getData().total>0){
                                adapter.setData(result.getData().data);
                            }else {
                                // Empty state with a retry that hides the loading view and
                                // requests page 1 again, since pageIndex is still 1.
                                showEmpty(v -> {
                                    hideLoading();
                                    loadPurchasedPage();
                                }, "您还没有购买任何课程哦~");
                            }
                        }else {
                            adapter.addData(result.getData().data);
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        // Must run before pageIndex is decremented, because it reads pageIndex to
                        // decide which indicator failed. For example, if page 2 fails,
                        // finishLoadMore(false) is called, then pageIndex drops to 1, and the next
                        // load-more requests page 2 again.
                        finishLoadingMoreView();
                        // The error page with retry is shown only for the first page. A failed
                        // later page keeps the rows already shown.
                        if (pageIndex==1){
                            showError(v -> {
                                hideLoading();
                                loadPurchasedPage();
                            });
                        }
                        if (pageIndex>1){
                            pageIndex--;
                        }

                    }
                });
    }

    /****************************************课程播放 *************************************/
    private AliyunDownloadManager downloadManager;

    private void initDownloader() {
        // Starts copying the encryption assets first. PrivateService is initialized from that
        // copy's success callback.
        copyEncryptAssets();
        //加载数据
        Global.mDownloadMediaLists = new ArrayList<AliyunDownloadMediaInfo>();
        // mDownloadMediaLists was just replaced with a fresh list, so records loaded on an earlier
        // initView are not kept. The database is created here before loadDownloadedMedia queries
        // it.
        DatabaseManager.getInstance().createDataBase(getAttachActivity());
        downloadManager = AliyunDownloadManager.getInstance(getAttachActivity());
        // Downloads go into the app directory from FileUtils.getDir, plus DOWNLOAD_DIR_PATH.
        downloadManager.setDownloadDir(FileUtils.getDir(getAttachActivity()) + GlobalPlayerConfig.DOWNLOAD_DIR_PATH);
        DownloaderConfig downloaderConfig = new DownloaderConfig();
        // Connect timeout of 3 seconds and network timeout of 5 * 1000 = 5000 ms.
        downloaderConfig.mConnectTimeoutS = 3;
        downloaderConfig.mNetworkTimeoutMs = 5 * 1000;
        downloadManager.setDownloaderConfig(downloaderConfig);

        createExternalCacheDir();

        loadDownloadedMedia();
        configurePlayer();
    }

    private void createExternalCacheDir(){
        // getExternalFilesDir can return null when external storage is unavailable, and then
        // nothing is set up. PlayCacheConfig.mDir is assigned only in the branch where the
        // directory did not exist yet.
        File externalFilesDir= getAttachActivity().getExternalFilesDir(null);
        if (externalFilesDir != null){
            if (!externalFilesDir.exists()){
                externalFilesDir.mkdirs();
                GlobalPlayerConfig.PlayCacheConfig.mDir = externalFilesDir.getAbsolutePath();
            }
        }
    }

    private void loadDownloadedMedia(){
        downloadManager.findDatasByDb(new LoadDbDatasListener() {

            @Override
            public void onLoadSuccess(List<AliyunDownloadMediaInfo> data) {
                // Stored media records arrive through this listener and are appended to the global
                // list reset in initDownloader.
                Global.mDownloadMediaLists.addAll(data);
            }
        });
    }

    private void configurePlayer(){
        // Sets process-wide player defaults in GlobalPlayerConfig: hardware decoding on; auto
        // switch, background play and accurate seek off; no rotation and no mirroring.
        GlobalPlayerConfig.mEnableHardDecodeType = true;
        GlobalPlayerConfig.PlayConfig.mAutoSwitchOpen = false;
        GlobalPlayerConfig.PlayConfig.mEnablePlayBackground = false;
        GlobalPlayerConfig.PlayConfig.mEnableAccurateSeekModule = false;
        GlobalPlayerConfig.mRotateMode = IPlayer.RotateMode.ROTATE_0;
        GlobalPlayerConfig.mMirrorMode = IPlayer.MirrorMode.MIRROR_MODE_NONE;
    }

    private Common common;

    private void copyEncryptAssets() {
        String sdDir = FileUtils.getDir(getAttachActivity());
        final String desPath = sdDir + GlobalPlayerConfig.ENCRYPT_DIR_PATH;
        // Copies the "encrypt" asset folder to desPath. The callback is attached to the Common
        // instance that copyAssetsToSD returns.
        common = Common.getInstance(getAttachActivity()).copyAssetsToSD("encrypt", desPath);
        common.setFileOperateCallback(new Common.FileOperateCallback() {
            @Override
            public void onSuccess() {
                // On success, PrivateService is initialized from encryptedApp.dat inside the
                // copied folder. On failure, the error text is shown in a short toast.
                PrivateService.initService(getAttachActivity(), desPath + "encryptedApp.dat");
            }

            @Override
            public void onFailed(String error) {
                Toast.makeText(getAttachActivity(), "encrypt copy error : " + error, Toast.LENGTH_SHORT).show();
            }
        });
    }



    private void finishRefreshingView(){
        // Guarded against a null view binding. A first-page load ends the pull-to-refresh
        // animation, and any later page ends the load-more animation.
        if (null!=mRefreshLayout){
            if (pageIndex==1){
                mRefreshLayout.finishRefresh();
            }else {
                mRefreshLayout.finishLoadMore();
            }

        }

    }

    /**
     * Same choice as finishRefreshingView, but passing false so the layout shows the request as
     * failed.
     */
    private void finishLoadingMoreView(){
        if (null!=mRefreshLayout){
            if (pageIndex==1){
                mRefreshLayout.finishRefresh(false);
            }else {
                mRefreshLayout.finishLoadMore(false);
            }
        }
    }
}
