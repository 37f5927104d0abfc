package com.zh.liqi.jobs;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.zh.liqi.AppTest;
import com.zh.liqi.R;
import com.zh.liqi.ui.activity.QusDetailActivity;
import com.zh.liqi.ui.activity.QusDetailJieXiActivity;
import com.zh.liqi.ui.activity.QusScListActivity;
import com.zh.liqi.ui.activity.QusSingleActivity;
import com.zh.liqi.widget.StatusLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.Serializable;
import java.util.List;

import app.model.Question;
import app.ui.adapter.QuestionPageAdapter;

import static com.zh.liqi.jobs.J23ChapterPracticeTest.answering;
import static com.zh.liqi.jobs.J23ChapterPracticeTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** J27: starring questions on the answering, analysis and single-question screens; the favourites list. */
public class J27FavouritesTest extends AppTest {

    private int favourites() {
        return server.store().favourites().size();
    }

    @Test
    public void starredQuestionsAreListedAndCanBeUnstarred() {
        J22QuestionBankTest.chooseCategory11();
        loginAs("1");
        QusDetailActivity a = answering(J26CardReportTest.section("101", "1", "第一节 教育观"), 5);
        click(a, R.id.ll_sc);
        waitUntil(() -> favourites() == 1);
        assertEquals("收藏成功", lastToast());
        assertEquals("1001", server.store().favourites().get(0).get("questions_id").getAsString());

        List<Question> questions = ((QuestionPageAdapter) ((ViewPager2) a.findViewById(R.id.view_pager)).getAdapter()).getData();
        QusDetailJieXiActivity analysis = start(QusDetailJieXiActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), QusDetailJieXiActivity.class).putExtra("list", (Serializable) questions)
                        .putExtra("index", 1).putExtra("type", 1).putExtra("from", "all").putExtra("name", "第一节 教育观"));
        click(analysis, R.id.iv_collection);
        waitUntil(() -> favourites() == 2);
        assertEquals("1005", server.store().favourites().get(1).get("questions_id").getAsString());
        assertFalse(((StatusLayout) analysis.findViewById(R.id.hl_hint)).isShow());

        QusScListActivity list = start(QusScListActivity.class);
        RecyclerView rows = list.findViewById(R.id.rv_list);
        waitUntil(() -> rows.getAdapter().getItemCount() == 2);
        row(rows, 0).findViewById(R.id.tv_jx).performClick();
        Intent next = nextStarted(list);
        assertEquals("collection", next.getStringExtra("from"));
        String starred = ((Question) next.getSerializableExtra("bean")).id;
        QusSingleActivity single = start(QusSingleActivity.class, next);
        click(single, R.id.iv_collection);
        waitUntil(() -> favourites() == 1);
        assertEquals("已取消收藏", lastToast());
        assertEquals("1001".equals(starred) ? "1005" : "1001", server.store().favourites().get(0).get("questions_id").getAsString());
    }
}
