/*
 * Robolectric tests of ProductDetailAdapter rows, which are created and bound directly through
 * createViewHolder and bindViewHolder instead of by layout. setUp hands in one product with two
 * banner photos, three content pictures and free-grab counts of 10 in total and 7 usable. Each
 * test changes the product or another adapter input, rebinds a position and reads texts,
 * visibilities, selection states, the banner pager and the address Glide was given.
 */
package com.evtenor.hongbaojishi.adapter;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evtenor.hongbaojishi.R;
import com.evtenor.hongbaojishi.entity.AdvertisingEntity;
import com.evtenor.hongbaojishi.entity.LuckyDrawHistoryEntity;
import com.evtenor.hongbaojishi.entity.ParticipateUserEntity;
import com.evtenor.hongbaojishi.entity.ProductDetailEntity;
import com.evtenor.hongbaojishi.entity.ShopDetailEntity;
import com.evtenor.hongbaojishi.utils.ScreenUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ProductDetailAdapterTest {
    private Activity activity;
    private RecyclerView list;
    private ProductDetailAdapter adapter;
    private ProductDetailEntity product;
    private View row;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        activity.setContentView(list);
        adapter = new ProductDetailAdapter(activity, null);
        list.setAdapter(adapter);
        product = new ProductDetailEntity();
        // Comma-separated lists of two banner photos and three content pictures, the second of
        // which carries a query string of its own.
        product.photos = "https://127.0.0.1/p1.jpg,https://127.0.0.1/p2.jpg";
        product.contentPicture = "https://127.0.0.1/c1.jpg,https://127.0.0.1/c2.jpg?v=2,https://127.0.0.1/c3.jpg";
        product.promotionName = "蓝牙耳机";
        product.price = "99.00";
        product.freeCopiesTotal = "10";
        product.freeCopiesUsageable = "7";
        product.freeFrequencyTotal = 2;
        product.enableFreeGrab = true;
        product.isFreeJoin = true;
        product.isUserFreeJoin = true;
        adapter.setDrawPrizeEntity(product);
    }

    private View bind(int position) {
        // The holder is made and bound by hand, so each call yields a fresh row view without any
        // looper wait.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return row = holder.itemView;
    }

    private String text(int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private String text(int group, int id) {
        return ((TextView) row.findViewById(group).findViewById(id)).getText().toString();
    }

    private int visibility(int id) {
        return row.findViewById(id).getVisibility();
    }

    @Test
    public void rowsAndTypesFollowTheTab() {
        // On the detail tab, 3 content pictures give 5 rows: type 1 on top, type 2 for the tab row
        // and type 3 for the last content row.
        assertEquals(5, adapter.getItemCount());
        assertEquals(Arrays.asList(1, 2, 3), Arrays.asList(adapter.getItemViewType(0), adapter.getItemViewType(1), adapter.getItemViewType(4)));
        adapter.setParticipateRecordList(Arrays.asList(new ParticipateUserEntity()));
        adapter.setDetailButtonType(false);
        // On the record tab, one participant gives 3 rows, and the tab row marks the record button
        // selected.
        assertEquals(3, adapter.getItemCount());
        bind(1);
        assertTrue(row.findViewById(R.id.participate_record_bt).isSelected());
        assertFalse(row.findViewById(R.id.product_detail_bt).isSelected());
    }

    @Test
    public void topRowShowsTheProductAndItsFreeBuyState() {
        bind(0);
        assertEquals("蓝牙耳机", text(R.id.product_name));
        assertEquals("¥99.00", text(R.id.product_price));
        ProgressBar progress = (ProgressBar) row.findViewById(R.id.progressBar);
        assertEquals(10, progress.getMax());
        // Progress is total minus usable: 10 - 7 = 3 joined, with 7 still needed.
        assertEquals(3, progress.getProgress());
        assertEquals("已参与3人", text(R.id.tvTakePartIn));
        assertEquals("还需7份", text(R.id.tvNeedMore));
        assertEquals("免费抢", text(R.id.free_buy));
        assertEquals("剩余2次免费抢机会", text(R.id.free_chance_left));
        assertTrue(row.findViewById(R.id.rlFreeBuy).isSelected());
        ViewPager pager = ((com.evtenor.hongbaojishi.convenientbanner.ConvenientBannerHomePage) row.findViewById(R.id.banner)).getViewPager();
        assertTrue(pager.getAdapter().getCount() >= 2);
        assertEquals("1/2", text(R.id.tvPosition));

        // Once the user can no longer join free, the button turns to a joined label, the chance
        // line shows waiting text and the button is deselected.
        product.isUserFreeJoin = false;
        bind(0);
        assertEquals("已参与", text(R.id.free_buy));
        assertEquals("等待开奖结果", text(R.id.free_chance_left));
        assertFalse(row.findViewById(R.id.rlFreeBuy).isSelected());

        // With free grab disabled, the button shows the ended label and the chance line is hidden.
        product.enableFreeGrab = false;
        bind(0);
        assertEquals("已结束", text(R.id.free_buy));
        assertEquals(View.GONE, visibility(R.id.free_chance_left));

        // A usable count written as 7.0 must still give 3 joined.
        product.freeCopiesUsageable = "7.0";
        bind(0);
        assertEquals("已参与3人", text(R.id.tvTakePartIn));
    }

    @Test
    public void luckyUsersFollowTheWinnerCount() {
        LuckyDrawHistoryEntity first = new LuckyDrawHistoryEntity();
        first.userName = "小明";
        first.luckyNumber = "10000001";
        LuckyDrawHistoryEntity second = new LuckyDrawHistoryEntity();
        second.userName = "小红";
        // The second argument is the winner count: with 1, only the first winner row shows and the
        // title stays hidden; with 2, both rows show, still without the title; with 5, the title
        // shows and states the count.
        adapter.setLuckyUserList(Arrays.asList(first, second), 1);
        bind(0);
        assertEquals(View.GONE, visibility(R.id.lucky_layout_title));
        assertEquals(View.GONE, visibility(R.id.lucky_user_two));
        assertEquals("小明", text(R.id.lucky_user_one, R.id.participate_user_name));
        assertEquals("幸运号码：10000001", text(R.id.lucky_user_one, R.id.lucky_number));

        adapter.setLuckyUserList(Arrays.asList(first, second), 2);
        bind(0);
        assertEquals(View.GONE, visibility(R.id.lucky_layout_title));
        assertEquals("小红", text(R.id.lucky_user_two, R.id.participate_user_name));

        adapter.setLuckyUserList(Arrays.asList(first, second), 5);
        bind(0);
        assertEquals(View.VISIBLE, visibility(R.id.lucky_layout_title));
        assertEquals(View.VISIBLE, visibility(R.id.lucky_user_two));
        assertEquals("已有5人中奖", text(R.id.win_prize_number));

        // No list and zero winners hide the whole lucky block.
        adapter.setLuckyUserList(null, 0);
        bind(0);
        assertEquals(View.GONE, visibility(R.id.lucky_layout));
    }

    @Test
    public void shopInfoAndDeliveryRules() {
        ShopDetailEntity shop = new ShopDetailEntity();
        // 25800 followers is expected to show as 2 with the ten-thousand unit, truncated rather
        // than rounded, and a negative count shows 0.
        shop.storeFollowPerson = 25800;
        shop.isFollow = true;
        adapter.setShopDetailEntity(shop);
        bind(0);
        assertEquals("2万", text(R.id.store_focus_number));
        assertEquals("已关注", text(R.id.store_focus_text));
        // A followed shop shows the followed label and an unselected follow button.
        assertFalse(row.findViewById(R.id.store_focus_bt).isSelected());
        shop.storeFollowPerson = -3;
        shop.isFollow = false;
        bind(0);
        assertEquals("0", text(R.id.store_focus_number));
        assertEquals("关注", text(R.id.store_focus_text));

        // For each online/offline delivery pair, the shop address shows only when offline pickup
        // is allowed, and the delivery label names both options, one of them or neither.
        boolean[][] rules = {{true, true}, {true, false}, {false, true}, {false, false}};
        int[] address = {View.VISIBLE, View.GONE, View.VISIBLE, View.GONE};
        String[] delivery = {"快递配送或到店自提", "快递配送", "到店自提", "暂无领奖方式"};
        for (int i = 0; i < rules.length; i++) {
            product.freeEnableOnlineDeliver = rules[i][0];
            product.freeEnableOfflineDeliver = rules[i][1];
            bind(0);
            assertEquals(address[i], visibility(R.id.shop_address_layout));
            assertEquals(delivery[i], text(R.id.delivery_type));
        }
    }

    @Test
    public void contentRowsResizePicturesAndShowParticipants() throws Exception {
        int width = ScreenUtils.getScreenWidth(activity);
        bind(2);
        // Content pictures load with an image-resize parameter sized to the screen width, appended
        // after ? or, when the address already has a query, after &.
        assertEquals("https://127.0.0.1/c1.jpg?x-oss-process=image/resize,limit_0,w_" + width, glideModel(R.id.product_detail_image));
        bind(3);
        assertEquals("https://127.0.0.1/c2.jpg?v=2&x-oss-process=image/resize,limit_0,w_" + width, glideModel(R.id.product_detail_image));
        // On the detail tab, the participant part of a content row is hidden.
        assertEquals(View.GONE, visibility(R.id.product_detail_participate_view));

        ParticipateUserEntity user = new ParticipateUserEntity();
        user.userName = "小红";
        user.luckyDate = "2026-12-02";
        adapter.setParticipateRecordList(Arrays.asList(user));
        adapter.setDetailButtonType(false);
        bind(2);
        // On the record tab, content rows switch to the participant part and hide the picture.
        assertEquals(View.GONE, visibility(R.id.product_detail_image_view));
        assertEquals("小红", text(R.id.record_user_name));
        assertEquals("参与时间：2026-12-02", text(R.id.record_participate_time));
    }

    @Test
    public void handedInAdsFillTheirSlots() {
        AdvertisingEntity self = new AdvertisingEntity();
        self.type = "ADV_SELF";
        self.title = "自营推荐";
        AdvertisingEntity image = new AdvertisingEntity();
        image.type = "ADV_IMAGE";
        image.title = "新人红包";
        // Each slot is expected to show only the ad of its own type, with the ad's title as the
        // content description.
        adapter.setAdvertisingEntities(Arrays.asList(self), Arrays.asList(image));
        bind(0);
        ViewGroup selfSlot = (ViewGroup) row.findViewById(R.id.self_custom_adv_view);
        ViewGroup imageSlot = (ViewGroup) row.findViewById(R.id.img_custom_adv_view);
        assertEquals(View.VISIBLE, selfSlot.getVisibility());
        assertEquals(1, selfSlot.getChildCount());
        assertEquals("自营推荐", selfSlot.getChildAt(0).getContentDescription());
        assertEquals(View.VISIBLE, imageSlot.getVisibility());
        assertEquals(1, imageSlot.getChildCount());
        assertEquals("新人红包", imageSlot.getChildAt(0).getContentDescription());
    }

    /** The address Glide was asked to load into the view. */
    private String glideModel(int id) throws Exception {
        // The view's tag holds Glide's request for it, and its private model field, read by
        // reflection, is what was asked to load.
        Object request = row.findViewById(id).getTag();
        Field model = request.getClass().getDeclaredField("model");
        model.setAccessible(true);
        return String.valueOf(model.get(request));
    }
}
