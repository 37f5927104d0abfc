/*
 * Checks the category chooser from its two entry points. Opened with from=start, picking a parent
 * and then a child stores the chosen ids and name in AppConfig. It also clears the first-category
 * flag and opens Home on HomeFragment. Opened over a running Home without that extra, picking a
 * child returns result code 101 and finishes the chooser. Afterwards the category label in Home's
 * fragments shows the new name.
 */
package com.zh.liqi.jobs;

import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.zh.liqi.AppTest;
import com.zh.liqi.R;
import com.zh.liqi.ui.activity.CategoryActivity;
import com.zh.liqi.ui.activity.HomeActivity;

import org.junit.Test;

import app.config.AppConfig;
import app.ui.fragment.HomeFragment;
import app.ui.fragment.QuestionBankFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J02: choosing the exam category, from the first start and from the home tabs. */
public class J02CategoryTest extends AppTest {

    @Test
    public void firstStartPickOpensHomeWithTheChosenCategory() {
        CategoryActivity category = start(CategoryActivity.class,
                new Intent().setClassName("com.zh.liqi", CategoryActivity.class.getName()).putExtra("from", "start"));
        RecyclerView parents = category.findViewById(R.id.rv_list);
        RecyclerView children = category.findViewById(R.id.rv_list_child);
        // Both lists load from the test server, so the test waits until each holds its two entries
        // before clicking.
        waitUntil(() -> parents.getAdapter().getItemCount() == 2 && children.getAdapter().getItemCount() == 2);

        // Parent index 1 followed by child index 1 gives final id 22 under parent id 2, as the
        // assertions below expect.
        clickItem(parents, 1);
        clickItem(children, 1);

        assertEquals("22", AppConfig.getInstance().getCategoryFinalId());
        assertEquals("二级建造师", AppConfig.getInstance().getCategoryFinalName());
        assertEquals("2", AppConfig.getInstance().getCategoryId());
        assertFalse(AppConfig.getInstance().isFirstCategory());
        Intent home = nextStarted(category);
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // The index extra carries a fragment class, read back as a Serializable, that selects the
        // tab Home opens on.
        assertEquals(HomeFragment.class, home.getSerializableExtra("index"));
    }

    @Test
    public void pickFromTheTabsRelabelsThem() {
        HomeActivity home = start(HomeActivity.class);
        BottomNavigationView nav = home.findViewById(R.id.bv_home_navigation);
        // Selecting menu_3 and settling brings that tab's fragment into the fragment manager,
        // which the loop at the end depends on.
        nav.setSelectedItemId(R.id.menu_3);
        settle();

        CategoryActivity category = start(CategoryActivity.class);
        RecyclerView parents = category.findViewById(R.id.rv_list);
        RecyclerView children = category.findViewById(R.id.rv_list_child);
        waitUntil(() -> children.getAdapter().getItemCount() == 2);
        // Without from=start, a child pick does not open Home. It sets result 101 and finishes the
        // chooser instead.
        clickItem(children, 0);
        assertEquals(101, shadowOf(category).getResultCode());
        assertTrue(category.isFinishing());
        settle();

        // Every fragment view with a tv_category must show the new name, and the counter requires
        // the question-bank fragment to be among them exactly once. The fragment's class name is
        // the failure message.
        int relabelled = 0;
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f.getView() != null && f.getView().findViewById(R.id.tv_category) != null) {
                assertEquals(f.getClass().getSimpleName(), "小学教师资格",
                        ((TextView) f.getView().findViewById(R.id.tv_category)).getText().toString());
                relabelled += f instanceof QuestionBankFragment ? 1 : 0;
            }
        }
        assertEquals(1, relabelled);
    }
}
