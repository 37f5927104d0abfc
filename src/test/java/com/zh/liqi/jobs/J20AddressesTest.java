/*
 * Drives the address screens against the test server's address store. The list screen starts the
 * add/edit screen, and the test starts that recorded intent itself. It then fills the form and
 * hands the finished screen's result back to the list with returnTo, so the list reloads. type,
 * pickRegion and returnTo wrap field input, the three-level region dialog and result delivery. The
 * first test relies on user 1 holding exactly one seeded address. The second checks that the
 * form's messages appear one at a time in field order and that nothing gets stored.
 */
package com.zh.liqi.jobs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.hjq.widget.view.SwitchButton;
import com.zh.liqi.AppTest;
import com.zh.liqi.R;
import com.zh.liqi.ui.activity.AddAndEditAdsActivity;
import com.zh.liqi.ui.activity.AdsActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** J20: the delivery address list, adding with the region picker, editing, default and deleting. */
public class J20AddressesTest extends AppTest {

    /**
     * Sets the text directly, with no key events; a missing id gives a null and a
     * NullPointerException, and a view that is not an EditText fails the cast.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Positions index the province, city and area lists and are clicked in that order, all in the
     * dialog that tapping tv_ads opens.
     */
    private static void pickRegion(AddAndEditAdsActivity a, int province, int city, int area) {
        click(a, R.id.tv_ads);
        // The region dialog is taken as the most recently shown dialog, so tapping tv_ads must
        // have shown it before this lookup.
        Dialog d = ShadowDialog.getLatestDialog();
        ((ListView) d.findViewById(R.id.lv_province)).performItemClick(null, province, 0);
        ((ListView) d.findViewById(R.id.lv_city)).performItemClick(null, city, 0);
        ((ListView) d.findViewById(R.id.lv_area)).performItemClick(null, area, 0);
        // Runs the queued main-thread work so the chosen region is written into tv_ads before the
        // caller reads it.
        ShadowLooper.idleMainLooper();
    }

    /**
     * Activity results are not delivered between screens here, so this passes the callee's result
     * code and intent to the caller as the answer to the started intent, reaching the caller's
     * onActivityResult.
     */
    private static void returnTo(Activity caller, Intent started, Activity callee) {
        shadowOf(caller).receiveResult(started, shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
    }

    @Test
    public void addEditMakeDefaultAndDelete() {
        // stored is the store's own list, so later assertions see what the app's requests wrote
        // without fetching again; the first wait confirms the single seeded address.
        loginAs("1");
        List<JsonObject> stored = server.store().addresses();
        AdsActivity ads = start(AdsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AdsActivity.class).putExtra("from", "setting"));
        RecyclerView list = ads.findViewById(R.id.rv_list);
        waitUntil(() -> list.getAdapter().getItemCount() == 1);

        // btn_ok on the list only records the add screen's intent; the test starts that screen
        // from it.
        click(ads, R.id.btn_ok);
        Intent toAdd = nextStarted(ads);
        AddAndEditAdsActivity add = start(AddAndEditAdsActivity.class, toAdd);
        type(add, R.id.et_name, "李四");
        type(add, R.id.et_phone, "13900000002");
        // Province 0, city 0, area 1 give 广东省 广州市 越秀区, as the next assertion expects.
        pickRegion(add, 0, 0, 1);
        assertEquals("广东省 广州市 越秀区", ((TextView) add.findViewById(R.id.tv_ads)).getText().toString());
        type(add, R.id.et_detail, "环市路2号");
        ((SwitchButton) add.findViewById(R.id.sb_setting_switch)).setChecked(true);
        click(add, R.id.btn_ok);
        // The screen finishes after the save, so the store is read only once that has happened.
        waitUntil(add::isFinishing);
        // The new address is appended after the seeded one, at index 1.
        JsonObject added = stored.get(1);
        assertEquals("越秀区", added.get("district").getAsString());
        assertEquals("1", added.get("default_switch").getAsString());
        assertEquals("0", stored.get(0).get("default_switch").getAsString());
        returnTo(ads, toAdd, add);
        waitUntil(() -> list.getAdapter().getItemCount() == 2);

        // Row 0 is the seeded address; tapping it opens the edit screen filled with its stored
        // name.
        J17CourseDetailTest.row(list, 0).performClick();
        Intent toEdit = nextStarted(ads);
        AddAndEditAdsActivity edit = start(AddAndEditAdsActivity.class, toEdit);
        assertEquals("王小明", ((EditText) edit.findViewById(R.id.et_name)).getText().toString());
        type(edit, R.id.et_name, "王大明");
        click(edit, R.id.btn_ok);
        waitUntil(edit::isFinishing);
        assertEquals("王大明", stored.get(0).get("name").getAsString());
        // Only the name was changed, and the district keeps its seeded value, so saving an edit
        // leaves untouched fields as they were.
        assertEquals("海淀区", stored.get(0).get("district").getAsString());
        returnTo(ads, toEdit, edit);
        waitUntil(() -> texts(list).contains("王大明"));

        // Row 1 is the added address; after a long click and the confirm dialog, one row and one
        // stored entry remain, and it is the edited address.
        J17CourseDetailTest.row(list, 1).performLongClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确定删除？", ((TextView) confirm.findViewById(R.id.tv_message)).getText().toString());
        confirm.findViewById(R.id.tv_confirm).performClick();
        waitUntil(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(1, stored.size());
        assertEquals("王大明", stored.get(0).get("name").getAsString());
    }

    @Test
    public void formChecksInOrder() {
        loginAs("1");
        AddAndEditAdsActivity add = start(AddAndEditAdsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AddAndEditAdsActivity.class).putExtra("from", "add"));
        // Each tap shows only the first failing check, in order: name, phone, phone format (seven
        // digits fail), region, then detail.
        click(add, R.id.btn_ok);
        assertEquals("请填写收货人姓名", lastToast());
        type(add, R.id.et_name, "李四");
        click(add, R.id.btn_ok);
        assertEquals("请填写收货人电话", lastToast());
        type(add, R.id.et_phone, "1390000");
        click(add, R.id.btn_ok);
        assertEquals("请填写正确的收货人电话", lastToast());
        type(add, R.id.et_phone, "13900000002");
        click(add, R.id.btn_ok);
        assertEquals("请选择所在地区", lastToast());
        // Region 1, 0, 0 only satisfies the region check; the detail field is still empty.
        pickRegion(add, 1, 0, 0);
        click(add, R.id.btn_ok);
        assertEquals("请填写详细街道、楼牌号等", lastToast());
        // settle lets any request that was sent finish, so a save made despite the failed check
        // would show up as a second stored address.
        settle();
        assertEquals(1, server.store().addresses().size());
    }
}
