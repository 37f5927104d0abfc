/*
 * Demonstrates a few widgets: one drawable loaded into a circular image and a rounded-corner
 * image, a countdown view that toasts a hint and starts counting when clicked, and a switch that
 * toasts its new state. initView looks up the views and sets the listeners, and initData then
 * loads the images into the views found there.
 */
package app.ui.fragment;

import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;

import com.hjq.widget.view.CountdownView;
import com.hjq.widget.view.SwitchButton;
import com.zh.liqi.R;
import com.zh.liqi.ui.activity.HomeActivity;

import app.aop.SingleClick;
import app.base.BaseFragment;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;

/**
 * desc   : 发现界面
 */
public final class FindFragment extends BaseFragment<HomeActivity>
        implements SwitchButton.OnCheckedChangeListener {

    private ImageView circleImage;
    private ImageView cornerImage;
    private SwitchButton switchButton;
    private CountdownView countdownView;

    /**
     * 创建 FindFragment 实例
     */
    public static FindFragment newInstance() {
        return new FindFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.find_fragment;
    }

    @Override
    public boolean isStatusBarEnabled() {
        return !super.isStatusBarEnabled();
    }

    /**
     * Both images are center-cropped first so they fill their view, then cut to a circle or given
     * 10dp corners. The 10dp becomes pixels by screen density, e.g. 30 at a density of 3.0.
     */
    @Override
    public void initData() {
        // 圆形头像
        Glide.with(this)
                .load(R.drawable.example_bg)
                .transform(new com.bumptech.glide.load.MultiTransformation<>(new CenterCrop(),
                        new com.bumptech.glide.load.resource.bitmap.CircleCrop()))
                .into(circleImage);
        // 圆角头像
        Glide.with(this)
                .load(R.drawable.example_bg)
                .transform(new com.bumptech.glide.load.MultiTransformation<>(new CenterCrop(),
                        new com.bumptech.glide.load.resource.bitmap.RoundedCorners((int) TypedValue
                                .applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                                        10, getResources().getDisplayMetrics()))))
                .into(cornerImage);
    }

    @Override
    public void initView() {
        circleImage = findViewById(R.id.iv_find_circle);
        cornerImage = findViewById(R.id.iv_find_corner);
        switchButton = findViewById(R.id.sb_find_switch);
        countdownView = findViewById(R.id.cv_find_countdown);

        // Clicks on the countdown reach onClick, which matches the view by reference.
        setOnClickListener(countdownView);
        switchButton.setOnCheckedChangeListener(this);
    }

    @Override
    @SingleClick
    public void onClick(View view) {
        if (view == countdownView) {
            // 验证码倒计时
            toast(R.string.common_code_send_hint);
            countdownView.start();
        }
    }

    @Override
    public void onCheckedChanged(SwitchButton button, boolean checked) {
        // Shows "true" or "false".
        toast(String.valueOf(checked));
    }
}
