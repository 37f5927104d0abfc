/*
 * Tests the feedback screen. Content is typed, and the first grid cell starts a GET_CONTENT
 * picker. Its ClipData result adds two images, so the grid shows them plus the add cell. btn_ok
 * uploads each image, then stores feedback whose images field joins the upload URLs with commas,
 * and the screen finishes. Other cases check the required content and image, the 200-character
 * cap, and a submit with only camera permission.
 */
package com.zh.liqi.jobs;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.zh.liqi.AppTest;
import com.zh.liqi.R;
import com.zh.liqi.ui.activity.FeedbackActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J48: feedback text with picked images; the images are uploaded, then the feedback is sent. */
public class J48FeedbackTest extends AppTest {

    @Test
    public void feedbackWithTwoImagesIsStored() throws IOException {
        FeedbackActivity screen = open();
        ((EditText) screen.findViewById(R.id.et_content)).setText("视频偶尔卡顿");
        RecyclerView grid = screen.findViewById(R.id.recycler);
        clickItem(grid, 0);
        Intent picker = nextStarted(screen);
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        Intent picked = new Intent();
        // A ClipData with two URIs stands for a multiple selection.
        ClipData clip = ClipData.newRawUri("", Uri.fromFile(image("a.png")));
        clip.addItem(new ClipData.Item(Uri.fromFile(image("b.png"))));
        picked.setClipData(clip);
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, picked);
        // The two picked images plus the add cell give 3 grid items.
        assertEquals("two images and the add cell", 3, grid.getAdapter().getItemCount());

        click(screen, R.id.btn_ok);
        waitUntil(screen::isFinishing);
        assertEquals("提交成功", lastToast());
        JsonObject feedback = server.store().feedback().get(0);
        assertEquals("视频偶尔卡顿", feedback.get("content").getAsString());
        // The images field is a comma-separated list of two URLs, one per upload, each under the
        // stub's /uploads/.
        String[] images = feedback.get("images").getAsString().split(",");
        assertEquals(2, images.length);
        assertEquals(2, server.store().uploads().size());
        for (String url : images) {
            assertTrue(url, url.startsWith(server.store().origin() + "/uploads/"));
        }
    }

    @Test
    public void contentAndAnImageAreRequiredAndTextIsCappedAt200() {
        FeedbackActivity screen = open();
        click(screen, R.id.btn_ok);
        assertEquals("请填写反馈内容", lastToast());
        EditText content = screen.findViewById(R.id.et_content);
        content.setText("很好用");
        click(screen, R.id.btn_ok);
        assertEquals("请选择图片", lastToast());
        // A 201-character string is built from a zero-filled char array. The field keeps 200
        // characters, shows the over-limit toast and sets the counter to 200/200.
        content.setText(new String(new char[201]).replace('\0', '字'));
        assertEquals("超出字数限制", lastToast());
        assertEquals(200, content.length());
        assertEquals("200/200", ((TextView) screen.findViewById(R.id.tv_num)).getText().toString());
        // Settling first makes the empty feedback list meaningful.
        settle();
        assertTrue(server.store().feedback().isEmpty());
    }

    @Test
    public void withoutStoragePermissionSubmitAsksForAnImage() {
        loginAs("1");
        // Only the camera permission is granted. With content but no image picked, submit asks for
        // an image.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        FeedbackActivity screen = start(FeedbackActivity.class);
        ((EditText) screen.findViewById(R.id.et_content)).setText("视频偶尔卡顿");
        click(screen, R.id.btn_ok);
        assertEquals("请选择图片", lastToast());
    }

    private FeedbackActivity open() {
        loginAs("1");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        return start(FeedbackActivity.class);
    }

    private static File image(String name) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        // The final byte comes from the name's first letter, so a.png and b.png have different
        // contents.
        Files.write(file.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10, (byte) name.charAt(0)});
        return file;
    }
}
