/*
 * Opens the home screen on the question-bank tab with category 11 chosen and finds that tab's
 * fragment. It then waits for the tab's single banner page. Finally it taps every entry and checks
 * which screen it starts and the type extra it passes. chooseCategory11 is shared with the chapter
 * and paper tests, which must set the category in AppConfig before starting a screen that reads
 * it.
 */
package com.zh.liqi.jobs;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.youth.banner.Banner;
import com.zh.liqi.AppTest;
import com.zh.liqi.R;
import com.zh.liqi.ui.activity.CategoryActivity;
import com.zh.liqi.ui.activity.HomeActivity;
import com.zh.liqi.ui.activity.QusErrorListActivity;
import com.zh.liqi.ui.activity.QusMrylActivity;
import com.zh.liqi.ui.activity.QusRecordListActivity;
import com.zh.liqi.ui.activity.QusResultTopActivity;
import com.zh.liqi.ui.activity.QusScListActivity;
import com.zh.liqi.ui.activity.QusSelectCgmsActivity;
import com.zh.liqi.ui.activity.QusTestResultActivity;
import com.zh.liqi.ui.activity.QusTopErrorListActivity;
import com.zh.liqi.ui.activity.QusTopListActivity;

import org.junit.Test;

import app.config.AppConfig;
import app.ui.fragment.QuestionBankFragment;

import static org.junit.Assert.assertEquals;

/** J22: the question-bank tab's banners and entries. */
public class J22QuestionBankTest extends AppTest {

    /** Chooses category 11 (小学教师资格) as the category screen stores it. */
    static void chooseCategory11() {
        // Sets the parent id, the final id and the shown name together; the tab later shows the
        // name in tv_category.
        AppConfig.getInstance().setCategoryId("1");
        AppConfig.getInstance().setCategoryFinalId("11");
        AppConfig.getInstance().setCategoryFinalName("小学教师资格");
    }

    @Test
    public void bannersLoadAndEveryEntryOpensItsScreen() {
        chooseCategory11();
        HomeActivity home = start(HomeActivity.class);
        ((BottomNavigationView) home.findViewById(R.id.bv_home_navigation)).setSelectedItemId(R.id.menu_3);
        settle();
        View tab = null;
        // tab keeps the last QuestionBankFragment's view and stays null if none is attached, in
        // which case the next lookup throws.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof QuestionBankFragment) tab = f.getView();
        }
        assertEquals("小学教师资格", ((TextView) tab.findViewById(R.id.tv_category)).getText().toString());
        // The banner's first child is cast to its ViewPager; a count of one means exactly one
        // banner was loaded.
        ViewPager pages = (ViewPager) ((Banner) tab.findViewById(R.id.banner)).getChildAt(0);
        waitUntil(() -> pages.getAdapter() != null && pages.getAdapter().getCount() == 1);

        // Each row holds the view id, the expected screen and the expected type extra. 0 means no
        // extra, since getIntExtra falls back to 0. The four practice entries pass types 1 to 4 to
        // the same list screen.
        Object[][] entries = {
                {R.id.rl_zjlx, QusTopListActivity.class, 1}, {R.id.rl_lnzt, QusTopListActivity.class, 2},
                {R.id.rl_mnlx, QusTopListActivity.class, 3}, {R.id.rl_fzmk, QusTopListActivity.class, 4},
                {R.id.rl_cgmk, QusSelectCgmsActivity.class, 0}, {R.id.rl_gpct, QusTopErrorListActivity.class, 0},
                {R.id.ll_zt, QusRecordListActivity.class, 0}, {R.id.ll_ct, QusErrorListActivity.class, 0},
                {R.id.ll_sc, QusScListActivity.class, 0}, {R.id.ll_kscj, QusTestResultActivity.class, 0},
                {R.id.ll_ksph, QusResultTopActivity.class, 0}, {R.id.ll_mryl, QusMrylActivity.class, 0},
                {R.id.tv_category, CategoryActivity.class, 0}};
        for (Object[] e : entries) {
            tab.findViewById((Integer) e[0]).performClick();
            Intent next = nextStarted(home);
            assertEquals(((Class<?>) e[1]).getName(), next.getComponent().getClassName());
            assertEquals(e[2], next.getIntExtra("type", 0));
        }
    }
}
