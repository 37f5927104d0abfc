/*
 * Drives the splash screen through the branches chosen by the AppConfig flags. A fresh install
 * shows the consent popup and then the guide pages, which end on the category chooser. Declining
 * consent shows a toast and still goes on to the guide. With the consent, first-install and
 * first-category flags cleared, the splash waits and then opens Home. Each step reads the next
 * started intent from the previous screen and starts that activity by hand, so the chain is
 * followed one screen at a time.
 */
package com.zh.liqi.jobs;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import androidx.viewpager2.widget.ViewPager2;

import com.zh.liqi.AppTest;
import com.zh.liqi.R;
import com.zh.liqi.ui.activity.CategoryActivity;
import com.zh.liqi.ui.activity.GuideActivity;
import com.zh.liqi.ui.activity.HomeActivity;
import com.zh.liqi.ui.activity.SplashActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import app.config.AppConfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** J01: start-up with the consent popup, the guide pages and the later launches. */
public class J01StartTest extends AppTest {

    @Test
    public void firstLaunchAgreeLeadsThroughGuideToCategory() {
        SplashActivity splash = start(SplashActivity.class);
        // The config arrives asynchronously, so the test waits for the CDN address to become
        // non-empty before checking it against the test server's origin.
        waitUntil(() -> !AppConfig.getInstance().getCdnUrl().isEmpty());
        assertEquals(server.store().origin(), AppConfig.getInstance().getCdnUrl());
        assertFalse(AppConfig.getInstance().getUploadUrl().isEmpty());

        PopupWindow popup = latestPopup();
        assertNotNull("consent popup shown", popup);
        popup.getContentView().findViewById(R.id.tv_ok).performClick();
        // The click posts work to the main looper. Idling the looper runs that work before the
        // flag and the next intent are read.
        ShadowLooper.idleMainLooper();
        assertFalse(AppConfig.getInstance().isShowXy());
        Intent next = nextStarted(splash);
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());

        GuideActivity guide = start(GuideActivity.class, next);
        ViewPager2 pager = guide.findViewById(R.id.vp_guide_pager);
        waitUntil(() -> pager.getAdapter() != null && pager.getAdapter().getItemCount() > 0);
        // Jumps to the last page without smooth scrolling (3 pages gives index 2), then idles the
        // looper so the page change settles before the complete button is clicked.
        pager.setCurrentItem(pager.getAdapter().getItemCount() - 1, false);
        ShadowLooper.idleMainLooper();
        View complete = guide.findViewById(R.id.btn_guide_complete);
        complete.performClick();
        Intent category = nextStarted(guide);
        assertEquals(CategoryActivity.class.getName(), category.getComponent().getClassName());
        assertEquals("start", category.getStringExtra("from"));
        assertFalse(AppConfig.getInstance().isFirstInstall());
    }

    @Test
    public void startupImageOfTheConfigIsLoaded() {
        SplashActivity splash = start(SplashActivity.class);
        waitUntil(() -> !AppConfig.getInstance().getStartupDiagram().isEmpty());
        // Glide keeps its target on the view under glide_custom_view_target_tag, so a non-null tag
        // shows that a load into iv_start was started.
        assertNotNull(splash.findViewById(R.id.iv_start).getTag(R.id.glide_custom_view_target_tag));
    }

    @Test
    public void disagreeContinuesWithLimitedUse() {
        SplashActivity splash = start(SplashActivity.class);
        PopupWindow popup = latestPopup();
        popup.getContentView().findViewById(R.id.tv_cancel).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("您可以继续使用app,部分功能使用受限", lastToast());
        // Declining leaves isShowXy true, unlike agreeing, yet the flow still moves on to the
        // guide.
        assertTrue("the consent question stays open", AppConfig.getInstance().isShowXy());
        assertEquals(GuideActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
    }

    @Test
    public void laterLaunchGoesHomeAfterTheSplashDelay() {
        // Clearing all three flags takes the returning-user branch: no popup, no guide and no
        // category chooser.
        AppConfig.getInstance().setShowXy(false);
        AppConfig.getInstance().setFirstInstall(false);
        AppConfig.getInstance().setFirstCategory(false);
        SplashActivity splash = start(SplashActivity.class);
        assertNull(latestPopup());
        // Nothing is started at first. The Home intent appears only after the main looper advances
        // 2000 ms, which shows the move to Home is delayed.
        assertNull(nextStarted(splash));
        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
        assertEquals(HomeActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
