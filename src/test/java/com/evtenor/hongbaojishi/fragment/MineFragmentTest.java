/*
 * Drives the main screen's personal-centre fragment under Robolectric against the backend stub. It
 * checks the signed-out and signed-in layouts, the screens each entry opens, the invite, QR and
 * service popups, and reloads triggered by resume or by an event. Each test calls launch() before
 * using the text, visibility, click and fragment helpers, because all of them read the activity
 * field that launch() sets. Sign-in comes from TestSupport.signIn or a real LoginActivity round
 * trip, and asynchronous results are awaited with TestSupport.until before asserting. Stub
 * counters such as ad hits and shares are compared with a value read just before the action, not
 * with absolute numbers.
 */
package com.evtenor.hongbaojishi.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evtenor.hongbaojishi.AppContext;
import com.evtenor.hongbaojishi.R;
import com.evtenor.hongbaojishi.activity.H5WebPageActivity;
import com.evtenor.hongbaojishi.activity.LoginActivity;
import com.evtenor.hongbaojishi.activity.MainActivity;
import com.evtenor.hongbaojishi.activity.MerchantEnterActivity;
import com.evtenor.hongbaojishi.activity.PaymentManageActivity;
import com.evtenor.hongbaojishi.activity.WithdrawalActivity;
import com.evtenor.hongbaojishi.constant.AppConstants;
import com.evtenor.hongbaojishi.entity.EventOpenMemberSuccessEntity;
import com.evtenor.hongbaojishi.shoppingunit.ShoppingActivity;
import com.evtenor.hongbaojishi.shoppingunit.ShoppingShowActivity;
import com.evtenor.hongbaojishi.utils.CryptoUtils;
import com.evtenor.hongbaojishi.utils.UserPrefs;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import backendstub.BackendStub;

import static com.evtenor.hongbaojishi.TestSupport.signIn;
import static com.evtenor.hongbaojishi.TestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {
    /**
     * Backend stub whose recorded ad hits and shares the tests read back to confirm that requests
     * reached the server.
     */
    private BackendStub stub;
    /**
     * Kept so a test can drive the lifecycle with pause().resume(), which is how the profile
     * reload and the unread-badge refresh are triggered.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        stub = BackendStub.shared();
    }

    /**
     * setup() takes MainActivity through create, start and resume, so the fragment in
     * R.id.container has built its views before any test reads them.
     */
    private void launch() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    private TextView text(int id) {
        return (TextView) activity.findViewById(id);
    }

    private int visibility(int id) {
        return activity.findViewById(id).getVisibility();
    }

    /**
     * Returns the next started intent and removes it from the shadow's queue, so a later click
     * does not see it again; returns null when the click started nothing.
     */
    private Intent click(int id) {
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    private MineFragment fragment() {
        return (MineFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    @Test
    public void launcherShowsSignedOutPersonalCentre() throws Exception {
        launch();
        assertEquals(View.VISIBLE, visibility(R.id.login_out_layout));
        assertEquals(View.GONE, visibility(R.id.login_in_layout));
        assertEquals(LoginActivity.class.getName(), click(R.id.user_login).getComponent().getClassName());

        ViewGroup ads = (ViewGroup) activity.findViewById(R.id.custom_adv_view);
        // The ad strip fills asynchronously, so wait for both ad views before touching the first
        // one.
        until(() -> ads.getChildCount() == 2);
        assertNotNull(((ImageView) ads.getChildAt(0)).getDrawable());
        // Read the hit count before clicking so the check still holds when earlier tests already
        // recorded hits on the same ad.
        int before = stub.adHits("ad1");
        ads.getChildAt(0).performClick();
        until(() -> stub.adHits("ad1") == before + 1);
        // The ad click must do two things: record a hit on the backend and open the ad's page,
        // with the URL passed in the data_ extra.
        assertEquals("https://127.0.0.1/h5/ad1.html", shadowOf(activity).getNextStartedActivity().getStringExtra("data_"));
        // The sleep and the always-true until give late responses time to be delivered, so the
        // toast count below would also catch an error raised afterwards.
        Thread.sleep(300);
        until(() -> true);
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void signInLoadsTheProfile() throws Exception {
        // Goes through the real login screen. A wrong password must toast and keep the screen
        // open, while the correct one finishes it and stores the session.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_phone)).setText("13800000001");
        ((EditText) login.findViewById(R.id.login_password)).setText("wrong");
        login.findViewById(R.id.login_bt).performClick();
        until(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());

        ((EditText) login.findViewById(R.id.login_password)).setText("123456");
        login.findViewById(R.id.login_bt).performClick();
        until(login::isFinishing);

        // Launched only after the login finished, so the fragment finds the stored session and
        // loads this account's profile.
        launch();
        until(() -> "小明".equals(text(R.id.user_name).getText().toString()));
        assertEquals(View.VISIBLE, visibility(R.id.login_in_layout));
        // Every counter and member field below is filled from the loaded profile. The VIP and
        // renew buttons are visible because this account is a member.
        assertEquals("5", text(R.id.draw_opportunity).getText().toString());
        assertEquals("300", text(R.id.user_integral).getText().toString());
        assertEquals("12.50", text(R.id.user_balance).getText().toString());
        assertEquals("3", text(R.id.user_invited).getText().toString());
        assertEquals(View.VISIBLE, visibility(R.id.bt_vip));
        assertEquals(View.VISIBLE, visibility(R.id.bt_renew));
        assertEquals("2027-12-31", text(R.id.tx_vip_time).getText().toString());
        assertEquals("15人访问", text(R.id.tx_personal_home_page).getText().toString());
        assertEquals("天天有红包", text(R.id.tx_sign).getText().toString());
        assertEquals("¥8.88", text(R.id.tx_red_packet_price).getText().toString());
        assertEquals(View.VISIBLE, visibility(R.id.microStationRoot));
    }

    @Test
    public void plainProfileShowsDefaults() throws Exception {
        // This second account has no membership and no signature, so the fragment must fall back
        // to the phone number as the name and to placeholder texts, and hide the member buttons
        // and the micro station entry.
        signIn("13800000002", "654321");
        launch();
        until(() -> "13800000002".equals(text(R.id.user_name).getText().toString()));
        assertEquals("立即开通会员", text(R.id.tx_vip_time).getText().toString());
        assertEquals(View.GONE, visibility(R.id.bt_vip));
        assertEquals(View.GONE, visibility(R.id.bt_renew));
        assertEquals("这个人很懒，什么都没有留下", text(R.id.tx_sign).getText().toString());
        assertEquals("0", text(R.id.draw_opportunity).getText().toString());
        assertEquals(View.GONE, visibility(R.id.microStationRoot));
    }

    @Test
    public void failedProfileLoadResetsAvatarAndLayout() throws Exception {
        signIn("13800000001", "123456");
        launch();
        until(() -> "小明".equals(text(R.id.user_name).getText().toString()));
        ImageView header = (ImageView) activity.findViewById(R.id.user_header);
        // Put a different image on the avatar first, so that the reset to the default drawable can
        // be seen.
        header.setImageResource(R.drawable.red_dot);
        // An encrypted token that the backend rejects makes the profile reload fail on the next
        // resume.
        UserPrefs.setToken(CryptoUtils.getInstance(AppContext.getContext()).encrypt("expired"));
        controller.pause().resume();
        until(() -> visibility(R.id.login_out_layout) == View.VISIBLE);
        assertEquals(View.GONE, visibility(R.id.login_in_layout));
        // A failed load must switch back to the signed-out layout and restore the default avatar
        // resource.
        assertEquals(R.drawable.image_dada_avatar_default, shadowOf(header.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void unreadBadgeCountsNewMessages() throws Exception {
        // The badge counts list entries whose mMessageNew is true in message.json in the app files
        // dir. Two of the three entries here are new, so the badge reads 2.
        File messages = new File(AppContext.getContext().getFilesDir(), "message.json");
        Files.write(messages.toPath(), "{\"mMessageList\":[{\"mMessageNew\":true},{\"mMessageNew\":false},{\"mMessageNew\":true}]}".getBytes());
        launch();
        assertEquals(View.VISIBLE, visibility(R.id.message_unread_count));
        assertEquals("2", text(R.id.message_unread_count).getText().toString());

        // With no new entries left, the next resume must hide the badge rather than show 0.
        Files.write(messages.toPath(), "{\"mMessageList\":[{\"mMessageNew\":false}]}".getBytes());
        controller.pause().resume();
        assertEquals(View.GONE, visibility(R.id.message_unread_count));
    }

    @Test
    public void entriesOpenTheirScreens() throws Exception {
        launch();
        // While signed out, the coupon entry sends the user to the login screen.
        assertEquals(LoginActivity.class.getName(), click(R.id.rlMyCoupon).getComponent().getClassName());
        Intent city = click(R.id.rlCityAgent);
        assertEquals(AppConstants.SHARE_CITY_AGENCY, city.getStringExtra("data_"));
        // Starting the H5 page with the same intent proves that its data_ extra is the URL the
        // WebView actually loads.
        H5WebPageActivity page = Robolectric.buildActivity(H5WebPageActivity.class, city).setup().get();
        WebView web = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(AppConstants.SHARE_CITY_AGENCY, shadowOf(web).getLastLoadedUrl());

        signIn("13800000001", "123456");
        // The phone number is set separately because the payment screen gets it through the
        // user_phone_num extra.
        UserPrefs.setPhoneNumber("13800000001");
        Intent payment = click(R.id.rlAccountManager);
        assertEquals(PaymentManageActivity.class.getName(), payment.getComponent().getClassName());
        assertEquals("13800000001", payment.getStringExtra("user_phone_num"));
        Intent withdraw = click(R.id.bt_withdraw_deposit);
        assertEquals(WithdrawalActivity.class.getName(), withdraw.getComponent().getClassName());
        assertEquals("APP_WITHDRAWAL_MIN_AMOUNT", withdraw.getStringExtra("type"));
        assertEquals("PRICE_CONFIG_USER", click(R.id.bt_join_member).getStringExtra("data_type"));
    }

    @Test
    public void inviteSharesTheUsersLink() throws Exception {
        launch();
        activity.findViewById(R.id.bt_invite).performClick();
        // Idling the main looper runs pending work, so the invite dialog exists before its button
        // is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.invite_user_bg).performClick();
        assertEquals("请先登录或注册！", ShadowToast.getTextOfLatestToast());
        // While signed out, tapping the invite background only toasts and opens no share popup.
        assertNull(shadowOf(AppContext.getInstance()).getLatestPopupWindow());

        signIn("13800000001", "123456");
        activity.findViewById(R.id.bt_invite).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.invite_user_bg).performClick();
        // When signed in, the same tap opens the share panel as a PopupWindow, so wait until one
        // is tracked.
        until(() -> shadowOf(AppContext.getInstance()).getLatestPopupWindow() != null);
        PopupWindow panel = shadowOf(AppContext.getInstance()).getLatestPopupWindow();
        int shares = stub.shares().size();
        // The WeChat share toasts success at once, and the backend record for user 42 arrives
        // later, hence the wait that follows.
        panel.getContentView().findViewById(R.id.share_wechat).performClick();
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        until(() -> stub.shares().size() == shares + 1);
        assertEquals("42", stub.shares().get(shares).get("userId"));
        // The share is also logged with an id made of member number A1 and user id 42.
        assertTrue(ShadowLog.getLogs().stream().anyMatch(log -> log.msg.contains("id=A1.42")));
    }

    @Test
    public void merchantEntryFollowsTheAuditStatus() throws Exception {
        // Each row holds an account, its password, and the screen its merchant audit status leads
        // to. Only the rejected case also passes STATUS_AUD_REJECTED in the type extra.
        String[][] cases = {{"13800000002", "654321", MerchantEnterActivity.class.getName()},
                {"13800000003", "111111", ShoppingActivity.class.getName()},
                {"13800000001", "123456", ShoppingShowActivity.class.getName()}};
        launch();
        for (String[] c : cases) {
            // Signing in again while the same activity stays up works because the status is
            // fetched after each click, so one launch serves all three accounts.
            signIn(c[0], c[1]);
            activity.findViewById(R.id.rlBusinessHotel).performClick();
            // peek waits without removing the intent, so the next line can still take it.
            until(() -> shadowOf(activity).peekNextStartedActivity() != null);
            Intent opened = shadowOf(activity).getNextStartedActivity();
            assertEquals(c[2], opened.getComponent().getClassName());
            if (c[2].equals(ShoppingActivity.class.getName())) {
                assertEquals("STATUS_AUD_REJECTED", opened.getStringExtra("type"));
            }
        }
    }

    @Test
    public void memberCodeServiceEventAndVersionDot() throws Exception {
        signIn("13800000001", "123456");
        launch();
        until(() -> "小明".equals(text(R.id.user_name).getText().toString()));
        activity.findViewById(R.id.user_qrcode).performClick();
        PopupWindow code = shadowOf(AppContext.getInstance()).getLatestPopupWindow();
        // The QR popup shows the member number from the loaded profile.
        assertEquals("A1", ((TextView) code.getContentView().findViewById(R.id.member_no)).getText().toString());

        activity.findViewById(R.id.rlCustomService).performClick();
        until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog service = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) service.findViewById(R.id.message)).getText().toString().contains("400-800-8888"));
        // The service dialog's bottom button dials the number through an intent with a tel: URI.
        service.findViewById(R.id.bottom_bt).performClick();
        assertEquals("tel:400-800-8888", shadowOf(activity).getNextStartedActivity().getData().toString());

        // Clear the name so the reload triggered by the member-opened event becomes visible when
        // the name comes back.
        text(R.id.user_name).setText("");
        EventBus.getDefault().post(new EventOpenMemberSuccessEntity(true));
        until(() -> "小明".equals(text(R.id.user_name).getText().toString()));

        // setNewVersionTip switches the dot between VISIBLE and INVISIBLE, not GONE, so the row
        // keeps its layout space.
        fragment().setNewVersionTip(true);
        assertEquals(View.VISIBLE, visibility(R.id.ivNewVersion));
        fragment().setNewVersionTip(false);
        assertEquals(View.INVISIBLE, visibility(R.id.ivNewVersion));
    }
}
