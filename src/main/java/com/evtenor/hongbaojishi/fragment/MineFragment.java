/*
 * Drives the personal-center screen: it shows the user's profile, balances, VIP state and an
 * unread-message badge, and routes taps on its entries to other screens. onViewCreated looks up
 * the views, makes this fragment the click listener for them, loads an ad slot and registers with
 * EventBus, and onDestroyView unregisters again. Each onResume calls refresh. That fetches user
 * info from the server, or only switches between the logged-in and logged-out layouts when no
 * token is stored, and recounts unread messages from a local JSON file. Many entries check login
 * first, and the invite share and the merchant entry each fetch server data before they act.
 */
package com.evtenor.hongbaojishi.fragment;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareListener;
import com.evtenor.hongbaojishi.R;
import com.evtenor.hongbaojishi.activity.AccountBindingActivity;
import com.evtenor.hongbaojishi.activity.ActivityRecordListActivity;
import com.evtenor.hongbaojishi.activity.AddressManageActivity;
import com.evtenor.hongbaojishi.activity.BrushAwardAnnouncementActivity;
import com.evtenor.hongbaojishi.activity.CouponActivity;
import com.evtenor.hongbaojishi.activity.DrawRecordListActivity;
import com.evtenor.hongbaojishi.activity.FavoriteActivity;
import com.evtenor.hongbaojishi.activity.GainCashRecordActivity;
import com.evtenor.hongbaojishi.activity.H5WebPageActivity;
import com.evtenor.hongbaojishi.activity.LoginActivity;
import com.evtenor.hongbaojishi.activity.LuckyRecordListActivity;
import com.evtenor.hongbaojishi.activity.MerchantEnterActivity;
import com.evtenor.hongbaojishi.activity.MessageActivity;
import com.evtenor.hongbaojishi.activity.MyAttentionActivity;
import com.evtenor.hongbaojishi.activity.MyKuaiJiangCoinDetailActivity;
import com.evtenor.hongbaojishi.activity.OpenTheMemberActivity;
import com.evtenor.hongbaojishi.activity.PaymentManageActivity;
import com.evtenor.hongbaojishi.activity.PersonalInformationActivity;
import com.evtenor.hongbaojishi.activity.PersonalUserHomePageActivity;
import com.evtenor.hongbaojishi.activity.PurchaseRecordListActivity;
import com.evtenor.hongbaojishi.activity.RedPacketMineActivity;
import com.evtenor.hongbaojishi.activity.RedPacketRecord2Activity;
import com.evtenor.hongbaojishi.activity.SettingActivity;
import com.evtenor.hongbaojishi.activity.ShowOrderListActivity;
import com.evtenor.hongbaojishi.activity.VipMemberActivity;
import com.evtenor.hongbaojishi.activity.WithdrawalActivity;
import com.evtenor.hongbaojishi.constant.AppConstants;
import com.evtenor.hongbaojishi.discardFiles.MicroStationAuthenticationManageActivity;
import com.evtenor.hongbaojishi.discardFiles.MicroStationRecordActivity;
import com.evtenor.hongbaojishi.entity.EventOpenMemberSuccessEntity;
import com.evtenor.hongbaojishi.entity.MessageListEntry;
import com.evtenor.hongbaojishi.entity.ShareEntity;
import com.evtenor.hongbaojishi.entity.ShoppingBean;
import com.evtenor.hongbaojishi.entity.UserInfoEntity;
import com.evtenor.hongbaojishi.network.CustomSubscriber;
import com.evtenor.hongbaojishi.network.RequestApi;
import com.evtenor.hongbaojishi.shoppingunit.ShoppingActivity;
import com.evtenor.hongbaojishi.shoppingunit.ShoppingShowActivity;
import com.evtenor.hongbaojishi.utils.ConvertUtils;
import com.evtenor.hongbaojishi.utils.DialogUtils;
import com.evtenor.hongbaojishi.utils.FileUtils;
import com.evtenor.hongbaojishi.utils.ImageLoader;
import com.evtenor.hongbaojishi.utils.JsonUtils;
import com.evtenor.hongbaojishi.utils.LogUtils;
import com.evtenor.hongbaojishi.utils.LoginUtils;
import com.evtenor.hongbaojishi.utils.ShareUtils;
import com.evtenor.hongbaojishi.utils.ToastUtils;
import com.evtenor.hongbaojishi.utils.UserPrefs;
import com.evtenor.hongbaojishi.utils.ViewUtils;
import com.evtenor.hongbaojishi.view.CircleImageView;
import com.evtenor.hongbaojishi.view.CustomAdvView;
import com.evtenor.hongbaojishi.view.PopupWindow.MemberCodePopuoWindow;
import com.evtenor.hongbaojishi.view.dialog.InviteUserDialog;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One OnClickListener handles every tap, switching on the view id. View fields are null until
 * initViews runs from onViewCreated, so any method that may run earlier checks them for null.
 */
public class MineFragment extends BaseFragment implements View.OnClickListener {
    private CircleImageView userHeader;
    private TextView userNameText;
    private TextView userLevelView;
    private TextView messageUnreadText;
    private View userQrcodeView;
    private View myMessageView;
    private ImageView newVersionImage;
    /**
     * Stored apart from the view so a value set before the view exists is not lost; onResume and
     * setNewVersionTip both turn it into the badge's visibility.
     */
    private boolean newVersionTip;

    private TextView drawOpportunityText;   //抽奖机会
    private TextView userIntegralText;      //积分
    private TextView userBalanceText;       //快奖币
    private TextView invitedCountText;      //邀请人数
    private View rechargeButton;
    private View btInvite;
    private View sentPrizeRecordView;
    private View luckyRecordView;
    private View promotionRecordView;
    private View consumeRecordView;
    private View btSign;
    private View btCard;
    private View btShowOrder;
    private View btInviteFriend;
    private View btEarnMoney;
    private View btOpportunity;
    private View btWithdrawDeposit;
    private View microStationRoot;
    private View redRecordLayout;
    private TextView redPacketPriceText;
    private CustomAdvView customAdvView;
    private View redPacketRecordView;
    private TextView personalHomePageText;
    private TextView signText;
    private TextView vipTimeText;
    private TextView renewButton;
    private View vipButton;
    private View vipButtonAlt;
    /**
     * Passed on to the invite share in onClick; it stays null unless setShareListener was called
     * first.
     */
    private UMShareListener shareListener;

    private View loginInLayout;
    private View loginOutLayout;
    private View userLogin;
    private View placeholderView;
    /**
     * Set in onCreateView. Every findViewById goes through it, and it is the anchor view for the
     * member-code popup and the share entity.
     */
    private View rootView;

    public void setShareListener(UMShareListener listener) {
        this.shareListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_mine, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initViews must run before bindClickListeners, which dereferences the fields that
        // initViews fills and would throw NullPointerException on a null field.
        initViews();
        bindClickListeners();
        // Registering after the views exist means an incoming membership event that calls
        // requestUserInfo finds them set.
        getAdvInfo("MINE_INDEX_PAGE", null, null, customAdvView);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroyView() {
        // Pairs with register in onViewCreated. EventBus throws if a subscriber registers twice,
        // so leaving this out would break the next onViewCreated on the same fragment.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so data changed on another screen, such as the profile or
        // membership, shows on return.
        refresh();
        // Reapplies the stored flag, because setNewVersionTip may have run while newVersionImage
        // was still null. INVISIBLE keeps the badge's layout space.
        if (newVersionTip) {
            newVersionImage.setVisibility(View.VISIBLE);
        } else {
            newVersionImage.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected String getTitle() {
        return "个人中心";
    }

    @Override
    public void onClick(View v) {
        // Ids that are listed together share one action, and ids with no case do nothing. Gated
        // cases open their screen only when LoginUtils.isLogin(context) returns true.
        switch (v.getId()) {
            case R.id.user_name:    // 名字
            case R.id.user_header:  // 头像
                startActivity(new Intent(context, PersonalInformationActivity.class));
                break;
            case R.id.bt_sign:      // 签到
                MobclickAgent.onEvent(getActivity(), "mine_signin");
                break;
            case R.id.user_level:   // 等级
                MobclickAgent.onEvent(getActivity(), "mine_avatar");
                // Opens the VIP page with no login check.
                startActivity(new Intent(activity, VipMemberActivity.class));
                break;
            case R.id.my_message:   // 消息
                MobclickAgent.onEvent(getActivity(), "mine_news");
                if (LoginUtils.isLogin(context)) {
                    startActivity(new Intent(context, MessageActivity.class));
                }
                break;
            case R.id.user_qrcode:   // 会员码
                MobclickAgent.onEvent(getActivity(), "mine_qrcode");
                if (LoginUtils.isLogin(context)) {
                    // The popup is anchored on rootView, so it needs the inflated view from
                    // onCreateView.
                    new MemberCodePopuoWindow(activity, rootView).show();
                }
                break;
            case R.id.bt_join_member:   // 加入会员
                // No login check here; the member screen gets the fixed data_type key shown.
                startActivity(new Intent(context, OpenTheMemberActivity.class)
                        .putExtra("data_type", "PRICE_CONFIG_USER"));
                break;
            case R.id.user_integral: // 积分
                MobclickAgent.onEvent(getActivity(), "mine_integral");
                if (LoginUtils.isLogin(context)) {

                }
                break;
            case R.id.user_balance:  // 余额
                if (LoginUtils.isLogin(context)) {
                    startActivity(new Intent(context, MyKuaiJiangCoinDetailActivity.class));
                }
                break;
            case R.id.recharge_bt:      // 充值
                MobclickAgent.onEvent(getActivity(), "mine_recharge");
                break;
            case R.id.bt_withdraw_deposit: // 提现
                if (LoginUtils.isLogin(context)) {
                    // The withdrawal screen gets a "type" extra naming the minimum-amount setting
                    // key.
                    startActivity(new Intent(context, WithdrawalActivity.class)
                            .putExtra("type", "APP_WITHDRAWAL_MIN_AMOUNT"));
                }
                break;
            case R.id.user_login:   // 封装布局登录处理
                // Starts login with is_ok set to true; this is the entry shown in the logged-out
                // layout.
                startActivity(new Intent(getActivity(), LoginActivity.class).putExtra("is_ok", true));
                break;
            case R.id.sent_prize_record:    // 派奖记录
                MobclickAgent.onEvent(getActivity(), "mine_pjjl");
                if (LoginUtils.isLogin(context)) {
                    startActivity(new Intent(getActivity(), DrawRecordListActivity.class));
                }
                break;
            case R.id.lucky_record:         // 幸运记录
                MobclickAgent.onEvent(getActivity(), "mine_xyjl");
                if (LoginUtils.isLogin(context)) {
                    startActivity(new Intent(getActivity(), LuckyRecordListActivity.class));
                }
                break;
            case R.id.promotion_record:     // 活动记录
                MobclickAgent.onEvent(getActivity(), "mine_hdjl");
                if (LoginUtils.isLogin(context)) {
                    startActivity(new Intent(getActivity(), ActivityRecordListActivity.class));
                }
                break;
            case R.id.consume_record:       // 消费记录
                MobclickAgent.onEvent(getActivity(), "mine_xfjl");
                if (LoginUtils.isLogin(context)) {
                    startActivity(new Intent(getActivity(), PurchaseRecordListActivity.class));
                }
                break;
            case R.id.red_packet_record:    // 红包记录
                if (LoginUtils.isLogin(context)) {
                    // Passes the displayed text of redPacketPriceText, which is the formatted
                    // price string from updateUserInfo, so the next screen receives formatted text
                    // and not a number.
                    startActivity(new Intent(activity, RedPacketRecord2Activity.class)
                            .putExtra("data_", redPacketPriceText.getText()));
                }
                break;
            case R.id.bt_card:        // 名片
                MobclickAgent.onEvent(getActivity(), "mine_card");
                break;
            case R.id.bt_show_order:       // 晒单
                MobclickAgent.onEvent(getActivity(), "mine_singledrying");
                if (LoginUtils.isLogin(context)) {
                    startActivity(new Intent(context, ShowOrderListActivity.class));
                }
                break;
            case R.id.bt_invite_friend:       // 邀请好友
                MobclickAgent.onEvent(getActivity(), "mine_invite");
                break;
            case R.id.bt_earn_money:       // 快奖赚钱
                MobclickAgent.onEvent(getActivity(), "mine_cash");
                break;
            case R.id.bt_opportunity:       // 抽奖机会
                MobclickAgent.onEvent(getActivity(), "mine_opportunity");
                break;
            case R.id.rlMicroStationManager: // 站点认证管理
                if (LoginUtils.isLogin(context)) {
                    startActivity(new Intent(getActivity(), MicroStationAuthenticationManageActivity.class));
                }
                break;
            case R.id.rlMyRecord:           // 微站记录
                if (LoginUtils.isLogin(context)) {
                    startActivity(new Intent(getActivity(), MicroStationRecordActivity.class));
                }
                break;
            case R.id.rlPersonalHomePage:
                if (LoginUtils.isLogin(context)) {
                    startActivity(new Intent(context, PersonalUserHomePageActivity.class));
                }
                break;
            case R.id.rlRedRecord:
                if (LoginUtils.isLogin(context)) {
                    startActivity(new Intent(activity, RedPacketMineActivity.class)
                            .putExtra("data_", redPacketPriceText.getText()));
                }
                break;
            case R.id.rlBrushPrizeAnnouncement:
                if (LoginUtils.isLogin(context)) {
                    startActivity(new Intent(context, BrushAwardAnnouncementActivity.class));
                }
                break;
            case R.id.rlGainCash:
                if (LoginUtils.isLogin(context)) {
                    startActivity(new Intent(context, GainCashRecordActivity.class));
                }
                break;
            case R.id.rlMyCoupon:
                if (LoginUtils.isLogin(context)) {
                    startActivity(new Intent(context, CouponActivity.class));
                }
                break;
            case R.id.rlMyFavorite:
                MobclickAgent.onEvent(getActivity(), "mine_follow");
                if (LoginUtils.isLogin(context)) {
                    startActivity(new Intent(context, FavoriteActivity.class));
                }
                break;
            case R.id.rlMyAttention:
                MobclickAgent.onEvent(getActivity(), "mine_favorite");
                if (LoginUtils.isLogin(context)) {
                    startActivity(new Intent(context, MyAttentionActivity.class));
                }
                break;
            case R.id.rlManagerAddress:
                if (LoginUtils.isLogin(context)) {
                    MobclickAgent.onEvent(getActivity(), "mine_address");
                    // Unlike most cases, the analytics event here is logged only after the login
                    // check passes.
                    Intent intent = new Intent(context, AddressManageActivity.class);
                    intent.putExtra("mine_address", "mine_address");
                    startActivity(intent);
                }
                break;
            case R.id.rlAccountBinding:
                if (LoginUtils.isLogin(context)) {
                    startActivity(new Intent(context, AccountBindingActivity.class));
                }
                break;
            case R.id.rlAccountManager:
                MobclickAgent.onEvent(getActivity(), "mine_account");
                if (LoginUtils.isLogin(context)) {
                    // The phone number comes from UserPrefs, which updateUserInfo fills after each
                    // successful user-info request.
                    startActivity(new Intent(context, PaymentManageActivity.class).putExtra("user_phone_num", UserPrefs.getPhoneNumber()));
                }
                break;
            case R.id.rlBusinessHotel:
                if (LoginUtils.isLogin(context)) {
                    // The destination depends on the merchant record that checkMerchantStatus
                    // fetches from the server.
                    checkMerchantStatus();
                }
                break;
            case R.id.rlCityAgent:
                // Opens a web page for the constant address and needs no login.
                startActivity(new Intent(context, H5WebPageActivity.class).putExtra("data_", AppConstants.SHARE_CITY_AGENCY));
                break;
            case R.id.rlCustomService:
                MobclickAgent.onEvent(getActivity(), "mine_customerservice");
                DialogUtils.CustomerServiceDialog(getActivity());
                break;
            case R.id.rlQuestions:
                MobclickAgent.onEvent(getActivity(), "mine_problem");
                break;
            case R.id.flSystemSetting:
                MobclickAgent.onEvent(getActivity(), "mine_setting");
                startActivity(new Intent(context, SettingActivity.class));
                break;
            case R.id.bt_invite:
                // The dialog uses this fragment as its click listener, so its invite_user_bg tap
                // comes back through this same switch.
                InviteUserDialog inviteUserDialog = new InviteUserDialog(activity);
                inviteUserDialog.setOnClickListener(this);
                inviteUserDialog.show();
                break;
            case R.id.invite_user_bg:
                // Returns early after the toast, so neither the analytics event nor the request
                // happens while logged out.
                if (!LoginUtils.isLogin(context)) {
                    ToastUtils.showShortCustomToast("请先登录或注册！");
                    return;
                }
                MobclickAgent.onEvent(getActivity(), "mine_share");
                // Fetches fresh user info so the share key is built from the current userNo and
                // id, not from cached data.
                RequestApi.getUserInfo(new HashMap<>(), new CustomSubscriber<UserInfoEntity>(context) {
                    @Override
                    public void onStart() {
                        super.onStart();
                        // The loading dialog opened here is dismissed in both onError and onNext,
                        // so it closes whether the request succeeds or fails.
                        MineFragment.this.showLoadingDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        MineFragment.this.dismissLoadingDialog();
                        ToastUtils.showShortCustomToast("邀请连接生成失败，请稍后重试！");
                    }

                    @Override
                    public void onNext(UserInfoEntity userInfoEntity) {
                        MineFragment.this.dismissLoadingDialog();

                        // Joins userNo and id with a dot. For example, userNo "A12" and id "34"
                        // give "A12.34", which goes into mShareProductId.
                        String shareUrl = userInfoEntity.userNo + "." + userInfoEntity.id;
                        ShareEntity shareEntity = new ShareEntity(MineFragment.this.activity, rootView);
                        // May be null when setShareListener was never called.
                        shareEntity.umShareListener = shareListener;
                        shareEntity.mShareType = 2000;
                        shareEntity.mShareName = "邀请好友注册红包集市";
                        shareEntity.mShareContent = "您有免费红包待领取！";
                        shareEntity.mThumbUrl = "https://images.example/app/logo_192.png";
                        shareEntity.mShareProductId = shareUrl;
                        ShareUtils.fullShare(shareEntity);
                    }
                });
                break;
        }
    }

    /**
     * MAIN thread delivery is needed because requestUserInfo ends up touching views. Only an event
     * with isOk true triggers a reload, which refreshes VIP state after opening a membership
     * succeeds.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(EventOpenMemberSuccessEntity eventOpenMemberSuccess) {
        if (eventOpenMemberSuccess != null) {
            if (eventOpenMemberSuccess.isOk) {
                requestUserInfo();
            }
        }
    }

    /**
     * Callable before the view exists; the flag is stored in any case and onResume applies it
     * later.
     */
    public void setNewVersionTip(boolean newVersionTip) {
        // Reads the field before the assignment, so the log shows the previous value.
        LogUtils.e("test", "newVersion:" + this.newVersionTip);
        this.newVersionTip = newVersionTip;
        // Null until initViews runs; in that case only the flag is kept.
        if (newVersionImage != null) {
            if (this.newVersionTip) {
                newVersionImage.setVisibility(View.VISIBLE);
            } else {
                newVersionImage.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Runs both updates on each call; the user-info part is asynchronous, while the unread count
     * is read from a file right away.
     */
    public void refresh() {
        requestUserInfo();
        updateUnreadCount();
    }

    public void requestUserInfo() {
        // Before initViews sets these views, the method does nothing at all, not even the
        // login-layout update.
        if (userLogin != null && userHeader != null && userNameText != null) {
            // With no stored token, no request is sent; only the layout switches to its logged-out
            // form.
            if (TextUtils.isEmpty(UserPrefs.getToken())) {
                updateLoginState();
            } else {
                RequestApi.getUserInfo(new HashMap<>(), new CustomSubscriber<UserInfoEntity>(getActivity()) {
                    @Override
                    public void onError(Throwable e) {
                        // On failure the avatar goes back to the default image and the layouts
                        // follow the local login state.
                        super.onError(e);
                        if (userHeader != null) {
                            userHeader.setImageResource(R.drawable.image_dada_avatar_default);
                        }
                        updateLoginState();
                    }

                    @Override
                    public void onNext(UserInfoEntity userInfoEntity) {
                        super.onNext(userInfoEntity);

                        // Must run before updateUserInfo, because updateLoginState clears
                        // userNameText. Swapping the two calls would blank the name that
                        // updateUserInfo just set.
                        updateLoginState();
                        if (userInfoEntity != null) {
                            updateUserInfo(userInfoEntity);
                        }
                    }
                });
            }
        }
    }

    /**
     * Caches the phone, the whole info object and the alias in UserPrefs before filling the views.
     * Other code, such as the account-manager case, reads the phone from there.
     */
    private void updateUserInfo(UserInfoEntity userInfoEntity) {
        UserPrefs.setPhoneNumber(userInfoEntity.phone);
        UserPrefs.setUserInfo(userInfoEntity);
        UserPrefs.setUserAlias(userInfoEntity.id);

        ImageLoader.glideLoadUserPhoto(getActivity(),
                userInfoEntity.avatar, userHeader);
        if (userNameText != null) {
            // Falls back to the phone number when the nickname is null or empty.
            userNameText.setText(TextUtils.isEmpty(userInfoEntity.nickName) ? userInfoEntity.phone : userInfoEntity.nickName);
        }
        if (userLevelView != null) {
        }

        if (drawOpportunityText != null) {
            // A null map shows "0". Otherwise the value is converted with
            // ConvertUtils.string2Integer and printed, so the text is whatever that conversion
            // yields.
            drawOpportunityText.setText(userInfoEntity.map != null
                    ? String.valueOf(ConvertUtils.string2Integer(userInfoEntity.map.CAPITAL_CPT_CHANCE_FREE_GRAB)) : "0");
        }
        if (userIntegralText != null) {
            userIntegralText.setText(userInfoEntity.map != null
                    ? String.valueOf(ConvertUtils.string2Integer(userInfoEntity.map.CAPITAL_CPT_INTEGRAL)) : "0");
        }
        if (userBalanceText != null) {
            // Unlike the two fields above, the balance is shown as the raw string with no integer
            // conversion.
            userBalanceText.setText(userInfoEntity.map != null
                    ? userInfoEntity.map.CAPITAL_CPT_CPT_KJ_COIN : "0");
        }
        if (invitedCountText != null) {
            // A null invitedCount shows "0".
            invitedCountText.setText(userInfoEntity.invitedCount != null ? userInfoEntity.invitedCount.toString() : "0");
        }
        // The micro-station block is visible only when roleType is non-null and contains
        // "PARTY_PRT_VB"; it is hidden otherwise.
        if (userInfoEntity.roleType != null && userInfoEntity.roleType.contains("PARTY_PRT_VB")) {
            microStationRoot.setVisibility(View.VISIBLE);
        } else {
            microStationRoot.setVisibility(View.GONE);
        }
        if (redPacketPriceText != null) {
            // The red-envelope amount, or "0" when map is null, is formatted through the
            // price_string resource.
            redPacketPriceText.setText(activity.getString(R.string.price_string, userInfoEntity.map != null ? userInfoEntity.map.CAPITAL_CPT_REDENV : "0"));
        }
        if (signText != null) {
            signText.setText(TextUtils.isEmpty(userInfoEntity.signature) ? context.getString(R.string.no_sign_string) : userInfoEntity.signature);
        }
        // VIPs see both VIP buttons, the renew link and dateStr. Others have those hidden and see
        // dateStr, or the immediate-VIP prompt when dateStr is empty.
        if (userInfoEntity.isVip) {
            vipButton.setVisibility(View.VISIBLE);
            vipButtonAlt.setVisibility(View.VISIBLE);
            vipTimeText.setText(userInfoEntity.dateStr);
            renewButton.setVisibility(View.VISIBLE);
        } else {
            renewButton.setVisibility(View.GONE);
            vipButton.setVisibility(View.GONE);
            vipButtonAlt.setVisibility(View.GONE);
            vipTimeText.setText(TextUtils.isEmpty(userInfoEntity.dateStr) ? getString(R.string.immediately_vip_string) : userInfoEntity.dateStr);
        }
        // Builds the visitor text by joining guestCount with a fixed suffix.
        personalHomePageText.setText(userInfoEntity.guestCount + "人访问");
    }

    /**
     * Counts messages marked new in the locally stored message.json and shows the count on the
     * badge, or hides the badge at zero.
     */
    private void updateUnreadCount() {
        String readStr = FileUtils.readFileContent("message.json");
        int msgCount = 0;
        // Hides the badge for an empty file. The parse below then fails, and the JSONException is
        // caught, so the badge stays hidden.
        if (TextUtils.isEmpty(readStr) && messageUnreadText != null) {
            messageUnreadText.setVisibility(View.GONE);
        }
        try {
            JSONObject jsonObject = new JSONObject(readStr);
            MessageListEntry messageListEntry = JsonUtils.jsonToObject(jsonObject, MessageListEntry.class);
            // When the parsed object or its list is null, the badge is left as it was.
            if (messageListEntry != null && messageListEntry.mMessageList != null) {
                for (MessageListEntry.MessageEntry messageEntry :
                        messageListEntry.mMessageList) {
                    // Null entries count as zero. For example, three entries with one new, one old
                    // and one null give msgCount 1.
                    msgCount += (messageEntry != null && messageEntry.mMessageNew ? 1 : 0);
                }
                if (msgCount > 0) {
                    messageUnreadText.setVisibility(View.VISIBLE);
                    messageUnreadText.setText(String.valueOf(msgCount));
                } else {
                    messageUnreadText.setVisibility(View.GONE);
                }
            }
        } catch (JSONException e) {
        }
    }

    /**
     * Looks up every view and attaches the click listener to part of them; bindClickListeners
     * attaches it to the rest. It must run before anything reads the view fields.
     */
    private void initViews() {
        rootView.findViewById(R.id.rlMyCoupon).setOnClickListener(this);
        loginInLayout = rootView.findViewById(R.id.login_in_layout);
        loginOutLayout = rootView.findViewById(R.id.login_out_layout);
        userHeader = rootView.findViewById(R.id.user_header);
        userNameText = rootView.findViewById(R.id.user_name);
        userLevelView = rootView.findViewById(R.id.user_level);
        messageUnreadText = rootView.findViewById(R.id.message_unread_count);
        userQrcodeView = rootView.findViewById(R.id.user_qrcode);
        myMessageView = rootView.findViewById(R.id.my_message);
        drawOpportunityText = rootView.findViewById(R.id.draw_opportunity);
        userIntegralText = rootView.findViewById(R.id.user_integral);
        userBalanceText = rootView.findViewById(R.id.user_balance);
        invitedCountText = rootView.findViewById(R.id.user_invited);
        rechargeButton = rootView.findViewById(R.id.recharge_bt);
        (btInvite = rootView.findViewById(R.id.bt_invite)).setOnClickListener(this);
        sentPrizeRecordView = rootView.findViewById(R.id.sent_prize_record);
        luckyRecordView = rootView.findViewById(R.id.lucky_record);
        promotionRecordView = rootView.findViewById(R.id.promotion_record);
        consumeRecordView = rootView.findViewById(R.id.consume_record);
        btSign = rootView.findViewById(R.id.bt_sign);
        btCard = rootView.findViewById(R.id.bt_card);
        btShowOrder = rootView.findViewById(R.id.bt_show_order);
        btInviteFriend = rootView.findViewById(R.id.bt_invite_friend);
        btEarnMoney = rootView.findViewById(R.id.bt_earn_money);
        btOpportunity = rootView.findViewById(R.id.bt_opportunity);
        btWithdrawDeposit = rootView.findViewById(R.id.bt_withdraw_deposit);
        microStationRoot = rootView.findViewById(R.id.microStationRoot);
        redRecordLayout = rootView.findViewById(R.id.rlRedRecord);
        redPacketPriceText = rootView.findViewById(R.id.tx_red_packet_price);
        customAdvView = rootView.findViewById(R.id.custom_adv_view);
        rootView.findViewById(R.id.rlPersonalHomePage).setOnClickListener(this);
        personalHomePageText = rootView.findViewById(R.id.tx_personal_home_page);
        signText = rootView.findViewById(R.id.tx_sign);
        rootView.findViewById(R.id.bt_join_member).setOnClickListener(this);
        vipTimeText = rootView.findViewById(R.id.tx_vip_time);
        (renewButton = rootView.findViewById(R.id.bt_renew)).getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        redRecordLayout.setOnClickListener(this);
        rootView.findViewById(R.id.rlMyFavorite).setOnClickListener(this);
        rootView.findViewById(R.id.rlMyAttention).setOnClickListener(this);
        rootView.findViewById(R.id.rlManagerAddress).setOnClickListener(this);
        rootView.findViewById(R.id.rlAccountBinding).setOnClickListener(this);
        rootView.findViewById(R.id.rlAccountManager).setOnClickListener(this);
        rootView.findViewById(R.id.rlCustomService).setOnClickListener(this);
        rootView.findViewById(R.id.rlQuestions).setOnClickListener(this);
        rootView.findViewById(R.id.flSystemSetting).setOnClickListener(this);
        (vipButton = rootView.findViewById(R.id.bt_vip)).setOnClickListener(this);
        vipButtonAlt = rootView.findViewById(R.id.bt_vip_1);
        rootView.findViewById(R.id.rlGainCash).setOnClickListener(this);
        (redPacketRecordView = rootView.findViewById(R.id.red_packet_record)).setOnClickListener(this);
        rootView.findViewById(R.id.rlBusinessHotel).setOnClickListener(this);
        rootView.findViewById(R.id.rlCityAgent).setOnClickListener(this);
        rootView.findViewById(R.id.rlBrushPrizeAnnouncement).setOnClickListener(this);
        userLogin = rootView.findViewById(R.id.user_login);
        newVersionImage = rootView.findViewById(R.id.ivNewVersion);

        // Sets the first layout from local state, before the server answers; updateLoginState
        // re-applies this later with the same two-argument check.
        if (LoginUtils.isLogin(context, true)) {
            loginInLayout.setVisibility(View.VISIBLE);
            loginOutLayout.setVisibility(View.GONE);
        } else {
            loginOutLayout.setVisibility(View.VISIBLE);
            loginInLayout.setVisibility(View.GONE);
        }

        rootView.findViewById(R.id.rlMicroStationManager).setOnClickListener(this);
        rootView.findViewById(R.id.rlMyRecord).setOnClickListener(this);

        // Both red-packet entries start hidden, and updateLoginState hides them again after each
        // login check.
        ViewUtils.hideView(redRecordLayout);    //红包记录隐藏
        ViewUtils.hideView(redPacketRecordView);    //红包记录隐藏
    }

    /**
     * Attaches this fragment as listener to the views stored by initViews; every field used here
     * must already be set, or the call throws.
     */
    private void bindClickListeners() {
        userHeader.setOnClickListener(this);
        userNameText.setOnClickListener(this);
        userLevelView.setOnClickListener(this);
        userQrcodeView.setOnClickListener(this);
        myMessageView.setOnClickListener(this);
        drawOpportunityText.setOnClickListener(this);
        userIntegralText.setOnClickListener(this);
        userBalanceText.setOnClickListener(this);
        rechargeButton.setOnClickListener(this);
        sentPrizeRecordView.setOnClickListener(this);
        luckyRecordView.setOnClickListener(this);
        promotionRecordView.setOnClickListener(this);
        consumeRecordView.setOnClickListener(this);
        btSign.setOnClickListener(this);
        btCard.setOnClickListener(this);
        btShowOrder.setOnClickListener(this);
        btInviteFriend.setOnClickListener(this);
        btEarnMoney.setOnClickListener(this);
        btOpportunity.setOnClickListener(this);
        btWithdrawDeposit.setOnClickListener(this);
        userLogin.setOnClickListener(this);
    }

    /**
     * Switches between the logged-in and logged-out layouts based on the two-argument
     * LoginUtils.isLogin check.
     */
    private void updateLoginState() {
        if (LoginUtils.isLogin(getActivity(), true)) {
            if (loginInLayout != null) {
                loginInLayout.setVisibility(View.VISIBLE);
            }
            if (loginOutLayout != null) {
                loginOutLayout.setVisibility(View.GONE);
            }
            if (userNameText != null) {
                // Cleared here and filled again by updateUserInfo when a user-info request
                // succeeds.
                userNameText.setText("");
            }
            // Made visible first and then hidden by the ViewUtils.hideView calls below, so the
            // entry ends in the state hideView leaves it in.
            redRecordLayout.setVisibility(View.VISIBLE);
            ViewUtils.hideView(redRecordLayout);    //红包记录隐藏
            ViewUtils.hideView(redPacketRecordView);    //红包记录隐藏
        } else {
            if (loginInLayout != null) {
                loginInLayout.setVisibility(View.GONE);
            }
            if (loginOutLayout != null) {
                loginOutLayout.setVisibility(View.VISIBLE);
            }
            // When logged out, the red-packet entry is hidden and the visitor text is cleared, so
            // no stale data stays on screen.
            redRecordLayout.setVisibility(View.GONE);
            personalHomePageText.setText("");
        }
    }

    /**
     * Asks the server for the user's merchant record. With no record it opens the merchant sign-up
     * screen; otherwise handleShopStatus picks the screen by audit status. A null result only
     * dismisses the loading dialog.
     */
    private void checkMerchantStatus() {
        RequestApi.getInView(new HashMap<>(), new CustomSubscriber<ShoppingBean>(context) {
            @Override
            public void onStart() {
                super.onStart();
                MineFragment.this.showLoadingDialog();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                MineFragment.this.dismissLoadingDialog();
            }

            @Override
            public void onNext(ShoppingBean shoppingBean) {
                super.onNext(shoppingBean);
                MineFragment.this.dismissLoadingDialog();
                if (shoppingBean != null) {
                    if (shoppingBean.isExists()) {
                        handleShopStatus(shoppingBean);
                    } else {
                        Intent intent = new Intent(MineFragment.this.context, MerchantEnterActivity.class);
                        MineFragment.this.context.startActivity(intent);
                    }
                }
            }
        });
    }

    /**
     * A rejected audit opens the editing screen with the bean and the status code. Passed,
     * approval and pending all open the display screen with the bean, and any other code opens
     * nothing. Putting the bean in an Intent requires it to be Serializable or Parcelable.
     */
    private void handleShopStatus(ShoppingBean shoppingBean) {
        switch (shoppingBean.getAuditStatusCode()) {
            case "STATUS_AUD_REJECTED":
                Intent intent = new Intent(context, ShoppingActivity.class);
                intent.putExtra("data_", shoppingBean);
                intent.putExtra("type", shoppingBean.getAuditStatusCode());
                context.startActivity(intent);
                break;
            case "STATUS_AUD_PASSED":
                context.startActivity(new Intent(context, ShoppingShowActivity.class).putExtra("data_", shoppingBean));
                break;
            case "STATUS_APPROVAL":
            case "STATUS_AUD_PENDING":
                context.startActivity(new Intent(context, ShoppingShowActivity.class).putExtra("data_", shoppingBean));
                break;
        }
    }
}
