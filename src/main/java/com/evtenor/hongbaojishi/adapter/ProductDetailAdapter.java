/*
 * Shows a product detail screen as one RecyclerView with fixed positions: 0 is a top card, 1 is a
 * two-tab button bar, and every later position is a content row. The top card holds the image
 * banner, name, price, free-grab progress and button, winners, delivery method and shop. The tab
 * state detailButtonType decides what the content rows hold: description images in one state,
 * participant records in the other. getItemCount and bindContentItem both read that state. Callers
 * push data through setters that store it and call notifyDataSetChanged, so the pieces may arrive
 * in any order, and the top card skips parts whose entity is still null. Most controls report
 * clicks to the constructor's listener, while the free-grab button uses its own separately set
 * listener.
 */
package com.evtenor.hongbaojishi.adapter;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtenor.hongbaojishi.R;
import com.evtenor.hongbaojishi.holder.BannerImageHolder;
import com.evtenor.hongbaojishi.convenientbanner.ConvenientBannerHomePage;
import com.evtenor.hongbaojishi.convenientbanner.holder.HolderCreator;
import com.evtenor.hongbaojishi.entity.LuckyDrawHistoryEntity;
import com.evtenor.hongbaojishi.entity.ParticipateUserEntity;
import com.evtenor.hongbaojishi.entity.ProductDetailEntity;
import com.evtenor.hongbaojishi.entity.ShopDetailEntity;
import com.evtenor.hongbaojishi.utils.ConvertUtils;
import com.evtenor.hongbaojishi.utils.ImageLoader;
import com.evtenor.hongbaojishi.utils.ScreenUtils;
import com.evtenor.hongbaojishi.view.CircleImageView;
import com.evtenor.hongbaojishi.view.CountDownView.CountdownView;
import com.evtenor.hongbaojishi.view.CustomAdvView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ProductDetailAdapter extends BaseListAdapter {

    private Context context;
    private View.OnClickListener clickListener;
    /**
     * Read once in the constructor. It serves as the banner height, making the banner as tall as
     * the screen is wide, and as the width passed in the content-image resize query.
     */
    private int screenWidth;
    /**
     * View types map one-to-one to positions: 0 is TYPE_TOP, 1 is TYPE_BUTTON, and 2 and above are
     * TYPE_CONTENT.
     */
    private final int TYPE_TOP = 1;
    private final int TYPE_BUTTON = 2;
    private final int TYPE_CONTENT = 3;
    private final int DRAW_TYPE_FREE = 1;
    private final int DRAW_TYPE_PAID = 2;
    /**
     * Active tab. The free value selects the product-detail button and fills content rows with
     * description images. The paid value selects the participate-record button and fills them with
     * participant records.
     */
    private int detailButtonType = DRAW_TYPE_FREE;
    /**
     * Both entities stay null until their setters are called, and the binders check for null
     * before using them.
     */
    private ProductDetailEntity productDetailEntity;
    private ShopDetailEntity shopDetailEntity;
    //中奖用户信息
    private List<LuckyDrawHistoryEntity> luckyUserList = new ArrayList<>();
    //参与用户列表
    private List<ParticipateUserEntity> participateRecordList = new ArrayList<>();
    //免费购买点击事件
    private View.OnClickListener freeBuyListener;
    //图片
    private List<String> photoUrls = new ArrayList<>();
    //介绍图片
    private List<String> contentPictureUrls = new ArrayList<>();
    //中奖用户
    private int winPeopleNum = 0;


    public ProductDetailAdapter(Context context, View.OnClickListener listener) {
        this.context = context;
        this.clickListener = listener;
        this.screenWidth = ScreenUtils.getScreenWidth(context);
    }

    /**
     * photos and contentPicture are comma-separated URL strings. For example, "a.jpg,b.jpg"
     * becomes a two-element list. A null entity or an empty field leaves the previous list in
     * place. Arrays.asList returns a fixed-size list backed by the split array.
     */
    public void setDrawPrizeEntity(ProductDetailEntity productDetailEntity) {
        this.productDetailEntity = productDetailEntity;
        if (this.productDetailEntity != null && !TextUtils.isEmpty(this.productDetailEntity.photos)) {
            photoUrls =  Arrays.asList(this.productDetailEntity.photos.split(","));
        }

        if (this.productDetailEntity != null && !TextUtils.isEmpty(this.productDetailEntity.contentPicture)) {
            contentPictureUrls =   Arrays.asList(this.productDetailEntity.contentPicture.split(","));
        }

        notifyDataSetChanged();
    }

    /**
     * Switching tabs changes both the item count and what each content row shows, so the whole
     * list is refreshed rather than one row.
     */
    public void setDetailButtonType(boolean isFree) {
        if (isFree) {
            detailButtonType = DRAW_TYPE_FREE;
        } else {
            detailButtonType = DRAW_TYPE_PAID;
        }
        notifyDataSetChanged();
    }

    /**
     * Copies the entries into the adapter's own list, so later changes to the caller's list do not
     * reach it. A null or empty list just clears it. winPeopleNum is stored separately because
     * bindLuckyUsers picks how many winner rows to show from it, not from the list size.
     */
    public void setLuckyUserList(List<LuckyDrawHistoryEntity> list, int winPeopleNum) {
        this.luckyUserList.clear();
        if (list != null && list.size() > 0) {
            this.luckyUserList.addAll(list);
        }

        this.winPeopleNum = winPeopleNum;
        notifyDataSetChanged();
    }

    /**
     * Same copy-and-clear pattern as setLuckyUserList. These records become the content rows while
     * the paid tab is active.
     */
    public void setParticipateRecordList(List<ParticipateUserEntity> list) {
        this.participateRecordList.clear();
        if (list != null && list.size() > 0) {
            this.participateRecordList.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Used only by the free-grab button, and only in the state where the user can still grab.
     */
    public void setFreeBuyListener(View.OnClickListener listener) {
        this.freeBuyListener = listener;
        notifyDataSetChanged();
    }

    public void setShopDetailEntity(ShopDetailEntity entity) {
        this.shopDetailEntity = entity;
        notifyDataSetChanged();
    }

    /**
     * Any view type other than TYPE_TOP or TYPE_BUTTON builds a ContentHolder.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return viewType == TYPE_TOP ? new TopHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_draw_product_top, parent, false)) :
                viewType == TYPE_BUTTON ? new ButtonHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_product_detail_button, parent, false)) :
                        new ContentHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_product_detail_content, parent, false));
    }

    /**
     * The top row binds three things in order: product data, winners, then delivery and shop info.
     * Each reads its own field, so one missing entity does not stop the others.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case TYPE_TOP:
                bindTopItem(holder, position);
                bindLuckyUsers(holder);
                bindShopInfo(holder);
                break;
            case TYPE_BUTTON:
                bindButtonItem(holder, position);
                break;
            case TYPE_CONTENT:
                bindContentItem(holder, position);
                break;
        }
    }

    /**
     * Two fixed rows plus the length of the active tab's list. For example, the free tab with 3
     * description images gives 5 rows, and the paid tab with no participants gives 2.
     */
    @Override
    public int getItemCount() {
        int size = 2;
        if (detailButtonType == DRAW_TYPE_FREE) {
            if (contentPictureUrls != null) {
                size += contentPictureUrls.size();
            }

        } else {
            if (participateRecordList != null) {
                size += participateRecordList.size();
            }
        }
        return size;
    }

    /**
     * The type depends only on position, which is why content rows subtract 2 to index their list.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_TOP;
        } else if (position == 1) {
            return TYPE_BUTTON;
        } else {
            return TYPE_CONTENT;
        }
    }


    /**
     * Caches the view lookups of item_draw_product_top so rebinding does not search the hierarchy
     * again.
     */
    private class TopHolder extends RecyclerView.ViewHolder {
        private final TextView positionText;
        //图片
        private final ConvenientBannerHomePage banner;
        //名称
        private final TextView productName;
        //定时器
        private final View timerLayout;
        //价格
        private final TextView productPrice;
        //倒计时
        private final CountdownView countDownView;
        private final TextView freeBuy;
        private final TextView freeChanceLeft;
        //进度
        private ProgressBar progressBar;
        private TextView takePartInText;
        private TextView needMoreText;

        //发货方式
        private final TextView deliveryType;
        private final View shopAddressLayout;
        private final TextView shopAddressDetail;
        private final TextView shopPhone;
        private final View luckyLayoutTitle;

        //中奖人数
        private final TextView winPrizeNumber;
        //查看更多
        private final TextView checkMore;
        //第一名名字
        private final View luckyUserOne;
        //第二名名字
        private final View luckyUserTwo;
        //中奖用户列表
        private final View luckyLayout;

        //商店的信息
        private final ImageView storeImage;
        private final TextView storeName;
        private final TextView storeDesc;
        private final TextView storeFocusNumber;
        private final TextView storePromotionNumber;
        private final TextView storeProductNumber;
        private final View storeFocusButton;
        private final TextView storeFocusText;
        private final View storeEnterButton;

        private RelativeLayout freeBuyLayout;
        private final CustomAdvView imgCustomAdvView;
        private final CustomAdvView selfCustomAdvView;

        public TopHolder(View v) {
            super(v);
            banner = v.findViewById(R.id.banner);
            positionText = v.findViewById(R.id.tvPosition);
            productName = v.findViewById(R.id.product_name);
            timerLayout = v.findViewById(R.id.timer_layout);
            productPrice = v.findViewById(R.id.product_price);
            countDownView = v.findViewById(R.id.count_down_view);
            progressBar = v.findViewById(R.id.progressBar);
            takePartInText = v.findViewById(R.id.tvTakePartIn);
            needMoreText = v.findViewById(R.id.tvNeedMore);
            freeBuy = v.findViewById(R.id.free_buy);
            freeChanceLeft = v.findViewById(R.id.free_chance_left);
            deliveryType = v.findViewById(R.id.delivery_type);
            shopAddressLayout =  v.findViewById(R.id.shop_address_layout);
            shopAddressDetail = v.findViewById(R.id.shop_address_detail);
            shopPhone = v.findViewById(R.id.shop_phone);
            luckyLayoutTitle = v.findViewById(R.id.lucky_layout_title);
            winPrizeNumber = v.findViewById(R.id.win_prize_number);
            checkMore = v.findViewById(R.id.check_more);
            luckyUserOne = v.findViewById(R.id.lucky_user_one);
            luckyUserTwo = v.findViewById(R.id.lucky_user_two);
            luckyLayout = v.findViewById(R.id.lucky_layout);
            storeImage = v.findViewById(R.id.store_image);
            storeName = v.findViewById(R.id.store_name);
            storeDesc = v.findViewById(R.id.store_desc);
            storeFocusNumber = v.findViewById(R.id.store_focus_number);
            storePromotionNumber = v.findViewById(R.id.store_promotion_number);
            storeProductNumber = v.findViewById(R.id.store_product_number);
            storeFocusButton = v.findViewById(R.id.store_focus_bt);
            storeFocusText = v.findViewById(R.id.store_focus_text);
            storeEnterButton = v.findViewById(R.id.store_enter_bt);
            freeBuyLayout = v.findViewById(R.id.rlFreeBuy);
            imgCustomAdvView = v.findViewById(R.id.img_custom_adv_view);
            selfCustomAdvView = v.findViewById(R.id.self_custom_adv_view);
        }
    }

    /**
     * Only position 0 reaches here, so the position counter starts as "1/N".
     */
    private void bindTopItem(RecyclerView.ViewHolder holder, final int position) {
        final TopHolder topHolder = (TopHolder) holder;

        // The two ad views are bound before the null check, so they fill in even before
        // productDetailEntity arrives.
        topHolder.imgCustomAdvView.setAdvertisingEntities(advActivity, advFragment, ADV_IMAGE);
        topHolder.selfCustomAdvView.setAdvertisingEntities(advActivity, advFragment, ADV_SELF);

        if (productDetailEntity != null) {


            if (photoUrls!= null) {
                ConvenientBannerHomePage bannerHomePage = topHolder.banner;
                //设置图片轮播高度
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bannerHomePage.getLayoutParams();
                // Setting the height to the screen width makes the banner square on any screen.
                params.height = screenWidth;
                bannerHomePage.setLayoutParams(params);

                //设置图片集合
                bannerHomePage.setPages(new HolderCreator<BannerImageHolder>() {
                    @Override
                    public BannerImageHolder createHolder() {
                        return new BannerImageHolder();
                    }
                }, photoUrls);

                //当前位置 第一张
                topHolder.positionText.setText((position + 1) + "/" + photoUrls.size());

                bannerHomePage.setPageIndicator(new int[]{android.R.color.transparent, R.drawable.rectangle_29copy});
                // Over-scroll glow is turned off. Looping below is enabled only with more than one
                // photo, so a single image does not wrap onto itself.
                bannerHomePage.getViewPager().setOverScrollMode(View.OVER_SCROLL_NEVER);

                //设置是否显示小圆圈
                bannerHomePage.setPointViewVisible(false);

                //设置是否可以循环
                bannerHomePage.setCanLoop(photoUrls.size() > 1);

                // Keeps the counter in step with the banner.
                bannerHomePage.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    }

                    @Override
                    public void onPageSelected(int position) {
                        // The page index is zero-based, so the third page of five reads "3/5".
                        topHolder.positionText.setText((position + 1) + "/" + photoUrls.size());
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {
                    }
                });
            }

            topHolder.productName.setText(productDetailEntity.promotionName);

            topHolder.productPrice.setText(context.getString(R.string.price_string, productDetailEntity.price));

            // The timer layout is hidden every time the top card binds.
            topHolder.timerLayout.setVisibility(View.GONE);

            //设置进度条
            int freeCopiesTotal = ConvertUtils.string2Integer(productDetailEntity.freeCopiesTotal);
            // Both counts arrive as strings and are converted with ConvertUtils.string2Integer.
            // Taken copies equal total minus usable. For example, total 100 and usable 30 give a
            // bar max of 100, progress of 70 and a participant count of 70.
            int freeCopiesUsageable = ConvertUtils.string2Integer(productDetailEntity.freeCopiesUsageable);
            topHolder.progressBar.setMax(freeCopiesTotal);
            topHolder.progressBar.setProgress((freeCopiesTotal - freeCopiesUsageable));
            //设置按钮
            topHolder.freeBuy.setEnabled(productDetailEntity.enableFreeGrab);

            //设置参与人数
            int count = freeCopiesTotal - freeCopiesUsageable;
            // The size and colour spans run from index 3 up to, but not including, the last
            // character. This relies on the part_in format having three characters before the
            // number and one after it.
            String partIn = String.format(context.getString(R.string.part_in), String.valueOf(count));
            Spannable spannable = new SpannableString(partIn);
            spannable.setSpan(new AbsoluteSizeSpan(ScreenUtils.dp2px(context,16)), 3, partIn.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.text_color_default)), 3, partIn.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            topHolder.takePartInText.setText(spannable);

            //设置还需要
            String need =  String.format(context.getString(R.string.need_more), productDetailEntity.freeCopiesUsageable);
            // Uses the raw freeCopiesUsageable string and styles from index 2 to the last
            // character, which assumes two leading characters and one trailing character in
            // need_more.
            spannable = new SpannableString(need);
            spannable.setSpan(new AbsoluteSizeSpan(ScreenUtils.dp2px(context,16)), 2, need.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.text_color_default)), 2, need.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            topHolder.needMoreText.setText(spannable);

            //设置免费购次数
            spannable = null;
            // spannable was reset to null above, so a stale chance text from an earlier bind is
            // never reused.
            if (!TextUtils.isEmpty(String.valueOf(productDetailEntity.freeFrequencyTotal))) {
                String chance = context.getString(R.string.free_chance_left, String.valueOf(productDetailEntity.freeFrequencyTotal));
                spannable = new SpannableString(chance);
                // Colours the first occurrence of the count in the text. With a total of 3, start
                // is the index of "3" and end is start plus 1.
                int start = chance.indexOf(String.valueOf(productDetailEntity.freeFrequencyTotal));
                int end = start + String.valueOf(productDetailEntity.freeFrequencyTotal).length();
                spannable.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.text_color_red)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            //设置不同状态的UI
            if (productDetailEntity.enableFreeGrab && productDetailEntity.isFreeJoin) {
                // Free grab is enabled and joining is open: the chance line is shown. The
                // isUserFreeJoin flag then chooses between an active grab button and the
                // already-joined state.
                topHolder.freeChanceLeft.setVisibility(View.VISIBLE);
                if (productDetailEntity.isUserFreeJoin) {

                    topHolder.freeBuy.setText(R.string.free_to_rob_string);
                    topHolder.freeBuyLayout.setSelected(true);
                    topHolder.freeChanceLeft.setText(spannable);

                    // Only this state wires freeBuyListener. The other states clear it, so a
                    // recycled top card cannot keep a stale click handler.
                    topHolder.freeBuy.setOnClickListener(freeBuyListener);
                } else {
                    topHolder.freeBuy.setText(R.string.already_part_in);
                    topHolder.freeChanceLeft.setText(R.string.wait_for_result);
                    topHolder.freeBuy.setOnClickListener(null);
                    topHolder.freeBuyLayout.setSelected(false);
                }

            } else {
                // Free grab is disabled or not open to joining: the button shows the ended text,
                // the chance line is hidden and clicks are removed.
                topHolder.freeBuy.setText(R.string.already_over_string);
                topHolder.freeChanceLeft.setText(spannable);
                topHolder.freeChanceLeft.setVisibility(View.GONE);
                topHolder.freeBuyLayout.setSelected(false);
                topHolder.freeBuy.setOnClickListener(null);
            }
        }
    }

    /**
     * An empty winner list hides the whole block. Otherwise winPeopleNum chooses the layout: 1
     * shows one winner row, 2 shows two, and any other value shows two rows plus the title line
     * with the total. The click listeners are attached in every case.
     */
    private void bindLuckyUsers(RecyclerView.ViewHolder holder) {
        TopHolder topHolder = (TopHolder) holder;
        if (luckyUserList == null || luckyUserList.size() == 0) {
            topHolder.luckyLayout.setVisibility(View.GONE);
        } else {
            topHolder.luckyLayout.setVisibility(View.VISIBLE);
            if (winPeopleNum == 1) {
                topHolder.luckyLayoutTitle.setVisibility(View.GONE);
                topHolder.luckyUserOne.setVisibility(View.VISIBLE);
                topHolder.luckyUserTwo.setVisibility(View.GONE);
                bindLuckyUser(topHolder.luckyUserOne, luckyUserList.get(0));
            } else if (winPeopleNum == 2){
                topHolder.luckyLayoutTitle.setVisibility(View.GONE);
                topHolder.luckyUserOne.setVisibility(View.VISIBLE);
                topHolder.luckyUserTwo.setVisibility(View.VISIBLE);
                bindLuckyUser(topHolder.luckyUserOne, luckyUserList.get(0));
                bindLuckyUser(topHolder.luckyUserTwo, luckyUserList.get(1));
            } else {
                topHolder.luckyLayoutTitle.setVisibility(View.VISIBLE);
                topHolder.luckyUserOne.setVisibility(View.VISIBLE);
                topHolder.luckyUserTwo.setVisibility(View.VISIBLE);
                bindLuckyUser(topHolder.luckyUserOne, luckyUserList.get(0));
                bindLuckyUser(topHolder.luckyUserTwo, luckyUserList.get(1));
            }
            topHolder.winPrizeNumber.setText(context.getString(R.string.already_win_people_num, String.valueOf(winPeopleNum)));
        }

        topHolder.luckyUserOne.setOnClickListener(clickListener);
        topHolder.luckyUserTwo.setOnClickListener(clickListener);
        topHolder.checkMore.setOnClickListener(clickListener);
    }

    /**
     * A null entry leaves the row showing whatever it last held. The check-detail view is tagged
     * with the entry so the shared listener can tell which winner was tapped.
     */
    private void bindLuckyUser(View view, LuckyDrawHistoryEntity historyEntity) {
        if (historyEntity != null) {
            CircleImageView headerImg = view.findViewById(R.id.participate_user_header);
            TextView userName = view.findViewById(R.id.participate_user_name);
            TextView checkDetail = view.findViewById(R.id.participate_check_detail);
            TextView participateTime = view.findViewById(R.id.participate_participate_time);
            TextView luckyNumber = view.findViewById(R.id.lucky_number);

            ImageLoader.glideLoadUserPhoto(context, historyEntity.avatarUrl, headerImg);
            userName.setText(historyEntity.userName);
            participateTime.setText(context.getString(R.string.lucky_time, historyEntity.luckyDate));
            luckyNumber.setText(context.getString(R.string.lucky_number, historyEntity.luckyNumber));
            checkDetail.setTag(historyEntity);
            checkDetail.setOnClickListener(clickListener);
        }
    }

    /**
     * Holds the two tab buttons whose selected state mirrors detailButtonType.
     */
    private class ButtonHolder extends RecyclerView.ViewHolder {
        private final TextView productDetailButton;
        private final TextView participateRecordButton;

        public ButtonHolder(View v) {
            super(v);
            productDetailButton = v.findViewById(R.id.product_detail_bt);
            participateRecordButton = v.findViewById(R.id.participate_record_bt);
        }
    }

    /**
     * Delivery flags choose the text and whether the pickup address block shows. Both flags show
     * the address, online-only hides it, offline-only shows it, and neither shows the none text.
     * The address and phone are filled in even while the block is hidden.
     */
    private void bindShopInfo(RecyclerView.ViewHolder holder) {
        TopHolder topHolder = (TopHolder) holder;
        if (productDetailEntity != null) {
            topHolder.shopAddressLayout.setVisibility(View.GONE);
            if (productDetailEntity.freeEnableOnlineDeliver && productDetailEntity.freeEnableOfflineDeliver) {
                topHolder.deliveryType.setText(context.getString(R.string.product_delivery_and_self_pickup_string));
                topHolder.shopAddressLayout.setVisibility(View.VISIBLE);
            } else if (productDetailEntity.freeEnableOnlineDeliver) {
                topHolder.deliveryType.setText(context.getString(R.string.product_delivery_string));
            } else if (productDetailEntity.freeEnableOfflineDeliver) {
                topHolder.shopAddressLayout.setVisibility(View.GONE);
                topHolder.deliveryType.setText(context.getString(R.string.product_self_pickup_string));
                topHolder.shopAddressLayout.setVisibility(View.VISIBLE);
            } else {
                topHolder.deliveryType.setText(context.getString(R.string.product_self_pickup_null_string));
            }

            //领奖方式
            topHolder.shopAddressDetail.setText(productDetailEntity.prizeAddress);
            // The phone comes from the entity field rizePhone.
            topHolder.shopPhone.setText(context.getString(R.string.receive_phone, productDetailEntity.rizePhone));
            topHolder.shopAddressLayout.setOnClickListener(clickListener);
        }

        if (shopDetailEntity != null) {

            if (shopDetailEntity.isEnterprise) {
                topHolder.storeName.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                        R.drawable.icon_kj_shop, 0);
            } else {
                topHolder.storeName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
            topHolder.storeDesc.setText(shopDetailEntity.slogan);
            //后台返回多少就展示多少，不进行四舍五入处理
            if (shopDetailEntity.storeFollowPerson >= 10000) {
                float num = shopDetailEntity.storeFollowPerson / 10000f;
                topHolder.storeFocusNumber.setText((int)num + "万");
            } else {
                if (shopDetailEntity.storeFollowPerson < 0) {
                    shopDetailEntity.storeFollowPerson = 0;
                }
                topHolder.storeFocusNumber.setText(String.valueOf(shopDetailEntity.storeFollowPerson));
            }
            topHolder.storePromotionNumber.setText(String.valueOf(shopDetailEntity.storeActiveNumber));
            topHolder.storeProductNumber.setText(String.valueOf(shopDetailEntity.storeProductNumber));
            // The follow button is selected when the shop is not yet followed, the opposite of
            // isFollow.
            topHolder.storeFocusButton.setSelected(!shopDetailEntity.isFollow);
            topHolder.storeFocusButton.setOnClickListener(clickListener);
            topHolder.storeEnterButton.setOnClickListener(clickListener);

            // store_default is passed to the loader along with the icon URL.
            ImageLoader.glideLoadImage(context, shopDetailEntity.storeIcon, topHolder.storeImage, R.drawable.store_default);
            topHolder.storeName.setText(shopDetailEntity.storeName);
            if (shopDetailEntity.isFollow) {
                topHolder.storeFocusText.setText(R.string.focused_store);
            } else {
                topHolder.storeFocusText.setText(R.string.focus_store);
            }
        }
    }

    /**
     * Only the button selection reflects the tab. Changing the tab happens outside, through
     * setDetailButtonType.
     */
    private void bindButtonItem(RecyclerView.ViewHolder holder, final int position) {
        ButtonHolder buttonHolder = (ButtonHolder) holder;
        if (detailButtonType == DRAW_TYPE_FREE) {
            buttonHolder.productDetailButton.setSelected(true);
            buttonHolder.participateRecordButton.setSelected(false);
        } else {
            buttonHolder.productDetailButton.setSelected(false);
            buttonHolder.participateRecordButton.setSelected(true);
        }

        buttonHolder.productDetailButton.setOnClickListener(clickListener);
        buttonHolder.participateRecordButton.setOnClickListener(clickListener);
    }

    /**
     * Content rows start after the top card and the button bar, so position 4 maps to list index
     * 2, the third entry.
     */
    private void bindContentItem(RecyclerView.ViewHolder holder, final int position) {
        ContentHolder contentHolder = (ContentHolder) holder;
        //由于0 顶部，1 按钮，内容的下标从2开始
        int pos = position - 2;
        // Each ContentHolder carries both layouts, and the tab decides which one is visible.
        if (detailButtonType == DRAW_TYPE_FREE) {
            contentHolder.imageLayout.setVisibility(View.VISIBLE);
            contentHolder.participateLayout.setVisibility(View.GONE);
            // An index past the list end leaves the row bound to its previous content.
            if (contentPictureUrls != null && pos < contentPictureUrls.size()) {
                String url = contentPictureUrls.get(pos);
                if (!TextUtils.isEmpty(url)) {
                    // Appends the resize parameter with "&" if the URL already has a query and "?"
                    // otherwise. For example, "x.jpg" at width 1080 becomes
                    // "x.jpg?x-oss-process=image/resize,limit_0,w_1080".
                    if (url.contains("?")) {
                        url = url + "&x-oss-process=image/resize,limit_0,w_" + String.valueOf(screenWidth);
                    } else {
                        url = url + "?x-oss-process=image/resize,limit_0,w_" + String.valueOf(screenWidth);
                    }
                    ImageLoader.glideLoadImage(context, url, contentHolder.productImage);
                }
            }
        } else {
            // Participant mode shows avatar, name and time. luckyDate fills the participate_time
            // string.
            contentHolder.imageLayout.setVisibility(View.GONE);
            contentHolder.participateLayout.setVisibility(View.VISIBLE);
            if (participateRecordList != null && pos < participateRecordList.size()) {
                ParticipateUserEntity recordEntity = participateRecordList.get(pos);
                if (recordEntity != null) {
                    ImageLoader.glideLoadUserPhoto(context, recordEntity.avatarUrl, contentHolder.userHeader);
                    contentHolder.userName.setText(recordEntity.userName);
                    contentHolder.participateTime.setText(context.getString(R.string.participate_time, recordEntity.luckyDate));
                }
            }
        }
    }

    /**
     * Holds both the description-image layout and the participant layout, since a row can switch
     * between them when the tab changes.
     */
    private class ContentHolder extends RecyclerView.ViewHolder {
        private final View imageLayout;
        private final ImageView productImage;
        private final View participateLayout;
        private final CircleImageView userHeader;
        private final TextView userName;
        private final TextView participateTime;

        public ContentHolder(View v) {
            super(v);
            imageLayout = v.findViewById(R.id.product_detail_image_view);
            productImage = v.findViewById(R.id.product_detail_image);
            participateLayout = v.findViewById(R.id.product_detail_participate_view);
            userHeader = v.findViewById(R.id.record_user_header);
            userName = v.findViewById(R.id.record_user_name);
            participateTime = v.findViewById(R.id.record_participate_time);
        }
    }
}
