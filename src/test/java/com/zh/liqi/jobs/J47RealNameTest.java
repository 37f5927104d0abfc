/*
 * Tests real-name verification. With the real-name switch on, sb_sfz opens RealNmeActivity. A name
 * and card number stored there set card_id, finish the screen with result 1 and make AppConfig
 * report a card id. A second tap then only toasts, and a swap-list row starts PlayVideoActivity
 * past the real-name gate. The second test shows each field is required and nothing is stored.
 */
package com.zh.liqi.jobs;

import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.hjq.base.FragmentPagerAdapter;
import com.zh.liqi.AppTest;
import com.zh.liqi.R;
import com.zh.liqi.ui.activity.PersonnalActivity;
import com.zh.liqi.ui.activity.PlayVideoActivity;
import com.zh.liqi.ui.activity.RealNmeActivity;
import com.zh.liqi.ui.activity.TiaoHuanActivity;

import org.junit.Test;

import app.config.AppConfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J47: real-name verification stores the card id and then lets the user past the real-name gate. */
public class J47RealNameTest extends AppTest {

    @Test
    public void verifiedUserPassesTheRealNameGate() {
        loginAs("1");
        // The switch is turned on so the real-name gate applies in this test.
        AppConfig.getInstance().setRealnameSwitch(true);
        PersonnalActivity person = start(PersonnalActivity.class);
        settle();
        click(person, R.id.sb_sfz);
        Intent toVerify = nextStarted(person);
        RealNmeActivity verify = start(RealNmeActivity.class, toVerify);
        ((EditText) verify.findViewById(R.id.et_name)).setText("王小明");
        ((EditText) verify.findViewById(R.id.et_no)).setText("110101199001011234");
        click(verify, R.id.btn_ok);
        waitUntil(verify::isFinishing);

        assertEquals("认证成功", lastToast());
        assertEquals("110101199001011234", server.store().user("1").get("card_id").getAsString());
        // Result code 1 tells the calling screen the verification succeeded.
        assertEquals(1, shadowOf(verify).getResultCode());
        assertTrue(AppConfig.getInstance().hasCardId());
        click(person, R.id.sb_sfz);
        // Once verified, tapping the row shows the already-verified toast.
        assertEquals("您已实名认证", lastToast());

        TiaoHuanActivity swap = start(TiaoHuanActivity.class);
        settle();
        RecyclerView rows = ((FragmentPagerAdapter<?>) swap.view_pager.getAdapter()).getItem(0).getView()
                .findViewById(R.id.rv_list);
        waitUntil(() -> rows.getAdapter().getItemCount() == 1);
        // Clicking the whole row, not tv_ok, starts PlayVideoActivity now that the user has a card
        // id.
        clickItem(rows, 0);
        assertEquals(PlayVideoActivity.class.getName(), nextStarted(swap).getComponent().getClassName());
    }

    @Test
    public void nameAndCardNumberAreRequired() {
        loginAs("1");
        RealNmeActivity verify = start(RealNmeActivity.class);
        click(verify, R.id.btn_ok);
        assertEquals("请输入真实姓名", lastToast());
        ((EditText) verify.findViewById(R.id.et_name)).setText("王小明");
        click(verify, R.id.btn_ok);
        assertEquals("请输入真实身份证号", lastToast());
        // Settling first lets any pending request land, so the still-empty card_id proves nothing
        // was sent.
        settle();
        assertEquals("", server.store().user("1").get("card_id").getAsString());
    }
}
