/*
 * Drives the "me" tab, which shows the signed-in user's avatar, nickname and masked phone, plus a
 * set of entries that open other screens. loadUserInfo fetches the profile when data first loads,
 * on pull-to-refresh, after the profile screen returns result code 1 and on error retry. Each
 * success copies the profile fields into the AppConfig singleton and the views, and onStart
 * repaints the views from AppConfig whenever the fragment starts. Most entries send a signed-out
 * user to the password login screen instead. The two confirm dialogs route their confirm button to
 * onPasswordResetAction and onCallServiceAction.
 */
package app.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.zh.liqi.R;
import com.zh.liqi.ui.activity.BrowserActivity;
import com.zh.liqi.ui.activity.FeedbackActivity;
import com.zh.liqi.ui.activity.HomeActivity;
import com.zh.liqi.ui.activity.IMListActivity;
import com.zh.liqi.ui.activity.JfStoreActivity;
import com.zh.liqi.ui.activity.KuaiDiActivity;
import com.zh.liqi.ui.activity.LoginActivityPwd;
import com.zh.liqi.ui.activity.MyOrderActivity;
import com.zh.liqi.ui.activity.PasswordResetActivity;
import com.zh.liqi.ui.activity.PersonnalActivity;
import com.zh.liqi.ui.activity.SettingActivity;
import com.zh.liqi.ui.activity.TiaoHuanActivity;
import com.zh.liqi.ui.activity.WdjfActivity;
import com.zh.liqi.ui.activity.WdxzActivity;
import com.zh.liqi.ui.activity.YqhyActivity;
import com.zh.liqi.widget.StatusLayout;

import com.hjq.base.BaseDialog;
import com.hjq.http.EasyLog;
import com.hjq.http.listener.HttpCallback;
import app.action.ActivityActions;
import app.aop.SingleClick;
import app.base.BaseFragment;
import app.http.ApiResponse;
import app.http.HttpCancelHelper;
import app.api.UserIndexRequest;
import app.model.AuthResult;
import app.ui.dialog.ConfirmDialog;
import app.config.AppConfig;
import app.config.CommonUtils;
import app.config.ImageLoader;
import app.config.CodecUtils;

/**
 * desc   : 我的
 */
public final class MeFragment extends BaseFragment<HomeActivity> implements ActivityActions, OnRefreshListener {

    /**
     * Pull-to-refresh container. initView registers this fragment as its listener, so a pull runs
     * onRefresh and then loadUserInfo, and the finish helpers null-check it before stopping the
     * animation.
     */
    @BindView(R.id.rl_refresh)
    public SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.iv_avatar)
    public ImageView iv_avatar;
    @BindView(R.id.tv_login)
    public TextView tv_login;
    @BindView(R.id.hl_hint)
    public StatusLayout mStatusLayout;
    /**
     * Shows the masked mobile number, or the "未绑定手机号" text when the fetched mobile is empty.
     */
    @BindView(R.id.tv_phnoe)
    public TextView tv_phnoe;
    /**
     * Picks between the refresh and load-more finish calls. It is only set here, so it stays 1,
     * both helpers take the refresh branch, and onFail always shows the error view.
     */
    private int pageIndex = 1;
    /**
     * Chat entry, shown or made invisible in initView according to AppConfig.
     */
    @BindView(R.id.ll_ql)
    public LinearLayout ll_ql;
    public static MeFragment newInstance() {
        return new MeFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_me;
    }

    @Override
    public void initView() {
        showLoading();
        // Every id listed here is routed to onClick, and a view missing from this list never
        // reaches its case there.
        setOnClickListener(R.id.tv_login,
                R.id.iv_avatar, R.id.iv_sz, R.id.ll_kfrx, R.id.ll_wddd, R.id.ll_zskf,
                R.id.ll_yjfk, R.id.ll_kdcx, R.id.ll_thkc, R.id.ll_wdjf, R.id.ll_yqhy, R.id.ll_wdxz, R.id.ll_jfsc,R.id.ll_ql
                );
        mRefreshLayout.setOnRefreshListener(this);
        // The set-password prompt needs both conditions, no stored password and a logged-in user,
        // and appears 2000 ms after the view is set up.
        if (!AppConfig.getInstance().hasPassword()) {
            if (isLogin()) {
                postDelayed(this::showSetPasswordDialog, 2000);
            }
        }
        if (AppConfig.getInstance().isChatEntryHidden()) {
            // INVISIBLE keeps the entry's layout space, unlike GONE, so the surrounding rows do
            // not shift.
            ll_ql.setVisibility(View.INVISIBLE);
        }else {
            ll_ql.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Confirm runs onPasswordResetAction. Cancel only closes the dialog.
     */
    private void showSetPasswordDialog() {
        new ConfirmDialog.DialogBuilder(getAttachActivity())
                .setTitle("温馨提示")
                .setMessage("您还没有设置密码,设置密码下次可以使用密码登录哦")
                .setConfirm("设置密码")
                .setCancel("取消")
                .setListener(this::onPasswordResetAction)
                .show();

    }

    /**
     * Confirm of the set-password prompt.
     */
    public void onPasswordResetAction(BaseDialog dialog) {
        // Opens the reset screen for the phone saved in AppConfig, with mode "new" for first-time
        // setup.
        PasswordResetActivity.start(getAttachActivity(), AppConfig.getInstance().getPhone(), "new");
    }

    /**
     * Confirm of the hotline prompt: dials the hotline stored at this moment.
     */
    public void onCallServiceAction(BaseDialog dialog) {
        CommonUtils.callPhone(AppConfig.getInstance().getKefurexian(), getContext());
    }

    @Override
    public void initData() {
        // Profile load for the first display. The loading view shown in initView stays until
        // loadUserInfo finishes or fails.
        loadUserInfo();

    }

    @Override
    public StatusLayout getStatusLayout() {
        return mStatusLayout;
    }

    @SingleClick
    @Override
    public void onClick(View view) {
        // Except for the avatar, the hotline, the name and the chat entry, each case opens its
        // screen when logged in and otherwise opens LoginActivityPwd.
        switch (view.getId()) {
            case R.id.iv_avatar:
                if (!isLogin()) {
                    startActivity(LoginActivityPwd.class);
                    return;
                }
                // Only result code 1 from the profile screen triggers a reload, and any other code
                // leaves the displayed data unchanged.
                startActivityForResult(PersonnalActivity.class, (resultCode, data) -> {
                    // 判断结果码
                    if (resultCode == 1) {
                        loadUserInfo();
                    }
                });
                break;
            case R.id.iv_sz:
                if (isLogin()) {
                    startActivity(SettingActivity.class);
                } else {
                    startActivity(LoginActivityPwd.class);
                }
                break;
            case R.id.ll_kfrx:
                // The dialog's message is the hotline number itself, and confirming calls
                // onCallServiceAction, which reads the number again from AppConfig.
                new ConfirmDialog.DialogBuilder(getAttachActivity())
                        .setMessage(AppConfig.getInstance().getKefurexian())
                        .setConfirm("拨打")
                        .setCancel("取消")
                        .setListener(this::onCallServiceAction)
                        .show();
                break;
            case R.id.ll_wddd:
                if (isLogin()) {
                    startActivity(MyOrderActivity.class);
                } else {
                    startActivity(LoginActivityPwd.class);
                }
                break;
            case R.id.ll_zskf:
                if (isLogin()) {
                    // The page URL is the customer-service base constant with the current token
                    // appended, so the URL changes after each profile load that stores a new
                    // token.
                    BrowserActivity.start(getContext(), app.config.AppConstants.customerServiceUrl + AppConfig.getInstance().getToken());
                } else {
                    startActivity(LoginActivityPwd.class);
                }
                break;
            case R.id.ll_yjfk:
                if (isLogin()) {
                    startActivity(FeedbackActivity.class);
                } else {
                    startActivity(LoginActivityPwd.class);
                }
                break;
            case R.id.ll_kdcx:
                if (isLogin()) {
                    startActivity(KuaiDiActivity.class);
                } else {
                    startActivity(LoginActivityPwd.class);
                }
                break;
            case R.id.ll_thkc:
                if (isLogin()) {
                    startActivity(TiaoHuanActivity.class);
                } else {
                    startActivity(LoginActivityPwd.class);
                }
                break;
            case R.id.ll_wdjf:
                if (isLogin()) {
                    startActivity(WdjfActivity.class);
                } else {
                    startActivity(LoginActivityPwd.class);
                }
                break;
            case R.id.ll_jfsc:
                if (isLogin()) {
                    startActivity(JfStoreActivity.class);
                } else {
                    startActivity(LoginActivityPwd.class);
                }
                break;
            case R.id.ll_wdxz:
                if (isLogin()) {
                    startActivity(WdxzActivity.class);
                } else {
                    startActivity(LoginActivityPwd.class);
                }
                break;
            case R.id.ll_yqhy:
                if (isLogin()) {
                    startActivity(YqhyActivity.class);
                } else {
                    startActivity(LoginActivityPwd.class);
                }
                break;
            // When already logged in, tapping the name does nothing.
            case R.id.tv_login:
                if (!isLogin()) {
                    startActivity(LoginActivityPwd.class);
                }
                break;
            case R.id.ll_ql:
                if (!isLogin()) {
                    startActivity(LoginActivityPwd.class);
                    return;
                }
                startActivity(IMListActivity.class);
                break;
        }
    }

    @Override
    public boolean isStatusBarEnabled() {
        // Returns the opposite of the base class setting.
        return !super.isStatusBarEnabled();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Repaints from AppConfig on every start, so values saved by another screen or an earlier
        // load show up. When signed out, it restores the default avatar and the "登录" text.
        if (isLogin()) {
            ImageLoader.loadPathAvatar(getContext(), iv_avatar, AppConfig.getInstance().getAvatar());
            tv_login.setText(AppConfig.getInstance().getUserName());
            tv_phnoe.setText(CommonUtils.maskMobileNumber(AppConfig.getInstance().getPhone()));
        } else {
            iv_avatar.setImageResource(R.drawable.me_avatar);
            tv_login.setText("登录");
        }

    }

    @Override
    public boolean isSwipeEnabled() {
        return true;
    }

    private void loadUserInfo() {
        // Without a login, no request is sent. The refresh animation and the loading view are
        // stopped straight away so neither stays stuck.
        if (!isLogin()) {
            finishRefreshing();
            hideLoading();
            return;
        }
        // Sends UserIndexRequest through the helper bound to this fragment. The callback also
        // receives this fragment.
        HttpCancelHelper.createRequestH(this).api(new UserIndexRequest())
                .request(new HttpCallback<ApiResponse<AuthResult>>(this) {


                    @Override
                    public void onSucceed(ApiResponse<AuthResult> result) {
                        // Stops the spinner and the loading view first, then saves every userinfo
                        // field to AppConfig so other screens and later onStart calls read the new
                        // values.
                        finishRefreshing();
                        hideLoading();
                        AppConfig.getInstance().setAvatar(result.getData().userinfo.avatar);
                        AppConfig.getInstance().setPhone(result.getData().userinfo.mobile);
                        AppConfig.getInstance().setUserId(result.getData().userinfo.user_id);
                        AppConfig.getInstance().setUserName(result.getData().userinfo.nickname);
                        AppConfig.getInstance().setScore(result.getData().userinfo.score);
                        // The fresh token replaces the stored one. The customer-service URL in
                        // onClick is built from it.
                        AppConfig.getInstance().setToken(result.getData().userinfo.token);
                        AppConfig.getInstance().setCardId(result.getData().userinfo.card_id);
                        tv_login.setText(result.getData().userinfo.nickname);
                        // An empty mobile shows the unbound text instead of a masked number.
                        if (!isEmpty(result.getData().userinfo.mobile)) {
                            tv_phnoe.setText(CommonUtils.maskMobileNumber(result.getData().userinfo.mobile));
                        } else {
                            tv_phnoe.setText("未绑定手机号");
                        }
                        ImageLoader.loadPathAvatar(getContext(), iv_avatar, result.getData().userinfo.avatar);
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        // With pageIndex 1, this calls finishRefresh(false), which ends the pull
                        // animation as failed.
                        finishLoadingMore();
                        if (pageIndex == 1) {
                            // The error view's retry shows the loading view again and repeats the
                            // same request. A failed request leaves the error view in place until
                            // then.
                            showError(v -> {
                                showLoading();
                                loadUserInfo();
                            });
                        }
                    }
                });
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // A pull re-runs the same profile load. It has no paging.
        loadUserInfo();
    }

    /**
     * Success path: ends the refresh on page 1, or the load-more on any other page.
     */
    private void finishRefreshing() {
        if (mRefreshLayout != null) {
            if (pageIndex == 1) {
                mRefreshLayout.finishRefresh();
            } else {
                mRefreshLayout.finishLoadMore();
            }
        }
    }

    /**
     * Failure path: marks the page-1 refresh as unsuccessful, or on a later page ends load-more
     * with the no-more-data state.
     */
    private void finishLoadingMore() {
        if (mRefreshLayout != null) {
            if (pageIndex == 1) {
                mRefreshLayout.finishRefresh(false);
            } else {
                mRefreshLayout.finishLoadMoreWithNoMoreData();
            }
        }
    }

    /**
     * Prints to EasyLog the CodecUtils decode of a fixed string and the encode of a sample text.
     */
    private void logDebugMessages() {
        String decoded = CodecUtils.decode("5DyVb5B6h2k+Fg8d/nJW0CD2D8tTaHNNQd/aqBxgUpljc5UNyyUP6DO/Q2emom9WMoi1K3Q2yVHKF2/WZcZccA==");
        EasyLog.print(decoded);
        String encoded = CodecUtils.encode("你好阿明");
        EasyLog.print(encoded);
    }

}
