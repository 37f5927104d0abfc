/*
 * Plays a single lesson video at full screen width. initView sizes the player to a 16:9 box, reads
 * the LessonInfo from "bean" and builds videoUrl. initData then hands that URL to the VideoView
 * together with a StandardVideoController and starts playback. The lifecycle callbacks pause,
 * resume and release the player, and the back key goes to the player first.
 */
package com.zh.liqi.ui.activity;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.dueeeke.videoplayer.player.VideoView;
import com.zh.liqi.R;

import app.aop.SingleClick;
import app.base.BaseActivity;
import app.model.LessonInfo;
import app.config.AppConfig;
import app.config.CommonUtils;
import com.dueeeke.videocontroller.StandardVideoController;
import com.hjq.http.EasyLog;

public final class AuditionVideoActivity2 extends BaseActivity{

    @BindView(R.id.player)
    public VideoView player;
    @BindView(R.id.tv_ks)
    public TextView tv_ks;
    @BindView(R.id.tv_title)
    public TextView tv_title;

    private LessonInfo video;
    private String videoUrl="";
    @Override
    public int getLayoutId() {
        return R.layout.activity_audition_video2;
    }


    @Override
    public void initView() {
        int screenWidth= CommonUtils.getScreenWidth();
        // The height is the width divided by roughly 16/9 and truncated: a 1080 px wide screen
        // gives 1080 / 1.777777777 ≈ 607.5, stored as 607.
        int screenHeight= (int) (screenWidth/1.777777777);
        EasyLog.print("宽: "+screenWidth+"  高: "+screenHeight);
        CommonUtils.setRelativeLayoutSize(getContext(),player,screenWidth,screenHeight,false);

        video= (LessonInfo) getIntent().getSerializableExtra("bean");

        tv_title.setText(getIntent().getStringExtra("title"));
        tv_ks.setText(video.title);

        // A file starting with "http" (which also matches "https") is used as is. Otherwise it is
        // appended directly to AppConfig's CDN base, with no separator added.
        if (video.file.startsWith("http")){
            videoUrl= video.file;
        }else {
            videoUrl=AppConfig.getInstance().getCdnUrl()+video.file;
        }

    }

    @Override
    public void initData() {
        EasyLog.print("video_url: "+videoUrl);

        // The check uses video.file because videoUrl already carries the CDN prefix even when the
        // file is empty.
        if (isEmpty(video.file)){
            toast("视频地址为空");
            return;
        }
        // 视频源
        player.setUrl(videoUrl);
        // 创建控制器
        StandardVideoController controller = new StandardVideoController(this);
        // 设置标题
        controller.addDefaultControlComponent(video.title, false);
        // 将控制器添加到 VideoView 中
        player.setVideoController(controller);
        // 开始播放
        player.start();
    }

    @SuppressLint("NonConstantResourceId")
    @SingleClick
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id==R.id.iv_back){
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (player!=null){
            player.release();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (player!=null){
            player.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (player!=null){
            player.resume();
        }
    }

    @Override
    public void onBackPressed() {
        // Back leaves the screen only when player.onBackPressed() returns false.
        if (player!=null){
            // When player is null neither branch runs, so the back press is ignored.
            if (!player.onBackPressed()) {
                super.onBackPressed();
            }
        }
    }
}
