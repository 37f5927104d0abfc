/*
 * Shows one purchased order's course and lets the user swap it for another major, class and set of
 * subjects. The order comes from the "bean" intent extra, which initView reads and initData uses
 * to fill the header and tag lists. Majors load up front into the FenLeiPopup. Picking a major
 * clears the class and subjects, and tapping the class row fetches that major's classes. Picking a
 * class fetches its subjects as toggleable tags. Confirming checks all three choices, asks for
 * confirmation, sends SetChangeCourse and closes on success.
 */
package com.zh.liqi.ui.activity;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.hjq.widget.layout.WrapRecyclerView;
import com.zh.liqi.R;
import app.aop.SingleClick;
import app.base.BaseActivity;
import app.http.ApiResponse;
import app.http.HttpCancelHelper;
import app.api.CategoryListRequest;
import app.api.GetClasscourse;
import app.api.GetKemu;
import app.api.SetChangeCourse;
import app.model.CourseCategory;
import app.model.GroupItem;
import app.model.MajorItem;
import app.model.OrderInfo;
import app.config.ImageLoader;
import app.ui.adapter.TagAdapter2;
import app.ui.adapter.YearTagAdapter;
import app.ui.dialog.ConfirmDialog;
import com.zh.liqi.ui.popup.FenLeiPopup;
import com.zh.liqi.ui.popup.ThClassListPopup;

import com.hjq.base.BaseAdapter;
import com.hjq.http.listener.HttpCallback;

import java.util.List;

public final class TiaoHuanDetalActivity extends BaseActivity {

    @BindView(R.id.iv_pic)
    public ImageView iv_pic;
    @BindView(R.id.ll_zy)
    public LinearLayout ll_zy;
    @BindView(R.id.ll_class)
    public LinearLayout ll_class;
    @BindView(R.id.rv_list)
    public WrapRecyclerView rv_list;
    @BindView(R.id.rv_kemu)
    public WrapRecyclerView rv_kemu;
    @BindView(R.id.tv_name)
    public TextView tv_name;
    @BindView(R.id.tv_price)
    public TextView tv_price;
    @BindView(R.id.tv_zy)
    public TextView tv_zy;
    @BindView(R.id.tv_class)
    public TextView tv_class;
    /**
     * Order passed in the "bean" extra; initData and applyChange dereference it without a null
     * check, so the screen fails if the extra is missing.
     */
    private OrderInfo bean;
    private TagAdapter2 tagAdapter;
    private YearTagAdapter kemuAdapter;
    private FenLeiPopup fenLeiPopup;
    private ThClassListPopup classListPopup;
    /**
     * The three ids start empty, and isEmpty in onClick treats "" as not chosen. Each choice
     * clears the ones below it (major clears class and subject, class clears subject), so an id
     * from an earlier pick is never sent with a new one.
     */
    private String classId = "", subjectId = "", majorId = "";

    @Override
    public int getLayoutId() {
        return R.layout.activity_th_detal;
    }

    @Override
    public void initData() {
        tv_name.setText(bean.title);
        // For example, a money of 199 shows as "￥199起".
        tv_price.setText("￥" + bean.money + "起");
        ImageLoader.loadRoundedPath(getContext(), iv_pic, bean.images);
        // Both tag lists use a row-wrapping flexbox, so tags flow left to right and wrap onto new
        // lines instead of scrolling.
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(getContext());
        flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);
        flexboxLayoutManager.setFlexWrap(FlexWrap.WRAP);
        flexboxLayoutManager.setJustifyContent(JustifyContent.FLEX_START);
        rv_list.setLayoutManager(flexboxLayoutManager);
        tagAdapter = new TagAdapter2(getContext());
        rv_list.setAdapter(tagAdapter);
        // The order's group_name tags are display only; this adapter gets no click listener.
        tagAdapter.setData(bean.group_name);
        FlexboxLayoutManager kemuLayoutManager = new FlexboxLayoutManager(getContext());
        kemuLayoutManager.setFlexDirection(FlexDirection.ROW);
        kemuLayoutManager.setFlexWrap(FlexWrap.WRAP);
        kemuLayoutManager.setJustifyContent(JustifyContent.FLEX_START);
        rv_kemu.setLayoutManager(kemuLayoutManager);
        kemuAdapter = new YearTagAdapter(getContext());
        // Tapping a subject only toggles its selection; the selected ids are read back when btn_ok
        // is pressed.
        kemuAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
                kemuAdapter.toggleSelect(position);
            }
        });
        rv_kemu.setAdapter(kemuAdapter);
        fenLeiPopup = new FenLeiPopup(this);
        fenLeiPopup.setItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
                // The id and name are taken from the popup's child adapter at the clicked
                // position.
                majorId = fenLeiPopup.getChildAdapter().getItem(position).id;
                String title = fenLeiPopup.getChildAdapter().getItem(position).name;
                tv_zy.setText(title);
                fenLeiPopup.dismiss();
                // A new major makes the old class and subjects invalid, so the class label returns
                // to its prompt and the subject tags are emptied.
                classId = "";
                tv_class.setText("请选择班级");
                subjectId = "";
                kemuAdapter.clearData();
            }
        });
        classListPopup = new ThClassListPopup(this);
        classListPopup.setItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
                classId = classListPopup.getAdapter().getItem(position).id;
                tv_class.setText(classListPopup.getAdapter().getItem(position).title);
                classListPopup.dismiss();
                subjectId = "";
                // Subjects depend on the class, so they are fetched again for the new classId.
                loadSubjects();
            }
        });
        // Majors are requested once here, so the popup has data before ll_zy is tapped.
        loadMajors();
    }

    @Override
    public void initView() {
        // Must run before initData, which reads bean's fields straight away.
        bean = (OrderInfo) getIntent().getSerializableExtra("bean");
        setOnClickListener(R.id.btn_ok,R.id.ll_zy,R.id.ll_class);
    }

    @SingleClick
    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_ok:
                // subjectId is rebuilt from the current tag selection at submit time. The checks
                // then run major, class, subject, so the earliest missing step is the one
                // reported.
                subjectId = kemuAdapter.getSelectedIds();
                if (isEmpty(majorId)) {
                    toast("请选择专业");
                    return;
                }
                if (isEmpty(classId)) {
                    toast("请选择班级");
                    return;
                }
                if (isEmpty(subjectId)) {
                    toast("请选择科目");
                    return;
                }
                showConfirmDialog();
                break;
            case R.id.ll_zy:
                fenLeiPopup.showPopupWindow(ll_zy);
                break;
            case R.id.ll_class:
                // Classes are requested by majorId, so a major must be chosen first.
                if (isEmpty(majorId)) {
                    toast("请选择专业");
                    return;
                }
                loadClasses();
                break;
        }
    }

    private void showConfirmDialog() {
        // applyChange runs only from the confirm listener, after the user accepts the warning that
        // the old course will stop working.
        new ConfirmDialog.DialogBuilder(getActivity()).setTitle("温馨提示").setMessage("申请调换成功以后老课程将不能正常使用，确定申请调换课程？").setConfirm("确定").setCancel("取消").setListener(dialog -> applyChange()).show();
    }

    public void applyChange() {
        showLoading();
        // Sends the order id with the chosen class, major and subject ids in one request; on
        // success it shows the server's message and closes the screen.
        HttpCancelHelper.createRequestH(this).api(new SetChangeCourse().setOId(bean.id).setBanji(classId).setZhuanye(majorId).setKemu(subjectId)).request(new HttpCallback<ApiResponse<Void>>(this) {
            @Override
            public void onSucceed(ApiResponse<Void> resp) {
                toast(resp.getMsg());
                finish();
            }
        });
    }

    private void loadMajors() {
        showLoading();
        HttpCancelHelper.createRequestH(this)
                .api(new CategoryListRequest())
                .request(new HttpCallback<ApiResponse<List<CourseCategory>>>(this) {
                    @Override
                    public void onSucceed(ApiResponse<List<CourseCategory>> resp) {
                        // Categories are set before initAdapters so the adapters are built from
                        // this response.
                        fenLeiPopup.setCategories(resp.getData());
                        fenLeiPopup.initAdapters();
                    }
                });
    }

    private void loadClasses() {
        showLoading();
        HttpCancelHelper.createRequestH(this)
                .api(new GetClasscourse().setId(majorId))
                .request(new HttpCallback<ApiResponse<List<GroupItem>>>(this) {
                    @Override
                    public void onSucceed(ApiResponse<List<GroupItem>> resp) {
                        // The popup is filled and opened only inside onSucceed, so it stays closed
                        // when the request does not succeed.
                        classListPopup.setClassList(resp.getData());
                        classListPopup.initRecyclerView();
                        classListPopup.showPopupWindow(ll_class);
                    }
                });
    }

    private void loadSubjects() {
        showLoading();
        HttpCancelHelper.createRequestH(this)
                .api(new GetKemu().setId(classId))
                .request(new HttpCallback<ApiResponse<List<MajorItem>>>(this) {
                    @Override
                    public void onSucceed(ApiResponse<List<MajorItem>> resp) {
                        // Replaces the subject tags with those of the class just chosen.
                        kemuAdapter.setData(resp.getData());
                    }
                });
    }
}
