/*
 * Hosts the main screen: a `ViewPager` of five fragments kept in step with a five-item bottom
 * navigation bar, plus startup work. `initView` records device identifiers, checks for an update,
 * and starts and binds the websocket service. `initData` builds the pager, selects the tab named
 * by the "index" extra, stores the init configuration in `AppConfig`, and schedules an online
 * message. The service connection fills `binder`, `service` and `webSocket`, and `sendHeartbeat`
 * reads them. `startHome` and `startHomeWithTab` put the target fragment class into the launch
 * intent.
 */
package com.zh.liqi.ui.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.view.Menu;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.hjq.base.FragmentPagerAdapter;
import com.hjq.http.listener.HttpCallback;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.zh.liqi.R;
import com.zh.liqi.socket.JWebSocketClientService;

import app.base.BaseActivity;
import app.base.BaseFragment;
import app.chat.ChatApi;
import app.chat.JWebSocketClient;
import app.config.AppConfig;
import app.config.AppConstants;
import app.support.core.helper.ExitGuard;
import com.zh.liqi.other.ServerConfig;
import app.http.ApiResponse;
import app.http.HttpCancelHelper;
import app.model.AppConfigBundle;
import app.model.VersionInfo;
import app.api.AndroidUpgrade;
import app.api.InitRequest;
import com.zh.liqi.manager.ActivityStack;
import com.zh.liqi.ui.dialog.UpgradeDialog;
import app.ui.fragment.CourseListFragment;
import app.ui.fragment.HomeFragment;
import app.ui.fragment.MeFragment;
import app.ui.fragment.PurchasedFragment;
import app.ui.fragment.QuestionBankFragment;

import com.github.gzuliyujiang.oaid.DeviceID;
import com.github.gzuliyujiang.oaid.DeviceIdentifier;
import com.github.gzuliyujiang.oaid.IGetter;
import com.hjq.http.EasyLog;

import java.util.List;

/**
 * 首页活动
 */
public final class HomeActivity extends BaseActivity
        implements BottomNavigationView.OnNavigationItemSelectedListener {

    private ViewPager viewPager;
    private BottomNavigationView bottomNavigation;

    private FragmentPagerAdapter<BaseFragment<?>> pagerAdapter;
    /**
     * `binder`, `service` and `webSocket` are assigned only in `onServiceConnected` and stay null
     * until the binding completes.
     */
    public JWebSocketClientService.LocalBinder binder;
    public JWebSocketClientService service;
    public JWebSocketClient webSocket;
    /**
     * Set once `bindService` has been called, so that `onDestroy` unbinds only after a bind was
     * attempted.
     */
    private boolean serviceBound;

    @Override
    public int getLayoutId() {
        return R.layout.home_activity;
    }

    public static void startHome(Context activity) {
        // Opens the home screen on the first tab.
        startHomeWithTab(activity, HomeFragment.class);
    }

    public static void startHomeWithTab(Context activity, Class<? extends BaseFragment<?>> fragmentClass) {
        Intent intent = new Intent(activity, HomeActivity.class);
        // The fragment class goes in as a `Serializable` extra. `onNewIntent` turns it into a
        // pager index.
        intent.putExtra("index", fragmentClass);
        // A context that is not an `Activity` needs `FLAG_ACTIVITY_NEW_TASK` to start an activity.
        if (!(activity instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        activity.startActivity(intent);
    }

    @Override
    public void initView() {
        initDeviceIds();
        viewPager = findViewById(R.id.vp_home_pager);
        bottomNavigation = findViewById(R.id.bv_home_navigation);
        // A null tint list leaves the menu icons in their own drawable colours.
        bottomNavigation.setItemIconTintList(null);
        bottomNavigation.setOnNavigationItemSelectedListener(this);

        Menu menu = bottomNavigation.getMenu();
        // Each item's long click returns true, so the item view's default long-press handling
        // never runs.
        for (int i = 0; i < menu.size(); i++) {
            bottomNavigation.findViewById(menu.getItem(i).getItemId())
                    .setOnLongClickListener(v -> true);
        }
        checkAppUpdate();
        // The service is started before it is bound, so it stays running as a started service even
        // after `onDestroy` unbinds it.
        startWebSocketService();
        bindWebSocketService();

    }

    private void initDeviceIds() {
        // When `isShowXy()` is true, identifier collection is skipped entirely and the OAID is not
        // stored.
        if (AppConfig.getInstance().isShowXy()) {
            return;
        }
        String guid = DeviceIdentifier.getGUID(this);
        EasyLog.print("getGUID ：" + guid);
        EasyLog.print("getAndroidID ：" + DeviceIdentifier.getAndroidID(this));
        // The OAID arrives asynchronously. If reading it fails, the GUID obtained above is stored
        // in its place, so one of the two values is saved whenever a callback fires.
        DeviceID.getOAID(this, new IGetter() {
            @Override
            public void onOAIDGetComplete(String s) {
                EasyLog.print("getOAID ：" + s);
                AppConfig.getInstance().setOaid(s);
            }

            @Override
            public void onOAIDGetError(Exception e) {
                EasyLog.print("OAIDGetError ：" + e.toString());
                AppConfig.getInstance().setOaid(guid);
            }
        });
    }

    @Override
    public void initData() {
        // The order fragments are added in sets their indexes 0 to 4. `onNewIntent` and
        // `onNavigationItemSelected` rely on these indexes matching `menu_1` to `menu_5`.
        pagerAdapter = new FragmentPagerAdapter<>(this);
        pagerAdapter.addFragment(HomeFragment.newInstance());
        pagerAdapter.addFragment(CourseListFragment.newInstance());
        pagerAdapter.addFragment(QuestionBankFragment.newInstance());
        pagerAdapter.addFragment(PurchasedFragment.newInstance());
        pagerAdapter.addFragment(MeFragment.newInstance());

        viewPager.setAdapter(pagerAdapter);
        // The launch intent goes through the same tab-selection path as later intents. This must
        // run after the adapter is built, because the index lookup reads `pagerAdapter`.
        onNewIntent(getIntent());
        loadStartupConfig();
        connectWebSocketDelayed();
    }

    private void loadStartupConfig() {
        HttpCancelHelper.createRequestH(HomeActivity.this).api(new InitRequest()
                .setVersion("1.2.2").setLat("").setLng("")
        ).request(new HttpCallback<ApiResponse<AppConfigBundle>>(HomeActivity.this) {
            @Override
            public void onSucceed(ApiResponse<AppConfigBundle> data) {
                AppConfig.getInstance().setCdnUrl(data.getData().uploaddata.cdnurl);
                AppConfig.getInstance().setUploadUrl(data.getData().uploaddata.uploadurl);
                AppConfig.getInstance().setKefurexian(data.getData().appconfig.kefurexian);
                AppConfig.getInstance().setStartupDiagram(data.getData().appconfig.startup_diagram);
                // The real-name switch is on only when the server sends exactly "1".
                AppConfig.getInstance().setRealnameSwitch(data.getData().appconfig.realname_switch.equals("1"));
            }
        });

    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent means later `getIntent` reads see this intent's extras
        // rather than the original launch intent's.
        setIntent(intent);
        int pageIndex = pagerAdapter.getFragmentIndex((Class) getSerializable("index"));
        // -1 means the class is missing or not among the added fragments, and then the current tab
        // is left as it is.
        if (pageIndex == -1) {
            return;
        }
        viewPager.setCurrentItem(pageIndex);
        // `setSelectedItemId` highlights the matching menu item and also calls
        // `onNavigationItemSelected`, which sets the same pager index again.
        switch (pageIndex) {
            case 0:
                bottomNavigation.setSelectedItemId(R.id.menu_1);
                break;
            case 1:
                bottomNavigation.setSelectedItemId(R.id.menu_2);
                break;
            case 2:
                bottomNavigation.setSelectedItemId(R.id.menu_3);
                break;
            case 3:
                bottomNavigation.setSelectedItemId(R.id.menu_4);
                break;
            case 4:
                bottomNavigation.setSelectedItemId(R.id.menu_5);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Returning true lets the bar mark the item as selected. An unknown id returns false and
        // the selection stays unchanged.
        int itemId = item.getItemId();
        if (itemId == R.id.menu_1) {
            viewPager.setCurrentItem(0);
            return true;
        } else if (itemId == R.id.menu_2) {
            viewPager.setCurrentItem(1);
            return true;
        } else if (itemId == R.id.menu_3) {
            viewPager.setCurrentItem(2);
            return true;
        } else if (itemId == R.id.menu_4) {
            viewPager.setCurrentItem(3);
            return true;
        } else if (itemId == R.id.menu_5) {
            viewPager.setCurrentItem(4);
            return true;
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        // Until `ExitGuard` reports the exit as confirmed, back only shows the hint and the
        // activity stays open.
        if (!ExitGuard.isExitConfirmed()) {
            toast(R.string.home_exit_hint);
            return;
        }
        // The task moves to the background first, and after 300 ms the whole activity stack is
        // exited.
        moveTaskToBack(false);
        postDelayed(() -> {
            ActivityStack.getInstance().exitApp();
        }, 300);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the adapter and the listener from the views as the activity goes away.
        viewPager.setAdapter(null);
        bottomNavigation.setOnNavigationItemSelectedListener(null);
        if (serviceBound) {
            unbindService(serviceConnection);
        }
    }

    private void requestPermissions() {
        XXPermissions.with(getContext())
                .permission(Permission.CAMERA)
                .permission(Permission.MANAGE_EXTERNAL_STORAGE)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        // On a permanent denial, the user is also sent to the permission settings
                        // screen for the denied permissions, since the app can no longer request
                        // them itself.
                        if (never) {
                            HomeActivity.this.toast("被永久拒绝授权，请手动授予权限");
                            XXPermissions.startPermissionActivity(HomeActivity.this.getContext(), permissions);
                        } else {
                            HomeActivity.this.toast("获取权限失败");
                        }
                    }

                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        if (!all) {
                            HomeActivity.this.toast("获取权限成功，部分权限未正常授予");
                        }
                    }
                });
    }

    private void checkAppUpdate() {
        HttpCancelHelper.createRequestH(HomeActivity.this).api(new AndroidUpgrade()).request(new HttpCallback<ApiResponse<VersionInfo>>(this) {

            @Override
            public void onSucceed(ApiResponse<VersionInfo> result) {
                // When the response has no data, nothing changes, including the stored new-APK
                // flag.
                if (result.getData() == null) return;
                // Compares the server's version code with the installed one. For example, server
                // 12 against local 11 sets the flag and shows the dialog, while 11 or lower sets
                // the flag to false.
                if (result.getData().vercode > ServerConfig.getVersionCode()) {
                    AppConfig.getInstance().setNewApk(true);
                    new UpgradeDialog
                            .Builder(HomeActivity.this)
                            .setVersionName(result.getData().vername)
                            .setForceUpdate(result.getData().enforce_switch.equals("1"))
                            .setContent(result.getData().content)
                            .setDownloadUrl(AppConfig.getInstance().getCdnUrl() + result.getData().apk_url_file)
                            .show();
                } else {
                    AppConfig.getInstance().setNewApk(false);
                }
            }
        });
    }

    private void connectWebSocketDelayed() {
        // Like the start and bind steps, this is skipped when the version is marked outdated.
        if (AppConfig.getInstance().isVersionOutdated()) return;
        //【判断网络】
        if (isNetworkAvailable()) {
            // The online message is sent 500 ms later. If the service has not connected by then,
            // `sendHeartbeat` sees a null socket and nothing is sent or retried.
            postDelayed(this::sendHeartbeat, 500);
        }

    }

    private void sendHeartbeat() {
        //判断连接状态
        if (webSocket != null && webSocket.isOpen()) {
            // The online message carries this device's push registration id and goes out through
            // the bound service.
            service.sendMessage(ChatApi.buildOnlineJson(AppConstants.getPushRegistrationId(this)));
        }
    }


    private final ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder iBinder) {
            EasyLog.print("ChatActivity", "服务与活动成功绑定");
            // The cast relies on the service returning its `LocalBinder`. The socket reference is
            // captured once, when the connection is made.
            binder = (JWebSocketClientService.LocalBinder) iBinder;
            service = binder.getService();
            webSocket = service.webSocketClient;

        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // After a disconnect, the fields keep their last values and are not cleared.
            EasyLog.print("MainActivity", "服务与活动成功断开");
        }
    };

    private void startWebSocketService() {
        if (AppConfig.getInstance().isVersionOutdated()) return;
        Intent intent = new Intent(getContext(), JWebSocketClientService.class);
        startService(intent);
    }

    private void bindWebSocketService() {
        if (AppConfig.getInstance().isVersionOutdated()) return;
        Intent bindIntent = new Intent(getContext(), JWebSocketClientService.class);
        // `BIND_AUTO_CREATE` creates the service if it is not already running.
        bindService(bindIntent, serviceConnection, BIND_AUTO_CREATE);
        serviceBound = true;
    }
}
