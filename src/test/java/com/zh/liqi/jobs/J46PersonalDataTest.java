/*
 * Tests the personal data screen. type() opens a SettingBar's input dialog, confirms it and waits
 * until the user's JSON in the store contains the text. Education is chosen from a list dialog,
 * and the avatar comes through the GET_CONTENT picker and an upload. bar() reads the value
 * TextView of a SettingBar, so edits can be checked after reopening. Also covered are an empty
 * nickname, avatar preview, and saving an avatar after the profile failed to load.
 */
package com.zh.liqi.jobs;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.hjq.widget.layout.SettingBar;
import com.zh.liqi.AppTest;
import com.zh.liqi.R;
import com.zh.liqi.ui.activity.ImagePreviewActivity;
import com.zh.liqi.ui.activity.PersonnalActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J46: editing nickname, education, work unit and avatar on the personal data screen. */
public class J46PersonalDataTest extends AppTest {

    @Test
    public void rowEditsAreStoredAndShownAgain() {
        loginAs("1");
        PersonnalActivity screen = open();
        type(screen, R.id.sb_name, "小明同学");
        click(screen, R.id.sb_xueli);
        ListView options = ShadowDialog.getLatestDialog().findViewById(R.id.lv_list);
        // Item 7 of the education list is the option whose stored value is then awaited.
        options.performItemClick(null, 7, 7);
        waitUntil(() -> "博士".equals(server.store().user("1").get("education").getAsString()));
        type(screen, R.id.sb_work, "第二中学");
        // The last edit's toast confirms the work-unit save.
        assertEquals("修改成功", lastToast());
        screen.onBackPressed();
        // Leaving after edits sets result code 1.
        assertEquals(1, shadowOf(screen).getResultCode());

        JsonObject user = server.store().user("1");
        assertEquals("小明同学", user.get("nickname").getAsString());
        assertEquals("第二中学", user.get("work_unit").getAsString());
        // Reopening reloads from the server, so the rows show stored values and the masked phone.
        PersonnalActivity again = open();
        assertEquals("小明同学", bar(again, R.id.sb_name));
        assertEquals("博士", bar(again, R.id.sb_xueli));
        assertEquals("第二中学", bar(again, R.id.sb_work));
        assertEquals("138****0001", bar(again, R.id.sb_phone));
    }

    @Test
    public void emptyNicknameIsNotSent() {
        loginAs("1");
        PersonnalActivity screen = open();
        Dialog input = inputDialog(screen, R.id.sb_name, "");
        input.findViewById(R.id.tv_confirm).performClick();
        assertEquals("内容不能为空", lastToast());
        // The seeded nickname is unchanged, so the empty text was never sent.
        assertEquals("学员小明", server.store().user("1").get("nickname").getAsString());
    }

    @Test
    public void pickedAvatarIsUploadedAndSaved() throws IOException {
        loginAs("1");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        PersonnalActivity screen = open();
        pickAvatar(screen);

        String avatar = server.store().user("1").get("avatar").getAsString();
        // The stored avatar is exactly the first upload's fullurl.
        assertEquals(avatar, server.store().uploads().get(0).get("fullurl").getAsString());
        click(screen, R.id.iv_avatar);
        Intent preview = nextStarted(screen);
        assertEquals(ImagePreviewActivity.class.getName(), preview.getComponent().getClassName());
        // The preview intent's extras carry the avatar URL.
        assertTrue(preview.getExtras().toString().contains(avatar));
    }

    @Test
    public void avatarIsSavedWhenTheProfileFailedToLoad() throws IOException {
        loginAs("1");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        offline();
        PersonnalActivity screen = start(PersonnalActivity.class);
        settle();
        online();
        pickAvatar(screen);
        settle();
        assertEquals("修改成功", lastToast());
    }

    /** Picks a small PNG as the avatar and waits until the stand-in has stored its upload. */
    private void pickAvatar(PersonnalActivity screen) throws IOException {
        click(screen, R.id.ll_avatar);
        Intent picker = nextStarted(screen);
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "face.png");
        Files.write(png.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        // The wait ends once the stored avatar points under /uploads/.
        waitUntil(() -> server.store().user("1").get("avatar").getAsString().contains("/uploads/"));
    }

    private PersonnalActivity open() {
        PersonnalActivity screen = start(PersonnalActivity.class);
        // A non-empty name row means the profile has loaded.
        waitUntil(() -> bar(screen, R.id.sb_name).length() > 0);
        return screen;
    }

    private static String bar(Activity screen, int id) {
        // Child 1 of the SettingBar is the TextView holding the row's value.
        return String.valueOf(((TextView) ((SettingBar) screen.findViewById(id)).getChildAt(1)).getText());
    }

    private static Dialog inputDialog(Activity screen, int row, String text) {
        click(screen, row);
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.et_input)).setText(text);
        return input;
    }

    private void type(Activity screen, int row, String text) {
        inputDialog(screen, row, text).findViewById(R.id.tv_confirm).performClick();
        // The wait matches the text anywhere in the user JSON, not one field; settling afterwards
        // lets the screen finish handling the reply.
        waitUntil(() -> server.store().user("1").toString().contains(text));
        settle();
    }
}
