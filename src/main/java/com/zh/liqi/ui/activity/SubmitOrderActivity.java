/*
 * Shows the order confirmation for a course passed in the intent, then creates the order and hands
 * off to payment. The boolean "type" extra picks one of two modes: when true, the quanke_group
 * items marked isSelect are listed with CourseOriginalPriceAdapter; otherwise, the group_name
 * items marked isSelect_buy are listed with CoursePriceAdapter. Collecting those items also fills
 * selectedIds, and the shipping address comes from the default-address request or from
 * AdsActivity. submitOrder sends both with the mode's total and opens PayActivity; on result 101
 * it reports 101 to its own caller and moves to MyOrderActivity.
 */
package com.zh.liqi.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.hjq.widget.layout.WrapRecyclerView;
import com.zh.liqi.R;

import com.hjq.base.BaseActivity.OnActivityCallback;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.request.PostRequest;
import app.aop.SingleClick;
import app.base.BaseActivity;
import app.api.AddOrderRequest;
import app.api.DefaultAddressRequest;
import app.http.ApiResponse;
import app.http.HttpCancelHelper;
import app.model.AddressInfo;
import app.model.CourseDetail;
import app.model.CategoryProduct;
import app.model.GroupItem;
import app.ui.adapter.CoursePriceAdapter;
import app.ui.adapter.CourseOriginalPriceAdapter;
import app.config.CommonUtils;
import app.config.DateUtils;
import app.config.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 提交订单
 */
public final class SubmitOrderActivity extends BaseActivity {

    @BindView(R.id.tv_ads_title)
    public TextView tv_ads_title;
    @BindView(R.id.tv_default)
    public TextView tv_default;
    @BindView(R.id.tv_price_top)
    public TextView tv_price_top;
    @BindView(R.id.tv_ads_content)
    public TextView tv_ads_content;
    @BindView(R.id.iv_img)
    public ImageView iv_img;
    @BindView(R.id.tv_name)
    public TextView tv_name;
    @BindView(R.id.tv_time)
    public TextView tv_time;
    @BindView(R.id.tv_old_total_price)
    public TextView tv_old_total_price;
    @BindView(R.id.tv_bm_price)
    public TextView tv_bm_price;
    @BindView(R.id.tv_total_price)
    public TextView tv_total_price;
    @BindView(R.id.rv_list)
    public WrapRecyclerView rv_list;
    private CoursePriceAdapter groupAdapter;
    private CourseOriginalPriceAdapter quankeAdapter;
    /**
     * Filled only as a side effect of the collect methods during initData and never cleared, so
     * those methods must run once per screen.
     */
    private List<String> selectedIds = new ArrayList<>();
    private CourseDetail goods;
    private boolean isQuanke = false;
    /**
     * Stays null until the default-address request returns one or the user picks one; submitOrder
     * refuses to send while it is null.
     */
    private AddressInfo address;
    /**
     * Set at submit time and forwarded to PayActivity, so payment shows the same amount that was
     * sent with the order.
     */
    private String price = "";
    @Override
    public int getLayoutId() {
        return R.layout.activity_submit_order;
    }

    @Override
    public void initView() {
        // The sender must put a CourseDetail under "bean"; initData reads its fields directly.
        isQuanke = getIntent().getBooleanExtra("type", false);
        goods = (CourseDetail) getIntent().getSerializableExtra("bean");
        setOnClickListener(R.id.btn_ok, R.id.rl_ads);
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void initData() {
        loadDefaultAddress();
        ImageLoader.loadRoundedPath(getContext(), iv_img, goods.images);
        tv_name.setText(goods.title);
        tv_time.setText("有效期: " + DateUtils.formatTimestamp(goods.start_time,DateUtils.compactMonthDayFormat) + " - " + DateUtils.formatTimestamp(goods.ent_time,DateUtils.compactMonthDayFormat));
        CommonUtils.setStrikeThrough(tv_old_total_price);
        // Only one adapter is created, chosen by isQuanke, and submitOrder later reads the total
        // from that same one. The top and bottom labels show the total prefixed with ¥, while
        // tv_bm_price shows the bare number.
        if (isQuanke) {
            quankeAdapter = new CourseOriginalPriceAdapter(getContext());
            rv_list.setAdapter(quankeAdapter);
            quankeAdapter.setData(collectQuankeSelected());
            tv_price_top.setText("¥" + quankeAdapter.getTotalMoney());
            tv_total_price.setText("¥" + quankeAdapter.getTotalMoney());
            tv_bm_price.setText(quankeAdapter.getTotalMoney() + "");
            tv_old_total_price.setText(quankeAdapter.getTotalOldMoney() + "");
        } else {
            groupAdapter = new CoursePriceAdapter(getContext());
            rv_list.setAdapter(groupAdapter);
            groupAdapter.setData(collectGroupSelected());
            tv_price_top.setText("¥" + groupAdapter.getTotalPrice());
            tv_total_price.setText("¥" + groupAdapter.getTotalPrice());
            tv_bm_price.setText(groupAdapter.getTotalPrice() + "");
            tv_old_total_price.setText(groupAdapter.getTotalPrice() + "");
        }
    }

    @SingleClick
    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_ok:
                submitOrder();
                break;
            case R.id.rl_ads:
                startActivityForResult(new Intent(getContext(), AdsActivity.class), new OnActivityCallback() {
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onActivityResult(int resultCode, @Nullable Intent data) {
                        // Only result code 101 with data replaces the address. The returned "bean"
                        // must be an AddressInfo, and the default tag is shown only when
                        // default_switch is "1". Any other result leaves the current address and
                        // labels as they were.
                        if (resultCode == 101) {
                            if (data != null) {
                                address = (AddressInfo) data.getSerializableExtra("bean");
                                tv_ads_title.setText(address.name + " " + address.phone);
                                tv_ads_content.setText(address.province + address.city + address.district + address.remark);
                                if (address.default_switch.equals("1")) {
                                    tv_default.setVisibility(View.VISIBLE);
                                } else {
                                    tv_default.setVisibility(View.GONE);

                                }
                            }
                        }
                    }
                });
                break;
        }
    }
    private void submitOrder() {
        if (address == null) {
            toast("请选择收货地址");
            return;
        }
        // The total is read again here rather than cached from initData, using the same adapter
        // that isQuanke selected there.
        if (isQuanke) {
            price = quankeAdapter.getTotalMoney() + "";
        } else {
            price = groupAdapter.getTotalPrice() + "";
        }
        showLoading();
        AddOrderRequest requestBean = new AddOrderRequest();
        // The order carries the category id from the base activity, the course id, the collected
        // selected ids joined with commas, the total as a string and the chosen address id.
        requestBean.setCategoryId(getCategoryId())
                .setClasscourseId(goods.id)
                .setCourseCategoryIds(CommonUtils.joinWithComma(selectedIds))
                .setMoney(price)
                .setAddressId(address.id);
        ((PostRequest) HttpCancelHelper.createRequestH(this).api(requestBean))
                .request(new HttpCallback<ApiResponse<String>>(this) {
                    @Override
                    public void onSucceed(ApiResponse<String> result) {
                        // The response data string is passed to PayActivity as "order". If payment
                        // returns 101, this screen also returns 101 to its caller, closes, and
                        // opens MyOrderActivity; other results leave the user here.
                        startActivityForResult(new Intent(getContext(), PayActivity.class).putExtra("price", price).putExtra("order", result.getData()), new OnActivityCallback() {
                            @Override
                            public void onActivityResult(int resultCode, @Nullable Intent data) {
                                if (resultCode == 101) {
                                    setResult(101);
                                    finish();
                                    startActivity(MyOrderActivity.class);
                                }
                            }
                        });
                    }
                });
    }

    /**
     * Runs asynchronously from initData, so a tap on submit before it returns still finds address
     * null and gets the prompt. An empty response leaves address null and shows placeholder text
     * asking the user to add one.
     */
    private void loadDefaultAddress() {
        showLoading();
        DefaultAddressRequest requestBean = new DefaultAddressRequest();
        ((PostRequest) HttpCancelHelper.createRequestH(this).api(requestBean))
                .request(new HttpCallback<ApiResponse<AddressInfo>>(this) {
                    @Override
                    public void onSucceed(ApiResponse<AddressInfo> result) {
                        if (result.getData() == null) {
                            tv_ads_title.setText("无收获地址,去添加");
                            tv_ads_content.setText("课程教程(正品)邮寄地址");
                        } else {
                            address = result.getData();
                            tv_ads_title.setText(address.name + " " + address.phone);
                            tv_ads_content.setText(address.province + address.city + address.district + address.remark);
                            if (address.default_switch.equals("1")) {
                                tv_default.setVisibility(View.VISIBLE);
                            } else {
                                tv_default.setVisibility(View.GONE);

                            }
                        }

                    }
                });
    }

    /**
     * 收集全科中已勾选的项
     */
    private List<CategoryProduct> collectQuankeSelected() {
        // Keeps the list order of quanke_group. For example, with three items where the first and
        // third have isSelect set, it returns those two and appends their category_ids to
        // selectedIds.
        List<CategoryProduct> selected = new ArrayList<>();
        for (int i = 0; i < goods.quanke_group.size(); i++) {
            if (goods.quanke_group.get(i).isSelect) {
                selected.add(goods.quanke_group.get(i));
                selectedIds.add(goods.quanke_group.get(i).category_ids);
            }
        }
        return selected;
    }

    /**
     * Follows the same pattern as collectQuankeSelected, but filters group_name on isSelect_buy
     * and records each chosen item's id.
     */
    private List<GroupItem> collectGroupSelected() {
        List<GroupItem> selected = new ArrayList<>();
        for (int i = 0; i < goods.group_name.size(); i++) {
            if (goods.group_name.get(i).isSelect_buy) {
                selected.add(goods.group_name.get(i));
                selectedIds.add(goods.group_name.get(i).id);
            }
        }
        return selected;
    }

}
