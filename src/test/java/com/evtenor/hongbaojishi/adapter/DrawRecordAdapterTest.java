/*
 * Robolectric tests of DrawRecordAdapter on a real RecyclerView. Each bind call replaces the data
 * with one draw record and runs the looper until row 0 exists; the tests then read that row's
 * status badge, the visibility of its three action buttons and its texts. The click listener
 * records the tag of every clicked view.
 */
package com.evtenor.hongbaojishi.adapter;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtenor.hongbaojishi.R;
import com.evtenor.hongbaojishi.adapter.base.BaseViewHolder;
import com.evtenor.hongbaojishi.entity.DrawRecordDetailEntity;
import com.evtenor.hongbaojishi.entity.DrawRecordListEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static com.evtenor.hongbaojishi.TestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DrawRecordAdapterTest {
    /**
     * Tags of clicked views in click order, which is how the tests see what each button hands to
     * the listener.
     */
    private final List<Object> clicked = new ArrayList<>();
    private DrawRecordAdapter adapter;
    private RecyclerView list;
    private BaseViewHolder row;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        activity.setContentView(list);
        adapter = new DrawRecordAdapter(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicked.add(v.getTag());
            }
        });
        list.setAdapter(adapter);
    }

    private DrawRecordListEntity bind(boolean win, String status, String order, String drawType) throws Exception {
        DrawRecordListEntity record = new DrawRecordListEntity();
        record.luckyDrawDataDTO = new DrawRecordDetailEntity();
        record.luckyDrawDataDTO.title = "手机";
        // Total 10 and remain 4 drive the progress text: 10 participants for the password draw
        // type, otherwise 10 - 4 = 6 sold.
        record.luckyDrawDataDTO.totalNumber = 10;
        record.luckyDrawDataDTO.remain = 4;
        record.luckyDrawDataDTO.win = win;
        record.luckyDrawDataDTO.statusCode = status;
        record.luckyDrawDataDTO.orderCode = order;
        record.luckyDrawDataDTO.drawType = drawType;
        record.luckyDrawDataDTO.participateTime = "2026-12-01";
        adapter.setNewData(Collections.singletonList(record));
        // setNewData lays out on a later frame, so the holder exists only after the looper runs.
        until(() -> list.findViewHolderForAdapterPosition(0) != null);
        row = (BaseViewHolder) list.findViewHolderForAdapterPosition(0);
        return record;
    }

    private int badge() {
        // Badges are compared by the drawable resource they were created from.
        return shadowOf(((ImageView) row.getView(R.id.imageStatus)).getDrawable()).getCreatedFromResId();
    }

    private String visibleButtons() {
        StringBuilder shown = new StringBuilder();
        // Buttons in the order logistics, get-prize, show-order, so "100" means only logistics is
        // shown.
        int[] ids = {R.id.logistics_bt, R.id.get_prize_bt, R.id.show_order_bt};
        for (int id : ids) {
            shown.append(row.getView(id).getVisibility() == View.VISIBLE ? "1" : "0");
        }
        return shown.toString();
    }

    private String text(int id) {
        return ((TextView) row.getView(id)).getText().toString();
    }

    @Test
    public void notWonRecordsShowPendingOrNotWonBadge() throws Exception {
        // A won, shipped record is bound first so the not-won bindings below check that rebinding
        // hides the button it showed.
        bind(true, null, "STATUS_ORDER_SHIPPED", null);
        // Not won: in-progress and opening statuses give the pending badge, finished gives the
        // not-won badge, and no button shows in any of them.
        bind(false, "STATUS_PROMO_PERIOD_IN_PROGRESSING", null, null);
        assertEquals(R.drawable.icon_jiaobiao_daikaijiang, badge());
        assertEquals("000", visibleButtons());
        bind(false, "STATUS_PROMO_PERIOD_STATUS_OPENING", null, null);
        assertEquals(R.drawable.icon_jiaobiao_daikaijiang, badge());
        bind(false, "STATUS_PROMO_PERIOD_FINISHED", null, null);
        assertEquals(R.drawable.icon_jiaobiao_weizhognjiang, badge());
        assertEquals("000", visibleButtons());
    }

    @Test
    public void wonRecordsShowTheButtonOfTheirOrderState() throws Exception {
        // Won: the order status picks the badge and at most one button, and an expired order shows
        // none.
        bind(true, null, "STATUS_ORDER_SHIPPED", null);
        assertEquals(R.drawable.icon_jiaobiao_yifahuo, badge());
        assertEquals("100", visibleButtons());
        bind(true, null, "STATUS_ORDER_WAIT_WRITE_OFF", null);
        assertEquals(R.drawable.icon_jiaobiao_dailingqu, badge());
        assertEquals("010", visibleButtons());
        bind(true, null, "STATUS_ORDER_WAIT_SUN_SINGLE", null);
        assertEquals(R.drawable.icon_jiaobiao_yiwancheng, badge());
        assertEquals("001", visibleButtons());
        bind(true, null, "STATUS_ORDER_EXPIRED", null);
        assertEquals(R.drawable.icon_jiaobiao_yiguoqi, badge());
        assertEquals("000", visibleButtons());
        // A won record with no order status must still bind its texts without failing.
        bind(true, null, null, null);
        assertEquals("手机", text(R.id.product_name));
    }

    @Test
    public void progressTextFollowsTheDrawType() throws Exception {
        bind(false, null, null, "PROMO_PARTICIPANT_TYPE_PWD");
        assertEquals("10人参与", text(R.id.product_progress));
        bind(false, null, null, "PROMO_TYPE_NORMAL");
        assertEquals("已售6份", text(R.id.product_progress));
        // A null draw type falls back to the sold count.
        bind(false, null, null, null);
        assertEquals("已售6份", text(R.id.product_progress));
        assertEquals("参与时间：2026-12-01", text(R.id.participate_time));
        assertEquals("手机", text(R.id.product_name));
    }

    @Test
    public void buttonsCarryTheRecordToTheListener() throws Exception {
        DrawRecordListEntity record = bind(true, null, "STATUS_ORDER_SHIPPED", null);
        // Logistics and share carry the list record, while draw-again carries its detail entity.
        row.getView(R.id.logistics_bt).performClick();
        row.getView(R.id.share).performClick();
        row.getView(R.id.draw_again_bt).performClick();
        assertSame(record, clicked.get(0));
        assertSame(record, clicked.get(1));
        assertSame(record.luckyDrawDataDTO, clicked.get(2));
    }
}
