/*
 * Tests the handout tab of the study page. The test opens a chapter's PDF in PdfActivity, checks
 * the downloaded file, and copies the handout's link to the clipboard. A second test gives the PDF
 * page an address that does not exist and expects the load-error toast.
 */
package com.zh.liqi.jobs;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.zh.liqi.AppTest;
import com.zh.liqi.R;
import com.zh.liqi.ui.activity.PdfActivity;
import com.zh.liqi.ui.activity.PlayVideoActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import app.config.AppConfig;
import app.ui.fragment.CoursePdfFragment;
import es.voghdev.pdfviewpager.library.adapter.PDFPagerAdapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J38: opening a chapter handout from the study page and copying its link. */
public class J38HandoutTest extends AppTest {

    @Test
    public void handoutOpensInPdfPagerAndLinkIsCopied() throws Exception {
        loginAs("1");
        // Points the CDN at the fake server, so both the download and the copied link resolve
        // against its origin.
        AppConfig.getInstance().setCdnUrl(server.store().origin());
        PlayVideoActivity play = J37WatchLessonTest.studyPage();
        // Tab 1 is the handout tab. The looper must run before its fragment is attached.
        play.view_pager.setCurrentItem(1);
        ShadowLooper.idleMainLooper();
        CoursePdfFragment handouts = null;
        for (androidx.fragment.app.Fragment f : play.getSupportFragmentManager().getFragments()) {
            if (f instanceof CoursePdfFragment) handouts = (CoursePdfFragment) f;
        }
        // Expanding the first chapter creates its nested file list, which is then looked up again
        // from the rebound row.
        J36PurchasedTest.row(handouts.rv_list, 0).performClick();
        ShadowLooper.idleMainLooper();
        RecyclerView files = J36PurchasedTest.row(handouts.rv_list, 0).findViewById(R.id.rv_list);
        J36PurchasedTest.row(files, 0).performClick();
        Intent open = nextStarted(play);
        assertEquals(PdfActivity.class.getName(), open.getComponent().getClassName());
        // The file extra is a relative path that PdfActivity joins with the CDN.
        assertEquals("/static/pdf/handout701.pdf", open.getStringExtra("file"));

        PdfActivity pdf = start(PdfActivity.class, open);
        RelativeLayout root = pdf.findViewById(R.id.remote_pdf_root);
        // A single child in the root means the pager was added once the download finished.
        waitUntil(() -> root.getChildCount() == 1);
        // PdfRenderer has no native part under Robolectric: the pager is checked, not its pages.
        assertTrue(((ViewPager) root.getChildAt(0)).getAdapter() instanceof PDFPagerAdapter);
        // The download is cached under the last part of the path. It must start with the PDF
        // header bytes.
        File saved = new File(pdf.getCacheDir(), "handout701.pdf");
        assertEquals("%PDF", new String(Files.readAllBytes(saved.toPath()), StandardCharsets.US_ASCII).substring(0, 4));

        ((ViewGroup) pdf.findViewById(R.id.title_bar)).getChildAt(2).performClick();
        ListView items = ShadowDialog.getLatestDialog().findViewById(R.id.lv_list);
        // The third child of the title bar opens a menu dialog, and its first item copies the
        // link.
        items.performItemClick(null, 0, 0);
        ShadowLooper.idleMainLooper();
        assertEquals("复制成功", lastToast());
        ClipboardManager clip = (ClipboardManager) pdf.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied link is the CDN origin joined with the relative file path.
        assertEquals(server.store().origin() + "/static/pdf/handout701.pdf", clip.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void missingFileShowsLoadError() {
        // An absolute URL to a file that does not exist, with an empty name, must end in the
        // load-error toast.
        Intent open = new Intent().setClassName("com.zh.liqi", PdfActivity.class.getName())
                .putExtra("file", server.store().origin() + "/uploads/none.pdf").putExtra("name", "");
        start(PdfActivity.class, open);
        waitUntil(() -> "数据加载错误".equals(lastToast()));
    }
}
