/*
 * Drives the daily-practice check-in screen for the current category. It first requests the list
 * of subjects and picks the saved subject, or the first one. It then requests check-in stats for
 * the selected date and paints them onto a one-month calendar grid and a set of counters. The
 * shared fields majorId, selectedDate, dayList, needReload and punchData carry state between these
 * steps. Refresh, a subject change and the finish event each set needReload and clear the day
 * selection before reloading, so that the calendar statuses are rebuilt.
 */
package com.zh.liqi.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.hjq.base.BaseAdapter;
import com.hjq.http.EasyLog;
import com.hjq.http.listener.HttpCallback;
import com.hjq.widget.layout.WrapRecyclerView;
import com.hjq.widget.view.SwitchButton;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.zh.liqi.R;
import app.action.ActivityActions;
import app.aop.SingleClick;
import app.base.BaseActivity;
import app.api.DailyPractice;
import app.api.ZhuanyeListRequest;
import app.http.ApiResponse;
import app.http.HttpCancelHelper;
import app.model.ActionState;
import app.model.CalendarDay;
import app.model.MajorItem;
import app.model.ScoreConfig;
import app.model.SignInStats;
import app.config.AppConfig;
import app.config.DateUtils;
import app.ui.adapter.CalendarAdapter;
import app.ui.adapter.CalendarAdapter2;
import com.zh.liqi.ui.popup.QusKmPopup;
import com.zh.liqi.widget.StatusLayout;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class QusMrylActivity extends BaseActivity implements ActivityActions, OnRefreshLoadMoreListener {
    @BindView(R.id.ll_kemu)
    public LinearLayout ll_kemu;
    @BindView(R.id.tv_nian_yue)
    public TextView tv_nian_yue;
    @BindView(R.id.rv_week)
    public WrapRecyclerView rv_week;
    @BindView(R.id.rv_list)
    public WrapRecyclerView rv_list;
    @BindView(R.id.rl_refresh)
    public SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.tv_kemu)
    public TextView tv_kemu;
    @BindView(R.id.sb_switch)
    public SwitchButton sb_switch;
    @BindView(R.id.tv_top_status)//顶部标签状态
    public TextView tv_top_status;
    @BindView(R.id.tv_num_ren)
    public TextView tv_num_ren;
    @BindView(R.id.tv_day_1)//累计打卡天数 百位
    public TextView tv_day_1;
    @BindView(R.id.tv_day_2)//累计打卡天数 十位
    public TextView tv_day_2;
    @BindView(R.id.tv_day_3)//累计打卡天数 个位
    public TextView tv_day_3;
    @BindView(R.id.tv_xia_satus)
    public TextView tv_xia_satus;

    @BindView(R.id.hl_hint)
    public StatusLayout mStatusLayout;

    /**
     * One column per weekday, shared by the week-label grid and the day grid so that each day sits
     * under its weekday label.
     */
    private int columnCount = 7;
    /**
     * Empty until loadMajors or the subject popup sets it, and sent as the subject id of every
     * check-in request.
     */
    private String majorId = "";
    private QusKmPopup kemuPopup;
    private CalendarAdapter dayAdapter;
    private CalendarAdapter2 weekAdapter;
    /**
     * Last successful check-in response; it stays null until the first success, and the tv_ok
     * click does nothing while it is null.
     */
    private SignInStats punchData;
    /**
     * Leading placeholder cells with day 0, followed by days 1..N of the current month;
     * loadPunchData rewrites the status of each cell.
     */
    private List<CalendarDay> dayList = new ArrayList<>();
    /**
     * Only when true does a successful load recompute the cell statuses; picking a day leaves it
     * false, so the statuses survive while only the stats change.
     */
    private boolean needReload = true;

    /**
     * The date sent with each request; a day tap rebuilds it as the yearMonthFormat string plus
     * "-" plus a two-digit day.
     */
    private String selectedDate;

    /**
     * Setting day 1 and then rolling DATE by -1 wraps inside the same month to its last day
     * without changing the month, e.g. a 30-day month yields 30.
     */
    public static int getDaysInCurrentMonth() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.roll(Calendar.DATE, -1);
        int days = calendar.get(Calendar.DATE);
        EasyLog.print("当月天数： " + days);
        return days;
    }

    //加载签到数据
    private void loadPunchData() {
        showDialog();
        HttpCancelHelper.createRequestH(this)
                .api(new DailyPractice()
                        .setCategoryId(getCategoryId())
                        .setZhuanyeId(majorId)
                        .setDailyPracticeDate(selectedDate)
                )
                .request(new HttpCallback<ApiResponse<SignInStats>>(this) {
                    // Passed to showError; it shows the loading state and repeats the request with
                    // whatever majorId and selectedDate hold at that moment.
                    private void onRetry(View view) {
                        // 重新加载
                        showLoading();
                        loadPunchData();
                    }

                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onSucceed(ApiResponse<SignInStats> result) {
                        finishRefreshing();
                        showComplete();
                        // The code below reads fields of this object directly, so it assumes the
                        // response carries data.
                        punchData = result.getData();

                        /** 更新UI */
                        if (needReload) {
                            needReload = false;
                            // Only the size of this list is used, as the bound of the record loop
                            // below.
                            List<String> pkys = new ArrayList<String>();
                            for (int i = 0; i < punchData.list.size(); i++) {
                                pkys.add(punchData.list.get(i).time);
                            }
                            // Today's day of month, as produced by dayFormat, parsed to an int for
                            // comparison with the cell days.
                            String sj = DateUtils.formatTimestamp(
                                    DateUtils.getCurrentSeconds() + "", DateUtils.dayFormat);
                            for (int n = 0; n < dayList.size(); n++) {
                                // Every cell starts at status 0; placeholder cells (day 0) never
                                // exceed today, so they stay 0 unless a record's day parses to 0.
                                dayList.get(n).status = 0;
                                if (dayList.get(n).day == (Integer.parseInt(sj))) {
                                    dayList.get(n).isSelect = true;
                                    dayList.get(n).isToday = true;
                                }
                                /** 判断是否有未来时间 */
                                if (dayList.get(n).day > (Integer.parseInt(sj))) {
                                    // Status 3 marks days after today; a record on that day would
                                    // still overwrite it below.
                                    dayList.get(n).status = 3;
                                }

                                // Each record's createtime is reduced to a day of month: is_answer
                                // 1 gives status 1, anything else gives 2, and a later record for
                                // the same day overwrites an earlier one. Example: with today the
                                // 12th, cell 15 gets 3, cell 12 is flagged today, and cell 8 with
                                // an answered record gets 1.
                                for (int j = 0; j < pkys.size(); j++) {
                                    String day = DateUtils.formatTimestamp(
                                            punchData.list.get(j).createtime, DateUtils.dayFormat);
                                    if (dayList.get(n).day == Integer
                                            .parseInt(day)) {
                                        if (punchData.list.get(j).is_answer == 1) {
                                            dayList.get(n).status = 1;
                                        } else {
                                            dayList.get(n).status = 2;
                                        }
                                    }

                                }
                            }
                        }

                        // Runs on every success, even when the statuses were not recomputed, so
                        // the grid always reflects dayList.
                        dayAdapter.setData(dayList);
                        /** 刷新页面信息UI */
                        if (punchData.day_is_answer == 1) {
                            if (isTodaySelected()) {
                                tv_top_status.setText("今日已打卡");
                            } else {
                                tv_top_status.setText(selectedDate+ " " +"已打卡");
                            }
                        } else {
                            if (isTodaySelected()) {
                                tv_top_status.setText("今日未打卡");
                            } else {
                                tv_top_status.setText(selectedDate+ " " +"未打卡");
                            }
                        }
                        if (isTodaySelected()) {
                            tv_xia_satus.setText("今日已有");
                        } else {
                            tv_xia_satus.setText(selectedDate+ " " +"已有");
                        }
                        tv_num_ren.setText(punchData.day_count + "");
                        // The cumulative day count string is spread over three digit views,
                        // left-padded with zeros: "7" shows 0,0,7 and "42" shows 0,4,2. A string
                        // longer than three characters, or an empty one, leaves the views as they
                        // were.
                        if (punchData.cumulative_count.length() == 1) {
                            tv_day_1.setText("0");
                            tv_day_2.setText("0");
                            tv_day_3.setText(punchData.cumulative_count);
                        }
                        if (punchData.cumulative_count.length() == 2) {
                            tv_day_1.setText("0");
                            tv_day_2.setText(punchData.cumulative_count
                                    .charAt(0) + "");
                            tv_day_3.setText(punchData.cumulative_count
                                    .charAt(1) + "");
                        }
                        if (punchData.cumulative_count.length() == 3) {
                            tv_day_1.setText(punchData.cumulative_count
                                    .charAt(0) + "");
                            tv_day_2.setText(punchData.cumulative_count
                                    .charAt(1) + "");
                            tv_day_3.setText(punchData.cumulative_count
                                    .charAt(2) + "");
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        // On failure, load-more is disabled, the refresh spinner stops and the
                        // status layout shows an error whose retry calls onRetry.
                        super.onFail(e);
                        disableLoadMore();
                        finishRefreshing();
                        showError(this::onRetry);
                    }
                });
    }

    @Override
    public boolean isStatusBarEnabled() { return false; }

    @Override
    public int getLayoutId() {
        return R.layout.activity_qus_mryl;
    }

    @Override
    public void initView() {
        // The loading state remains until the first successful check-in load calls showComplete,
        // or until loadMajors finds no subjects.
        showLoading();
        // Clicks on the subject row and on tv_ok are routed to onClick.
        setOnClickListener(R.id.ll_kemu, R.id.tv_ok);
        mRefreshLayout.setOnRefreshLoadMoreListener(this);

        kemuPopup = new QusKmPopup(this);
        kemuPopup.setItemClickListener(new BaseAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(RecyclerView recyclerView, View itemView,
                          int position) {
                // Marks the chosen subject and stores its id and name in AppConfig, so the next
                // loadMajors preselects it. It then resets the statuses and the selection and
                // reloads for the new subject.
                kemuPopup.getAdapter().selectSingle(position);
                tv_kemu.setText(kemuPopup.getAdapter().getItem(position).name);
                AppConfig.getInstance().setQusKMId(kemuPopup.getAdapter().getItem(position).zhuanye_id);
                AppConfig.getInstance().setQusKMName(kemuPopup.getAdapter().getItem(position).name);
                majorId = kemuPopup.getAdapter().getItem(position).zhuanye_id;
                kemuPopup.dismiss();
                needReload = true;
                dayAdapter.clearSelection();//清空选择
                loadPunchData();
            }
        });

        sb_switch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton buttonView, boolean isChecked) {

            }
        });

        // The calendar always shows the current month, so this header is set once from the current
        // time.
        tv_nian_yue.setText(DateUtils.formatTimestamp(
                DateUtils.getCurrentSeconds() + "",
                DateUtils.chineseYearMonthFormat));// 更新日期
        selectedDate = DateUtils.formatTimestamp(
                DateUtils.getCurrentSeconds() + "",
                DateUtils.compactMonthDayFormat);// 当前日期
        // Required for onDataChangedEvent to receive ActionState events.
        registerEventBus();
    }

    /**
     * 通过星期找到位置
     */
    private int findWeekIndex(String index) {
        int week = 0;
        for (int x = 0; x < weekAdapter.getCount(); x++) {
            if (index.equals(weekAdapter.getItem(x))) {
                week = x;
            }
        }
        return week;
    }

    /**
     * Full weekday name in Chinese, e.g. "星期三"; buildDayList strips the "星期" prefix to match the
     * short labels.
     */
    public static String getWeekdayName(Date date) {
        SimpleDateFormat formatter = new SimpleDateFormat("EEEE", Locale.CHINA);
        return formatter.format(date);
    }

    /**
     * 初始化日历
     */
    private void initCalendar() {
        // 初始化星期列表
        List<String> weekList = new ArrayList<String>();
        // Labels run Sunday first; a label's position equals the number of blank cells placed
        // before day 1.
        weekList.add("日");
        weekList.add("一");
        weekList.add("二");
        weekList.add("三");
        weekList.add("四");
        weekList.add("五");
        weekList.add("六");

        rv_list.setLayoutManager(new GridLayoutManager(this.getContext(),columnCount,RecyclerView.VERTICAL,false));
        rv_week.setLayoutManager(new GridLayoutManager(this.getContext(),columnCount,RecyclerView.VERTICAL,false));
        weekAdapter = new CalendarAdapter2(getContext());
        rv_week.setAdapter(weekAdapter);
        weekAdapter.setData(weekList);

        dayAdapter = new CalendarAdapter(getContext());
        dayAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView rv, View itemView, int position) {
                // Taps on placeholder cells (day 0) and on days after today are ignored.
                String todat = DateUtils.formatTimestamp(// 验证日期是不是大于当前日期
                        DateUtils.getCurrentSeconds() + "", DateUtils.dayFormat);
                if(dayAdapter.getItem(position).day <= 0 || (dayAdapter.getItem(position).day > Integer
                        .parseInt(todat))){
                    return;
                }
                dayAdapter.selectPosition(position);
                String yearMonth = DateUtils.formatTimestamp(
                        DateUtils.getCurrentSeconds() + "", DateUtils.yearMonthFormat);// 当前时间yyyy-MM
                // Pads single-digit days, e.g. day 5 gives "-05" and day 11 gives "-11".
                if (dayAdapter.getItem(position).day > 9) {// 解决十一位这种数字日期
                    selectedDate = yearMonth + "-"
                            + dayAdapter.getItem(position).day;
                } else {
                    selectedDate = yearMonth + "-0"
                            + dayAdapter.getItem(position).day;
                }
                loadPunchData();

            }
        });
        rv_list.setAdapter(dayAdapter);

        // Must run after weekAdapter.setData, because findWeekIndex reads the week labels from
        // that adapter.
        buildDayList();
    }

    /** 判断当前是否为今日 */
    private boolean isTodaySelected() {
        // Compares the adapter's selected day with today's day of month.
        String todat = DateUtils.formatTimestamp(
                DateUtils.getCurrentSeconds() + "", DateUtils.dayFormat);
        return dayAdapter.getSelectedDay() == Integer
                .parseInt(todat);
    }

    @Override
    public void initData() {
        // loadMajors only starts an asynchronous request; initCalendar runs synchronously right
        // after, so dayAdapter and dayList exist before the subject callback calls loadPunchData.
        loadMajors();// 加载科目数据
        initCalendar();// 初始化每日打卡日历
    }

    private void disableLoadMore() {
        if (mRefreshLayout != null) {
            mRefreshLayout.setEnableLoadMore(false);
        }
    }

    private void finishRefreshing() {
        if (mRefreshLayout != null) {
            mRefreshLayout.finishRefresh();
        }
    }

    /**
     * Builds cells for days 1..N, finds the weekday of the 1st and prepends that many day-0 cells.
     * Example: if the 1st is a Wednesday, the index is 3, so three blanks come first and day 1
     * lands in the fourth column. It appends to the existing dayList field.
     */
    private void buildDayList() {
        List<CalendarDay> sourceDayList = new ArrayList<CalendarDay>();
        // The month length is recomputed on each pass of the loop.
        for (int i = 0; i < getDaysInCurrentMonth(); i++) {
            CalendarDay model = new CalendarDay();
            model.day = i + 1;
            sourceDayList.add(model);
        }
        String dang = DateUtils.formatTimestamp(
                DateUtils.getCurrentSeconds() + "", DateUtils.yearMonthFormat);// 当前时间yyyy-MM
        String timeStr = dang + "-01";
        // 将字符串转换为 Date 对象
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        try {
            date = sdf.parse(timeStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        String weekFir = getWeekdayName(date);

        weekFir = weekFir.replace("星期", "");
        // When the month starts on Sunday no blanks are needed, so the source list becomes dayList
        // directly.
        if(findWeekIndex(weekFir) == 0){
            dayList = sourceDayList;
        }else{
            /** 添加空首集合 */
            for (int x = 0; x < findWeekIndex(weekFir); x++) {
                CalendarDay model = new CalendarDay();
                model.day = 0;
                dayList.add(model);
            }
            dayList.addAll(sourceDayList);
        }
        EasyLog.print("这个月1号：" + timeStr);
        EasyLog.print("星期几 ：" + weekFir);
    }

    @Override
    public StatusLayout getStatusLayout() {
        return mStatusLayout;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataChangedEvent(ActionState actionState) {
        // Acts only when the finish flag is set, and clears the flag first, so the same event
        // object does not trigger a second reload; it then reloads like a pull-to-refresh.
        if (actionState.isMrFinish() == true) {
            actionState.setMrFinish(false);
            needReload = true;
            dayAdapter.clearSelection();
            loadPunchData();
        }
    }

    @SingleClick
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_kemu:
                // Ignores taps while the popup has no adapter.
                if(kemuPopup.getAdapter() == null){
                    return;
                }
                kemuPopup.showPopupWindow(ll_kemu);
                break;
            case R.id.tv_ok:
                // Nothing happens before check-in data has loaded, and a selected cell with status
                // 1 (answered) only shows a toast.
                if (punchData == null) {
                    return;
                }

                if(dayAdapter.getSelectedStatus() == 1){
                    toast("这一天已经打卡了哦");
                    return;
                }
                
                String time = DateUtils.formatTimestamp(
                        DateUtils.getCurrentSeconds() + "", DateUtils.dayFormat);
                ScoreConfig config = new ScoreConfig();
                // Opens the question screen as type 7 for the selected date, subject and category;
                // the empty section and chapter ids and the fresh ScoreConfig go along as extras.
                startActivity(new Intent(getContext(),
                        QusDetailActivity.class)
                        .putExtra("section_id", "")
                        .putExtra("chapter_id", "")
                        .putExtra("type", 7)
                        .putExtra("time", 0)
                        .putExtra("bean", config)
                        .putExtra("CategoryFinalId", (Serializable) getCategoryId())
                        .putExtra("zhuanye_id", majorId)
                        .putExtra("daily_practice_date", selectedDate)
                        .putExtra("name","每日一练"));
                break;
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Forces the statuses to be recomputed and clears the day selection before reloading.
        needReload = true;
        dayAdapter.clearSelection();
        loadPunchData();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // There is no paging, so load-more finishes immediately.
        mRefreshLayout.finishLoadMore();
    }

    private void loadMajors() {
        HttpCancelHelper.createRequestH(this)
                .api(new ZhuanyeListRequest().setCategoryId(getCategoryId()))
                .request(new HttpCallback<ApiResponse<List<MajorItem>>>(this) {
                    @Override
                    public void onSucceed(ApiResponse<List<MajorItem>> result) {
                        // With no subjects, the label shows a placeholder, the loading state ends
                        // and no check-in request is made.
                        if (result.getData() == null || result.getData().size() == 0) {
                            tv_kemu.setText("暂无科目");
                            showComplete();
                            return;
                        }
                        List<String> qusId = new ArrayList<>();
                        for (int x = 0; x < result.getData().size(); x++) {
                            qusId.add(result.getData().get(x).zhuanye_id);
                        }

                        // Reselects the subject saved in AppConfig if it is still in the list;
                        // otherwise the first subject is chosen.
                        if (qusId.contains(AppConfig.getInstance().getQusKMId())) {
                            for (int i = 0; i < result.getData().size(); i++) {
                                if (AppConfig.getInstance().getQusKMId()
                                        .equals(result.getData().get(i).zhuanye_id)) {
                                    result.getData().get(i).isSelect = true;
                                    tv_kemu.setText(result.getData().get(i).name);
                                    majorId = result.getData().get(i).zhuanye_id;
                                    break;
                                }

                            }
                        } else {
                            result.getData().get(0).isSelect = true;
                            tv_kemu.setText(result.getData().get(0).name);
                            majorId = result.getData().get(0).zhuanye_id;
                        }

                        // The popup gets the list, including the isSelect flag set above, before
                        // its list view is built; only then are the check-in stats loaded for
                        // majorId.
                        kemuPopup.setTagList(result.getData());
                        kemuPopup.initRecyclerView();

                        loadPunchData();
                    }
                });
    }
    
}
