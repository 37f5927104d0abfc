/*
 * Plays a lesson video at the top of the screen and reports how far playback got. initView reads
 * the lesson and the titles from the intent. initData picks the source: a direct file for URL
 * lessons, otherwise a play-auth request whose reply supplies the file. play sets the URL, the
 * controller and an optional resume position, and the player follows the activity's pause, resume
 * and destroy.
 */
package com.zh.liqi.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.dueeeke.videocontroller.StandardVideoController;
import com.dueeeke.videoplayer.player.VideoView;
import com.hjq.http.listener.HttpCallback;
import com.zh.liqi.R;

import app.api.GetPlayAuth;
import app.base.BaseActivity;
import app.config.AppConfig;
import app.config.CommonUtils;
import app.http.ApiResponse;
import app.http.HttpCancelHelper;
import app.model.LessonInfo;

/**
 * Lesson player. Plays the lesson's file (extra "bean") or, for a video id (the lesson's videoid
 * or the extra "video_id"), the file the play-auth reply names. With is_progress "1" it resumes at
 * the saved position (the lesson's playnumber or the extra "position"); on leaving it hands the
 * reached position back as result 101 with the extra "position".
 */
public final class AuditionVideoActivity extends BaseActivity {

    @BindView(R.id.player)
    public VideoView player;
    @BindView(R.id.tv_ks)
    public TextView tv_ks;
    @BindView(R.id.tv_title)
    public TextView tv_title;

    private LessonInfo lesson;

    @Override
    public int getLayoutId() {
        return R.layout.activity_audition_video2;
    }

    @Override
    public void initView() {
        int screenWidth = CommonUtils.getScreenWidth();
        // Height is width divided by 1.777777777, about 16:9: a 1080 px width gives 607 px.
        CommonUtils.setRelativeLayoutSize(getContext(), player, screenWidth, (int) (screenWidth / 1.777777777), false);
        lesson = getSerializable("bean");
        tv_title.setText(getString("title"));
        tv_ks.setText(lesson != null ? lesson.title : getString("class_title"));
        setOnClickListener(R.id.iv_back);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_back) {
            finish();
        }
    }

    @Override
    public void initData() {
        if (lesson != null && lesson.isUrlVideo) {
            play(lesson.file);
            return;
        }
        // Without a lesson, the video id comes from the intent; a lesson that is not a URL video
        // uses its own videoid.
        String videoId = lesson != null ? lesson.videoid : getString("video_id");
        HttpCancelHelper.createRequestH(this)
                .api(new GetPlayAuth().setVideoid(videoId))
                .request(new HttpCallback<ApiResponse<LessonInfo>>(this) {
                    @Override
                    public void onSucceed(ApiResponse<LessonInfo> result) {
                        // Runs only on a successful reply; the file may still be empty, which play
                        // reports with a toast.
                        play(result.getData().file);
                    }
                });
    }

    private void play(String file) {
        if (isEmpty(file)) {
            toast("视频地址为空");
            return;
        }
        // Paths not starting with "http" (a test that also matches https) get the CDN base in
        // front: "v/a.mp4" becomes the CDN URL followed by "v/a.mp4".
        player.setUrl(file.startsWith("http") ? file : AppConfig.getInstance().getCdnUrl() + file);
        StandardVideoController controller = new StandardVideoController(this);
        // The controller's title is the lesson title already shown in tv_ks.
        controller.addDefaultControlComponent(tv_ks.getText().toString(), false);
        player.setVideoController(controller);
        player.start();
        // The seek comes right after start, so playback resumes at the saved position instead of
        // the beginning.
        if ("1".equals(getString("is_progress"))) {
            player.seekTo(lesson != null ? lesson.playnumber : getIntent().getLongExtra("position", 0));
        }
    }

    @Override
    public void finish() {
        // Every exit through finish, including the back button, hands back the position reached.
        setResult(101, new Intent().putExtra("position", player.getCurrentPosition()));
        super.finish();
    }

    @Override
    public void onPause() {
        super.onPause();
        player.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        player.resume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        player.release();
    }
}
