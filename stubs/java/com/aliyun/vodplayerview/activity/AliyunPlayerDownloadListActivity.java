package com.aliyun.vodplayerview.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.aliyun.player.alivcplayerexpand.util.download.AliyunDownloadMediaInfo;
import com.aliyun.vodplayerview.global.Global;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Aliyun player (not served on Maven Central): the list of cached videos, one
 * line per entry of {@link Global#mDownloadMediaLists}, or a hint when there is none.
 */
public class AliyunPlayerDownloadListActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<AliyunDownloadMediaInfo> medias = Global.mDownloadMediaLists;
        if (medias == null || medias.isEmpty()) {
            TextView emptyView = new TextView(this);
            emptyView.setGravity(Gravity.CENTER);
            emptyView.setText("暂无缓存视频");
            setContentView(emptyView);
            return;
        }
        List<String> titles = new ArrayList<>();
        for (AliyunDownloadMediaInfo media : medias) {
            titles.add(media.getTitle());
        }
        ListView listView = new ListView(this);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, titles));
        setContentView(listView);
    }
}
