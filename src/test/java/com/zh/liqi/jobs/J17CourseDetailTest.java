/*
 * Opens a course's detail screen and checks its header, tags and tabs. It then checks the
 * catalogue, whose chapters expand into lessons and change when another tag is chosen. The static
 * helpers are shared with other job tests. row scrolls to a position and lays the list out by hand
 * so that a view holder exists to click.
 */
package com.zh.liqi.jobs;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.zh.liqi.AppTest;
import com.zh.liqi.R;
import com.zh.liqi.ui.activity.CourseDetailActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;

import app.ui.fragment.CourseCatalogFragment;

import static org.junit.Assert.assertEquals;

/** J17: a course's detail header, tabs and catalogue with the tag switch. */
public class J17CourseDetailTest extends AppTest {

    static CourseDetailActivity openCourse(String id) {
        CourseDetailActivity a = start(CourseDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CourseDetailActivity.class).putExtra("id", id));
        TextView name = a.findViewById(R.id.tv_name);
        // The name is filled only when the detail reply arrives, so a non-empty name means the
        // screen is populated.
        waitUntil(() -> name.getText().length() > 0);
        return a;
    }

    /** The catalogue tab's chapter list. */
    static RecyclerView chapters(CourseDetailActivity a) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof CourseCatalogFragment) return f.getView().findViewById(R.id.rv_list);
        }
        throw new AssertionError("no catalogue");
    }

    /** The list laid out (it sits in a pager page that the test's window does not lay out). */
    static RecyclerView laidOut(RecyclerView list) {
        // The width spec is exactly 1000; the 0 height spec is UNSPECIFIED with size 0, so rows
        // are measured at their natural height, and the 5000-pixel layout lets several rows bind.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), 0);
        list.layout(0, 0, 1000, 5000);
        return list;
    }

    static View row(RecyclerView list, int position) {
        // Scrolling first brings the position into the range the next layout binds; otherwise a
        // far row's view holder would be null.
        list.scrollToPosition(position);
        return laidOut(list).findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void detailAndCatalogueFollowTheChosenTag() {
        CourseDetailActivity a = openCourse("1");
        assertEquals("小学教资笔试全程班", ((TextView) a.findViewById(R.id.tv_name)).getText().toString());
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        // Both dates are formatted in the default time zone, so the expected text matches the
        // screen in any zone.
        assertEquals("有效期: " + day.format(new Date(1704074400000L)) + " - " + day.format(new Date(1924963140000L)),
                ((TextView) a.findViewById(R.id.tv_end_time)).getText().toString());
        assertEquals("199.0", ((TextView) a.findViewById(R.id.tv_price)).getText().toString());
        // texts puts each text on its own line with a trailing newline, hence the final newline in
        // the expected strings.
        assertEquals("直播\n录播\n题库\n", texts(a.findViewById(R.id.rv_tag)));
        assertEquals("课程大纲\n课程服务\n教师介绍\n课程计划\n", texts(a.findViewById(R.id.tb_tab)));

        RecyclerView list = chapters(a);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        assertEquals("教育观（综合素质班）\n学生观（综合素质班）\n", texts(laidOut(list)));
        row(list, 0).performClick();
        // The first click expands the chapter, and row rebinds it; its nested list then holds that
        // chapter's two lessons.
        assertEquals(2, ((RecyclerView) row(list, 0).findViewById(R.id.rv_list)).getAdapter().getItemCount());

        // The tag list sits outside the catalogue fragment, so it is found from the root view
        // above the list.
        RecyclerView tags = ((View) list.getParent()).getRootView().findViewById(R.id.rv_tag_list);
        row(tags, 1).performClick();
        // Choosing the second tag reloads the catalogue, so the first chapter's title changes to
        // the other tag's variant.
        waitUntil(() -> texts(laidOut(list)).startsWith("教育观（教育教学知识班）"));
    }
}
