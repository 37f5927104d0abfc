/*
 * Sends a correction for a question from its answering page and checks what the stub server
 * stores. The correction screen loads its error types from the server. It refuses to send without
 * content and, once sent, finishes. The stored correction has the question id, the chosen type's
 * id and the text. The second test empties the type list and checks that content alone is still
 * sent.
 */
package com.zh.liqi.jobs;

import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.zh.liqi.AppTest;
import com.zh.liqi.R;
import com.zh.liqi.ui.activity.QusDetailActivity;
import com.zh.liqi.ui.activity.QusJiuCuoActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static com.zh.liqi.jobs.J23ChapterPracticeTest.answering;
import static com.zh.liqi.jobs.J23ChapterPracticeTest.page;
import static com.zh.liqi.jobs.J23ChapterPracticeTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J28: reporting an error in a question from its answering page. */
public class J28CorrectionTest extends AppTest {

    @Test
    public void correctionIsSentWithTheChosenTypeAndEmptyContentIsRefused() {
        J22QuestionBankTest.chooseCategory11();
        loginAs("1");
        QusDetailActivity a = answering(J26CardReportTest.section("101", "1", "第一节 教育观"), 5);
        // Page 1 of the section holds question 1005, and its correction button passes that id as
        // "id".
        page(a, 1).findViewById(R.id.tv_jc).performClick();
        Intent next = nextStarted(a);
        assertEquals(QusJiuCuoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1005", next.getStringExtra("id"));

        QusJiuCuoActivity j = start(QusJiuCuoActivity.class, next);
        RecyclerView types = j.findViewById(R.id.rv_list);
        // The error types come from the server asynchronously; the stub lists four.
        waitUntil(() -> types.getAdapter().getItemCount() == 4);
        // With no text entered, OK only shows a toast and sends nothing.
        click(j, R.id.btn_ok);
        assertEquals("请输入纠错内容", lastToast());
        assertTrue(server.store().corrections().isEmpty());

        // Row 1 maps to stored type id "2", so the id comes from the loaded type, not from the row
        // position.
        row(types, 1).performClick();
        ((EditText) j.findViewById(R.id.et_content)).setText("选项B与C重复");
        click(j, R.id.btn_ok);
        waitUntil(j::isFinishing);
        assertEquals("提交成功，感谢您的反馈", lastToast());
        JsonObject c = server.store().corrections().get(0);
        assertEquals("1005", c.get("questions_id").getAsString());
        assertEquals("2", c.get("examination_error_type_id").getAsString());
        assertEquals("选项B与C重复", c.get("content").getAsString());
    }

    @Test
    public void correctionIsSentWhenTheServerListsNoTypes() {
        J22QuestionBankTest.chooseCategory11();
        loginAs("1");
        // With no error types listed, the list stays empty and a correction without a chosen type
        // must still go through.
        server.store().correctionTypes().clear();
        QusJiuCuoActivity j = start(QusJiuCuoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), QusJiuCuoActivity.class).putExtra("id", "1005"));
        settle();
        assertEquals(0, ((RecyclerView) j.findViewById(R.id.rv_list)).getAdapter().getItemCount());
        ((EditText) j.findViewById(R.id.et_content)).setText("题干有错别字");
        click(j, R.id.btn_ok);
        waitUntil(j::isFinishing);
        assertEquals("题干有错别字", server.store().corrections().get(0).get("content").getAsString());
    }
}
