/*
 * Tests for renewing a course on XuKeActivity. A voucher file is written to the cache directory
 * and returned as the result of the GET_CONTENT picker that iv_select starts. btn_ok must then
 * upload the bytes and send a renewal whose image is the upload's fullurl, after which the screen
 * finishes. Pressing btn_ok with no image only toasts, and nothing reaches the store.
 */
package com.zh.liqi.jobs;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.google.gson.JsonObject;
import com.zh.liqi.AppTest;
import com.zh.liqi.R;
import com.zh.liqi.ui.activity.XuKeActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J42: renewing a course by uploading a voucher image. */
public class J42RenewTest extends AppTest {

    /** The renewal screen as the purchased list's tv_xk opens it for course 1. */
    private static XuKeActivity renewal() {
        return start(XuKeActivity.class, new Intent().setClassName("com.zh.liqi", XuKeActivity.class.getName()).putExtra("id", "1"));
    }

    @Test
    public void voucherIsUploadedAndRenewalSent() throws Exception {
        loginAs("1");
        byte[] png = {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n', 0, 0, 0, 0};
        File voucher = new File(RuntimeEnvironment.getApplication().getCacheDir(), "voucher.png");
        Files.write(voucher.toPath(), png);
        // Camera and storage permissions are granted before the screen starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        XuKeActivity renew = renewal();

        click(renew, R.id.iv_select);
        Intent pick = shadowOf(renew).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // Returning the file URI as the result data stands for the user choosing that file in the
        // picker.
        shadowOf(renew).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(voucher)));
        click(renew, R.id.btn_ok);
        // Finishing marks the end of both requests, so the store can be checked right after.
        waitUntil(renew::isFinishing);
        assertEquals("提交成功", lastToast());

        JsonObject upload = server.store().uploads().get(0);
        // The upload's name keys the stored bytes, which must match the file exactly.
        assertArrayEquals(png, server.store().uploadBytes(upload.get("name").getAsString()));
        JsonObject renewal = server.store().renewals().get(0);
        assertEquals("1", renewal.get("classcourse_id").getAsString());
        // The renewal carries the upload's fullurl, so the upload has to complete before the
        // renewal is sent.
        assertEquals(upload.get("fullurl").getAsString(), renewal.get("image").getAsString());
    }

    @Test
    public void noImageIsNotSent() {
        loginAs("1");
        XuKeActivity renew = renewal();
        click(renew, R.id.btn_ok);
        // Pending work is let run first, so the empty upload and renewal lists prove nothing was
        // sent.
        settle();
        assertEquals("请选择图片", lastToast());
        assertTrue(server.store().uploads().isEmpty() && server.store().renewals().isEmpty());
    }
}
