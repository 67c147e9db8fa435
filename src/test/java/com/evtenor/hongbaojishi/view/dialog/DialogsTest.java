/*
 * Checks the app's custom dialogs inside a bare Activity. It covers texts set through setters,
 * which buttons dismiss and which leave the dialog open, the intents that buttons start, window
 * dimming, and how the loading spinner follows the activity's state. Every dialog goes through
 * show(), which idles the main looper after showing so lookups see the attached window. click
 * idles again so posted dismissals and activity starts settle before assertions. One shared
 * listener appends each clicked view to clicks, so tests count callbacks across several dialogs.
 */
package com.evtenor.hongbaojishi.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtenor.hongbaojishi.R;
import com.evtenor.hongbaojishi.activity.GainCashActivity;
import com.evtenor.hongbaojishi.activity.MyKuaiJiangCoinDetailActivity;
import com.evtenor.hongbaojishi.activity.PaymentManageActivity;
import com.evtenor.hongbaojishi.utils.UserPrefs;
import com.evtenor.hongbaojishi.view.CustomCircleLoadingView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
    private ActivityController<Activity> controller;
    private Activity activity;
    /**
     * The list is kept for the whole test, so counts add up across dialogs: the input dialog check
     * expects 2 after the normal dialog's 1.
     */
    private final List<View> clicks = new ArrayList<>();
    private final View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            clicks.add(v);
        }
    };

    @Before
    public void setUp() {
        // A plain Activity is enough to host the dialogs, and its shadow records the intents their
        // buttons start.
        controller = Robolectric.buildActivity(Activity.class).setup();
        activity = controller.get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Shows the dialog as a user sees it: its window attached before anything is tapped. */
    private static <D extends Dialog> D show(D dialog) {
        dialog.show();
        idle();
        return dialog;
    }

    private static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        idle();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static int visibility(Dialog dialog, int id) {
        return dialog.findViewById(id).getVisibility();
    }

    private Intent nextStarted() {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void normalAndInputPasswordDialogs() {
        NormalDialog normal = new NormalDialog(activity);
        normal.setTitleString("提示");
        normal.setMessageText("确认删除？");
        normal.setSureString("删除");
        normal.setSureBtListener(listener);
        show(normal);
        assertEquals(View.VISIBLE, visibility(normal, R.id.title));
        assertEquals("提示", text(normal, R.id.title));
        assertEquals("确认删除？", text(normal, R.id.message));
        assertEquals("删除", text(normal, R.id.bottom_bt));
        // The sure button calls the listener but leaves the dialog open; only close_bt dismisses
        // it.
        click(normal, R.id.bottom_bt);
        assertEquals(1, clicks.size());
        assertTrue(normal.isShowing());
        click(normal, R.id.close_bt);
        assertFalse(normal.isShowing());

        // Here the setters run after show, so the texts must update on a dialog that is already
        // visible.
        InputPasswordDialog input = show(new InputPasswordDialog(activity));
        input.setTitleString("支付密码");
        input.setMessageText("请输入支付密码");
        input.getmEditSearch().setText("123456");
        assertEquals("支付密码", text(input, R.id.title));
        assertEquals("请输入支付密码", text(input, R.id.message));
        assertEquals("123456", input.getmEditSearch().getText().toString());
        // close_bt on this dialog never dismisses it, with or without a listener; once a listener
        // is set, only the listener runs.
        click(input, R.id.close_bt);
        assertTrue(input.isShowing());
        input.setCloseBtListener(listener);
        click(input, R.id.close_bt);
        assertTrue(input.isShowing());
        assertEquals(2, clicks.size());
    }

    @Test
    public void redPacketDialogSwitchesItsStates() {
        RedPacketDialog dialog = new RedPacketDialog(activity);
        dialog.setOnClickListener(listener);
        dialog.setTxCompanyName("红包集市");
        show(dialog);
        // Each state method toggles the views and swaps the drawable on img_bg, which background()
        // identifies by its resource id.
        dialog.showRedPacketLoseEfficacy();
        assertEquals(View.GONE, visibility(dialog, R.id.text));
        assertEquals(View.GONE, visibility(dialog, R.id.tx_company_slogan));
        assertEquals(View.VISIBLE, visibility(dialog, R.id.tx_lose_efficacy));
        assertEquals(R.drawable.hongbaoshixiaoyemian, background(dialog));

        dialog.showRedPacketHelp();
        assertEquals(View.GONE, visibility(dialog, R.id.ll_red_packet));
        assertEquals(View.VISIBLE, visibility(dialog, R.id.ll_red_packet_help));
        assertEquals(View.GONE, visibility(dialog, R.id.text));
        assertEquals(R.drawable.hongbaobangzhuyemian, background(dialog));

        dialog.showRedPacket();
        assertEquals(View.VISIBLE, visibility(dialog, R.id.ll_red_packet));
        assertEquals(View.GONE, visibility(dialog, R.id.ll_red_packet_help));
        assertEquals(View.VISIBLE, visibility(dialog, R.id.text));
        assertEquals(View.VISIBLE, visibility(dialog, R.id.tx_company_slogan));
        assertEquals(View.GONE, visibility(dialog, R.id.tx_lose_efficacy));
        assertEquals(R.drawable.hongbaoxinxiyemian, background(dialog));
        assertEquals("红包集市", text(dialog, R.id.tx_company_name));

        // bt_open only reports to the listener, while bt_close dismisses the dialog.
        click(dialog, R.id.bt_open);
        assertEquals(R.id.bt_open, clicks.get(0).getId());
        assertTrue(dialog.isShowing());
        click(dialog, R.id.bt_close);
        assertFalse(dialog.isShowing());
    }

    private static int background(Dialog dialog) {
        // Robolectric's shadow tells which resource a drawable was created from; that resource id
        // is what identifies the state's background.
        return shadowOf(((ImageView) dialog.findViewById(R.id.img_bg)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void shareSuccessDialogDimsAndOpensItsScreens() {
        ShareSuccessDialog dialog = show(new ShareSuccessDialog(activity));
        // While showing, the dialog dims the host window to alpha 0.5, and dismissing it must
        // restore full opacity.
        assertEquals(0.5f, activity.getWindow().getAttributes().alpha, 0.001);
        click(dialog, R.id.bt_left);
        assertFalse(dialog.isShowing());
        assertEquals(1f, activity.getWindow().getAttributes().alpha, 0.001);
        assertEquals(GainCashActivity.class.getName(), nextStarted().getComponent().getClassName());

        dialog = show(new ShareSuccessDialog(activity));
        click(dialog, R.id.bt_right);
        assertFalse(dialog.isShowing());
        assertEquals(MyKuaiJiangCoinDetailActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void hintSetPasswordDialogButtons() {
        UserPrefs.setPhoneNumber("13800000001");
        HintSetPasswordDialog dialog = show(new HintSetPasswordDialog(activity));
        // bt_left and bt_cancel both dismiss the dialog. The null check below covers both clicks,
        // because neither one queued an intent.
        click(dialog, R.id.bt_left);
        assertFalse(dialog.isShowing());
        dialog = show(new HintSetPasswordDialog(activity));
        click(dialog, R.id.bt_cancel);
        assertFalse(dialog.isShowing());
        assertEquals(null, nextStarted());

        dialog = show(new HintSetPasswordDialog(activity));
        // bt_right opens payment management with the stored phone number in the user_phone_num
        // extra.
        click(dialog, R.id.bt_right);
        assertFalse(dialog.isShowing());
        Intent payment = nextStarted();
        assertEquals(PaymentManageActivity.class.getName(), payment.getComponent().getClassName());
        assertEquals("13800000001", payment.getStringExtra("user_phone_num"));
    }

    @Test
    public void loadingDialogAnimatesUnlessTheActivityFinishes() {
        LoadingDialog dialog = show(new LoadingDialog(activity));
        CustomCircleLoadingView loading = (CustomCircleLoadingView) dialog.findViewById(R.id.loading_view);
        assertTrue(loading.isAnimating());
        dialog.dismiss();
        assertFalse(loading.isAnimating());
        assertFalse(dialog.isShowing());

        // The same dialog is shown again and the activity is then finished; after that, dismiss is
        // ignored, so the dialog and its animation keep running.
        show(dialog);
        activity.finish();
        dialog.dismiss();
        assertTrue(dialog.isShowing());
        assertTrue(loading.isAnimating());

        // Once the activity is finishing, showing a new dialog leaves it hidden.
        LoadingDialog late = show(new LoadingDialog(activity));
        assertFalse(late.isShowing());
    }
}
