/*
 * Lets the user report an error in one question. It loads correction types into a wrapping
 * single-choice tag list with the first type preselected. On the button press it submits the typed
 * text, the chosen type id and the question id taken from the "id" intent extra. The field
 * selectedTypeId is shared by the type load, tag clicks and the submit, and it keeps its last
 * value in each case.
 */
package com.zh.liqi.ui.activity;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;

import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.hjq.http.listener.HttpCallback;
import com.hjq.widget.layout.WrapRecyclerView;
import com.zh.liqi.R;
import app.aop.SingleClick;
import app.base.BaseActivity;
import app.http.ApiResponse;
import app.http.HttpCancelHelper;
import app.api.CorrectionTypeListRequest;
import app.api.SetExaminationCorrection;
import app.model.SelectItem;
import app.ui.adapter.ChoiceTagAdapter;

import java.util.List;

public final class QusJiuCuoActivity extends BaseActivity {

    @BindView(R.id.rv_list)
    public WrapRecyclerView rv_list;

    @BindView(R.id.et_content)
    public EditText et_content;

    private ChoiceTagAdapter typeAdapter;
    /**
     * Stays "" until types arrive or a tag is tapped, and is sent as it stands.
     */
    private String selectedTypeId = "";
    private String itemId = "";
    @Override
    public int getLayoutId() {
        return R.layout.activity_jiucuo;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {

        setOnClickListener(R.id.btn_ok);

        // getStringExtra returns null when the intent carries no "id" extra.
        itemId = getIntent().getStringExtra("id");

        FlexboxLayoutManager manager = new FlexboxLayoutManager(getContext());
        manager.setFlexDirection(FlexDirection.ROW);//主轴方向
        manager.setFlexWrap(FlexWrap.WRAP);
        manager.setJustifyContent(JustifyContent.FLEX_START);
        rv_list.setLayoutManager(manager);

        typeAdapter = new ChoiceTagAdapter(this);
        typeAdapter.setOnItemClickListener((recyclerView, itemView, position) -> {
            // A tap stores the type id and makes that tag the only selected one.
            selectedTypeId = typeAdapter.getItem(position).id;
            typeAdapter.selectSingle(position);
        });
         rv_list.setAdapter(typeAdapter);

         loadTypes();

    }

    @SingleClick
    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_ok:

                submitCorrection();
                break;
        }
    }

    //获取纠错类型
    private void loadTypes(){

        HttpCancelHelper.createRequestH(this).api(new CorrectionTypeListRequest()).request(new HttpCallback<ApiResponse<List<SelectItem>>>(this){
            @Override
            public void onSucceed(ApiResponse<List<SelectItem>> response) {
                // The first type is preselected, so once types arrive a submission always carries
                // a type.
                // With no types the list stays empty and the id stays "".
                if (response.getData().isEmpty()) return;
                selectedTypeId = response.getData().get(0).id;
                response.getData().get(0).isSelect = true; //默认选中第一项
                typeAdapter.setData(response.getData());
            }
            @Override
            public void onFail(Exception e) {
                // On failure the tag list stays empty and selectedTypeId keeps its current value.
                super.onFail(e);
            }
        });

    }

    //提交纠错
    private void submitCorrection(){

        // Empty content stops here with a toast, and no request is sent.
        if (isEmpty(et_content.getText().toString())){
            toast("请输入纠错内容");
            return;
        }

        showLoading();

        HttpCancelHelper.createRequestH(this)
                .api(new SetExaminationCorrection()
                        .setContent(et_content.getText().toString())
                        .setExaminationErrorTypeId(selectedTypeId)
                        .setQuestionsId(itemId))
                .request(new HttpCallback<ApiResponse<Void>>(this){
                    @Override
                    public void onSucceed(ApiResponse<Void> response) {
                        // On success the server's message is shown and the screen closes. On
                        // failure the base callback handles the error.
                        toast(response.getMsg());
                        finish();
                    }
                });
    }

}
