/*
 * Tests for swapping a bought course. TiaoHuanActivity shows orders across pager tabs, and a row's
 * tv_ok opens TiaoHuanDetalActivity. There the major, class and subject must be picked in that
 * order, through popups and a subject list. btn_ok raises a confirm dialog, and only its confirm
 * button stores a change request and finishes the screen; the order then shows under tab 1. The
 * helpers reach tab lists, pick from popups and lay rows out so their views exist.
 */
package com.zh.liqi.jobs;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.hjq.base.FragmentPagerAdapter;
import com.zh.liqi.AppTest;
import com.zh.liqi.R;
import com.zh.liqi.ui.activity.TiaoHuanActivity;
import com.zh.liqi.ui.activity.TiaoHuanDetalActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import app.ui.fragment.CourseReplaceFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J44: swapping a bought course for another major, class and subjects. */
public class J44CourseSwapTest extends AppTest {

    @Test
    public void swapMovesTheCourseToApplying() {
        loginAs("1");
        TiaoHuanActivity list = start(TiaoHuanActivity.class);
        RecyclerView rows = tabList(list, 0);
        waitUntil(() -> rows.getAdapter().getItemCount() == 1);
        row(rows, 0).findViewById(R.id.tv_ok).performClick();
        Intent detailIntent = nextStarted(list);
        assertEquals(TiaoHuanDetalActivity.class.getName(), detailIntent.getComponent().getClassName());

        TiaoHuanDetalActivity detail = start(TiaoHuanDetalActivity.class, detailIntent);
        pickMajor(detail);
        pickClass(detail);
        RecyclerView subjects = detail.findViewById(R.id.rv_kemu);
        waitUntil(() -> subjects.getAdapter().getItemCount() == 2);
        clickItem(subjects, 1);
        click(detail, R.id.btn_ok);
        // btn_ok does not send directly; it shows a confirm dialog warning that the old course
        // stops working.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(texts(confirm.getWindow().getDecorView()).contains("老课程将不能正常使用"));
        confirm.findViewById(R.id.tv_confirm).performClick();
        waitUntil(detail::isFinishing);

        assertEquals("申请已提交", lastToast());
        JsonObject request = server.store().changeRequests().get(0);
        // o_id 1 is the order; zhuanye and banji 11 come from the first major and first class the
        // helpers pick.
        assertEquals("1", request.get("o_id").getAsString());
        assertEquals("11", request.get("zhuanye").getAsString());
        assertEquals("11", request.get("banji").getAsString());
        assertEquals("102", request.get("kemu").getAsString());
        // A fresh list is started so the applying tab reloads and shows the submitted order.
        TiaoHuanActivity again = start(TiaoHuanActivity.class);
        RecyclerView applying = tabList(again, 1);
        waitUntil(() -> applying.getAdapter().getItemCount() == 1);
    }

    @Test
    public void majorClassAndSubjectMustBeChosenInTurn() {
        loginAs("1");
        TiaoHuanActivity list = start(TiaoHuanActivity.class);
        RecyclerView rows = tabList(list, 0);
        waitUntil(() -> rows.getAdapter().getItemCount() == 1);
        row(rows, 0).findViewById(R.id.tv_ok).performClick();
        TiaoHuanDetalActivity detail = start(TiaoHuanDetalActivity.class, nextStarted(list));
        click(detail, R.id.btn_ok);
        // Each missing choice is reported in turn, major before class before subject, and no
        // request is stored.
        assertEquals("请选择专业", lastToast());
        pickMajor(detail);
        click(detail, R.id.btn_ok);
        assertEquals("请选择班级", lastToast());
        pickClass(detail);
        click(detail, R.id.btn_ok);
        assertEquals("请选择科目", lastToast());
        assertTrue(server.store().changeRequests().isEmpty());
    }

    /** The list of the pager's tab at index (0 可调换, 1 申请中, 2 调换成功). */
    private static RecyclerView tabList(TiaoHuanActivity activity, int tab) {
        // Switching without animation and settling lets the tab's fragment create its view before
        // getItem is read.
        activity.view_pager.setCurrentItem(tab, false);
        settle();
        Fragment f = ((FragmentPagerAdapter<?>) activity.view_pager.getAdapter()).getItem(tab);
        assertTrue(f instanceof CourseReplaceFragment);
        return f.getView().findViewById(R.id.rv_list);
    }

    /** Picks the first major of the first category in the major popup. */
    private static void pickMajor(TiaoHuanDetalActivity detail) {
        click(detail, R.id.ll_zy);
        // The majors live in the popup's rv_list_child. The adapter may not be set yet, so the
        // wait checks for it before counting rows.
        RecyclerView majors = latestPopup().getContentView().findViewById(R.id.rv_list_child);
        waitUntil(() -> majors.getAdapter() != null && majors.getAdapter().getItemCount() > 0);
        clickItem(majors, 0);
    }

    /** Picks the first class of the chosen major once the class popup has opened. */
    private static void pickClass(TiaoHuanDetalActivity detail) {
        // The major popup is remembered so the wait can tell when ll_class opens a different one;
        // this means pickMajor must run first.
        PopupWindow majors = latestPopup();
        click(detail, R.id.ll_class);
        waitUntil(() -> latestPopup() != majors);
        clickItem(latestPopup().getContentView().findViewById(R.id.rv_list), 0);
    }

    /** The row at position, after laying the list out. */
    private static View row(RecyclerView list, int position) {
        // An exact 1080 by 1920 measure and layout makes the list bind its holders; without it
        // findViewHolderForAdapterPosition returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
