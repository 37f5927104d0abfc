/*
 * Form screen that creates or edits a delivery address, with the mode chosen by the "from" extra.
 * In "add" mode the form starts empty; any other value reads an AddressInfo from the "bean" extra
 * and fills the fields. AddressDialog writes the province, city and district fields that submit
 * later sends. submit validates the inputs, turns the switch into defaultFlag and posts either
 * AddAddressRequest or EditAddress; on success it finishes with result code 101, which AdsActivity
 * checks before reloading its list.
 */
package com.zh.liqi.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.hjq.widget.view.SwitchButton;
import com.zh.liqi.R;

import app.aop.SingleClick;
import app.base.BaseActivity;
import app.http.ApiResponse;
import app.http.HttpCancelHelper;
import app.api.AddAddressRequest;
import app.api.EditAddress;
import app.model.AddressInfo;
import app.ui.dialog.AddressDialog;
import app.config.AppConfig;
import app.config.CommonUtils;
import com.hjq.base.BaseDialog;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.request.PostRequest;

public final class AddAndEditAdsActivity extends BaseActivity{

    @BindView(R.id.et_name)
    public EditText et_name;
    @BindView(R.id.et_phone)
    public EditText et_phone;
    @BindView(R.id.tv_ads)
    public TextView tv_ads;
    @BindView(R.id.et_detail)
    public EditText et_detail;
    @BindView(R.id.sb_setting_switch)
    public SwitchButton sb_setting_switch;

    @BindView(R.id.ll_default)
    public LinearLayout ll_default;

    private AddressInfo address;
    /**
     * initData sets this in edit mode, and submit always overwrites it from the switch before any
     * request, so the empty initial value is never sent.
     */
    private String defaultFlag="";//默认收货地址: 0=否, 1=是

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_ads;
    }



    private String from="";
    @Override
    public void initView() {
        setOnClickListener(R.id.btn_ok,R.id.tv_ads);
        // Callers must pass "from": initData and submit call from.equals on it, and getStringExtra
        // gives null when the extra is absent.
        from=getIntent().getStringExtra("from");
    }


    @Override
    public void initData() {
        if (from.equals("add")){
            setTitle("添加地址");
        }else {
            // Edit mode needs a Serializable AddressInfo under "bean". Its province, city and
            // district seed the fields, so an address whose region is left unchanged resends the
            // same parts.
            address= (AddressInfo) getIntent().getSerializableExtra("bean");
            setTitle("编辑地址");
            province=address.province;
            city=address.city;
            district=address.district;
            et_name.setText(address.name);
            et_phone.setText(address.phone);
            tv_ads.setText(province+" "+city+" "+district);
            et_detail.setText(address.remark);

            // An address that is already the default shows the switch on and disabled, so it
            // cannot be unset here. Any other address gets an enabled switch that starts off.
            if (address.default_switch.equals("1")){
                sb_setting_switch.setEnabled(false);
                sb_setting_switch.setChecked(true);
                defaultFlag = "1";
            }else {
                sb_setting_switch.setEnabled(true);
                sb_setting_switch.setChecked(false);
                defaultFlag = "0";
            }
        }


        // AdsActivity sets this flag from its last list load. When no address exists yet, the
        // switch is forced on and its row hidden, so submit sends defaultFlag "1" for the first
        // address.
        if (!AppConfig.getInstance().hasAds()){
            sb_setting_switch.setChecked(true);
            ll_default.setVisibility(View.GONE);
        }
    }
    private void submit(){
        // Checks run in this order and stop at the first failure with a toast: name present, phone
        // present, phone format via CommonUtils.isPhoneNumber, region chosen, street detail
        // present.
        if (isEmpty(et_name.getText().toString())){
            toast("请填写收货人姓名");
            return;
        }
        if (isEmpty(et_phone.getText().toString())){
            toast("请填写收货人电话");
            return;
        }
        if (!CommonUtils.isPhoneNumber(et_phone.getText().toString())){
            toast("请填写正确的收货人电话");
            return;
        }
        // tv_ads has text only after the region dialog returns or edit mode prefills it, for
        // example "province city district" joined by single spaces.
        if (isEmpty(tv_ads.getText().toString())){
            toast("请选择所在地区");
            return;
        }
        if (isEmpty(et_detail.getText().toString())){
            toast("请填写详细街道、楼牌号等");
            return;
        }

        // The switch state at submit time wins over the value initData derived from the loaded
        // address.
        if (sb_setting_switch.isChecked()){
            defaultFlag="1";
        }else {
            defaultFlag="0";
        }

        // Any "from" other than "add" takes the edit path, which relies on address having been
        // loaded in initData.
        if (from.equals("add")){
            submitAdd();
        }else {
            submitEdit();
        }

    }
    private void submitAdd() {
        PostRequest api = HttpCancelHelper.createRequestH(this)
                .api(new AddAddressRequest()
                        .setCity(city)
                        .setDistrict(district)
                        .setName(et_name.getText().toString())
                        .setPhone(et_phone.getText().toString())
                        .setProvince(province)
                        .setRemark(et_detail.getText().toString())
                        .setDefaultSwitch(defaultFlag));
        api.request(new HttpCallback<ApiResponse<Void>>(this) {
            @Override
            public void onSucceed(ApiResponse<Void> data) {
                // 101 is the code the list screen treats as changed data; leaving by back returns
                // no 101, so the list is not reloaded.
                setResult(101);
                finish();
            }
        });
    }
    private void submitEdit() {
        // Same fields as the add request plus address.id, which identifies the stored address to
        // replace.
        PostRequest api = HttpCancelHelper.createRequestH(this)
                .api(new EditAddress()
                .setCity(city)
                .setDistrict(district)
                .setName(et_name.getText().toString())
                .setPhone(et_phone.getText().toString())
                .setProvince(province)
                .setRemark(et_detail.getText().toString())
                .setDefaultSwitch(defaultFlag)
                .setAddressId(address.id));
        api.request(new HttpCallback<ApiResponse<Void>>(this) {
            @Override
            public void onSucceed(ApiResponse<Void> data) {
                setResult(101);
                finish();
            }
        });
    }




    @SingleClick
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_ok) {
            submit();
        }else if (id==R.id.tv_ads){
            new AddressDialog.Builder(this)
                    .setTitle(getString(R.string.address_title))
                    .setListener(new AddressDialog.OnListener() {
                        @Override
                        public void onCancel(BaseDialog dialog) {
                            AddressDialog.OnListener.super.onCancel(dialog);
                        }

                        @Override
                        public void onSelected(BaseDialog dialog, String p, String c, String d) {
                            // The picks are kept as separate fields rather than parsed back out of
                            // tv_ads, so submit can send each part on its own.
                            province=p;
                            city=c;
                            district=d;
                            tv_ads.setText(province+" "+city+" "+district);
                        }
                    })
                    .show();
        }
    }

    /**
     * These start empty. In add mode only the region dialog fills them, and submit stops while
     * tv_ads is still empty.
     */
    private String province="";
    private String city="";
    private String district="";
}
