/*
 * Opens the notice list, switches between its type tabs and checks how many rows the server
 * returns for each. It then opens a notice's detail screen from the intent the row click recorded,
 * and checks its title, formatted time and content.
 */
package com.zh.liqi.jobs;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zh.liqi.AppTest;
import com.zh.liqi.R;
import com.zh.liqi.ui.activity.NoteDetailActivity;
import com.zh.liqi.ui.activity.NoteListActivity;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.assertEquals;

/** J14: the notice list's three types and a notice's detail page. */
public class J14NoticesTest extends AppTest {

    @Test
    public void noticeTypesAndDetail() {
        NoteListActivity list = start(NoteListActivity.class);
        RecyclerView rv = list.findViewById(R.id.rv_list);
        // The default type shows two notices and the third tab one, so each wait also proves the
        // tab's request completed.
        waitUntil(() -> rv.getAdapter().getItemCount() == 2);
        click(list, R.id.tv_3);
        waitUntil(() -> rv.getAdapter().getItemCount() == 1);
        click(list, R.id.tv_2);
        // Both the third and the second tab hold one row, so the count alone could still match the
        // previous tab; the wait is on the expected title instead.
        waitUntil(() -> texts(rv).contains("直播课程安排"));
        assertEquals(1, rv.getAdapter().getItemCount());

        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent next = nextStarted(list);
        assertEquals(NoteDetailActivity.class.getName(), next.getComponent().getClassName());
        NoteDetailActivity detail = start(NoteDetailActivity.class, next);
        assertEquals("直播课程安排", ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
        // The expected time is formatted in the default time zone, so the check matches the screen
        // in whichever zone the tests run.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(1719799200000L)),
                ((TextView) detail.findViewById(R.id.tv_time)).getText().toString());
        assertEquals("每周三晚七点直播答疑。", ((TextView) detail.findViewById(R.id.tv_content)).getText().toString().trim());
    }
}
