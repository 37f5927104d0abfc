/*
 * Shows one notice passed in the intent extra "bean". initView reads it and sets up RichText's
 * cache directory, and initData fills the title, the formatted creation time and the rich-text
 * content. onDestroy clears RichText for this activity. If the extra is missing, the three views
 * stay as the layout defines them.
 */
package com.zh.liqi.ui.activity;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.zh.liqi.R;

import app.aop.SingleClick;
import app.base.BaseActivity;
import app.model.Notice;
import app.config.DateUtils;
import com.zzhoujay.richtext.RichText;

public final class NoteDetailActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    public TextView tv_title;

    @BindView(R.id.tv_time)
    public TextView tv_time;

    @BindView(R.id.tv_content)
    public TextView tv_content;

    private Notice notice;


    @Override
    public int getLayoutId() {
        return R.layout.activity_note_detail;
    }

    @Override
    public void initView() {
        notice = (Notice) getIntent().getSerializableExtra("bean");
        RichText.initCacheDir(getContext());
    }

    @Override
    public void initData() {
        if (notice!=null){
            tv_title.setText(notice.title);
            tv_time.setText(DateUtils.formatTimestamp(notice.createtime, DateUtils.dateTimeFormat));
            // The content is rendered by RichText into tv_content rather than set as plain text.
            RichText.from(notice.content).into(tv_content);
        }
    }

    @SingleClick
    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View view) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // RichText is cleared with this activity after super.onDestroy, matching the initCacheDir
        // call made in initView.
        RichText.clear(this);
    }
}
