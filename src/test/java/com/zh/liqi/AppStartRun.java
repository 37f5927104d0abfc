/*
 * Drives a first launch of the app through Robolectric, taking the same path a user would from the
 * launcher to the home screen. It resolves the launcher activity from the manifest, accepts the
 * consent popup, pages to the end of the guide, picks the first category and lands on
 * HomeActivity, following the intent each screen starts. After each screen it prints the screen's
 * visible texts and writes a numbered PNG of it under target/screens.
 */
package com.zh.liqi;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.zh.liqi.ui.activity.CategoryActivity;
import com.zh.liqi.ui.activity.GuideActivity;
import com.zh.liqi.ui.activity.HomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.List;

/**
 * The start command (see README): launches the app as Android would (Application, then the
 * launcher activity) against the back-end stand-in, follows it to the home screen, prints each
 * screen's activity and visible texts and saves a screenshot of each under target/screens/.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStartRun extends AppTest {

    /**
     * Running count that puts the screenshot file names in visiting order.
     */
    private int shot;

    @Test
    public void startTheApp() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Asks the package manager, so the test follows whichever activity the manifest marks as
        // the launcher. The first match is used.
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0);
        launcher.setClassName(found.get(0).activityInfo.packageName, found.get(0).activityInfo.name);
        // setup takes the activity through create, start and resume and makes it visible, as a
        // real launch would.
        Activity splash = Robolectric.buildActivity(Class.forName(found.get(0).activityInfo.name).asSubclass(Activity.class), launcher).setup().get();
        settle();
        show(splash);

        // The consent popup that the splash screen shows. Tapping its OK button lets the app move
        // on to the guide.
        PopupWindow consent = latestPopup();
        System.out.println("[popup] consent\n" + texts(consent.getContentView()));
        consent.getContentView().findViewById(R.id.tv_ok).performClick();
        ShadowLooper.idleMainLooper();

        GuideActivity guide = start(GuideActivity.class, nextStarted(splash));
        ViewPager2 pages = guide.findViewById(R.id.vp_guide_pager);
        waitUntil(() -> pages.getAdapter() != null && pages.getAdapter().getItemCount() > 0);
        show(guide);
        // Jumps straight to the last page without animation, because that page holds the button
        // that leads on.
        pages.setCurrentItem(pages.getAdapter().getItemCount() - 1, false);
        ShadowLooper.idleMainLooper();
        guide.findViewById(R.id.btn_guide_complete).performClick();

        CategoryActivity category = start(CategoryActivity.class, nextStarted(guide));
        RecyclerView children = category.findViewById(R.id.rv_list_child);
        // Waits for the rows, which arrive from an HTTP reply on another thread.
        waitUntil(() -> children.getAdapter().getItemCount() > 0);
        show(category);
        clickItem(children, 0);

        HomeActivity home = start(HomeActivity.class, nextStarted(category));
        settle();
        show(home);
    }

    private void show(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        System.out.println("[screen] " + activity.getClass().getName() + "\n" + texts(root));
        // At least 1 pixel in each direction, because createBitmap rejects a zero size when the
        // window has not been laid out.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + (++shot) + "-" + activity.getClass().getSimpleName() + ".png");
        // Creates target/screens on first use. The counter prefix keeps the files in visiting
        // order.
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("[screenshot] " + file.getPath());
    }
}
