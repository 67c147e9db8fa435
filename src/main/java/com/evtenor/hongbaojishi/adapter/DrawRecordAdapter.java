/*
 * Binds each row of a draw-record list: product image, title, a progress or participant line, the
 * participation time, a corner status image, and up to three action buttons. Which image and
 * buttons appear depends first on the win flag and then, for winners, on the order status code.
 * Every button gets the record as its tag, and all of them share the listener given to the
 * constructor. That listener receives the clicked view and can read the record from the view's
 * tag.
 */
package com.evtenor.hongbaojishi.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.evtenor.hongbaojishi.R;
import com.evtenor.hongbaojishi.adapter.base.BaseRecyclerAdapter;
import com.evtenor.hongbaojishi.adapter.base.BaseViewHolder;
import com.evtenor.hongbaojishi.entity.DrawRecordDetailEntity;
import com.evtenor.hongbaojishi.entity.DrawRecordListEntity;
import com.evtenor.hongbaojishi.utils.ConvertUtils;
import com.evtenor.hongbaojishi.utils.ImageLoader;

import java.util.ArrayList;

public class DrawRecordAdapter extends BaseRecyclerAdapter<DrawRecordListEntity, BaseViewHolder> {

    /**
     * One listener shared by the share, draw-again, logistics, get-prize and show-order buttons of
     * every row.
     */
    private View.OnClickListener clickListener;

    public DrawRecordAdapter(View.OnClickListener listener) {
        super(R.layout.item_draw_record);
        this.clickListener = listener;
        // Starts the adapter's data list empty rather than null.
        this.data = new ArrayList<>();
    }

    /**
     * Called for each visible row. Rows reuse recycled holders, so any visibility or tag set for
     * an earlier record has to be reset here.
     */
    @Override
    protected void convert(BaseViewHolder baseViewHolder, DrawRecordListEntity recordEntity) {
        View share = baseViewHolder.getView(R.id.share);
        View drawAgain = baseViewHolder.getView(R.id.draw_again_bt);
        View logistics = baseViewHolder.getView(R.id.logistics_bt);
        View getPrize = baseViewHolder.getView(R.id.get_prize_bt);
        View showOrder = baseViewHolder.getView(R.id.show_order_bt);

        ImageView statusImage = (ImageView) baseViewHolder.getView(R.id.imageStatus);

        logistics.setTag(recordEntity);
        getPrize.setTag(recordEntity);
        showOrder.setTag(recordEntity);
        share.setTag(recordEntity);
        drawAgain.setTag(recordEntity);

        // The three order buttons are hidden before any branch runs. A recycled row that last
        // showed, say, the logistics button will not keep it when bound to a record that has no
        // such button.
        logistics.setVisibility(View.GONE);
        getPrize.setVisibility(View.GONE);
        showOrder.setVisibility(View.GONE);

        if (recordEntity != null && recordEntity.luckyDrawDataDTO != null) {
            DrawRecordDetailEntity detailEntity = recordEntity.luckyDrawDataDTO;
            // Replaces the tag set above, so the draw-again click sees a DrawRecordDetailEntity
            // when detail data exists and the outer DrawRecordListEntity otherwise.
            drawAgain.setTag(detailEntity);
            ImageLoader.glideLoadImage(context, detailEntity.firstPhoto, (ImageView) baseViewHolder.getView(R.id.product_img));
            baseViewHolder.setText(R.id.product_name, detailEntity.title);

            // Sold-out figure is derived from totalNumber and remain through ConvertUtils and is
            // shown as progress text for ordinary draws.
            String soldOut = String.valueOf(ConvertUtils.getProgressSubtract(detailEntity.totalNumber, detailEntity.remain));
            // Timed and password draw types show totalNumber as a participant count. Any other
            // type, and an empty drawType, fall back to the sold-out progress text.
            if (!TextUtils.isEmpty(detailEntity.drawType)){
                switch (detailEntity.drawType) {
                    case "PROMO_PARTICIPANT_TYPE_TIMABLE":
                    case "PROMO_PARTICIPANT_TYPE_PWD":
                        baseViewHolder.setText(R.id.product_progress, context.getString(R.string.participate_people_string, detailEntity.totalNumber));
                        break;
                    default:
                        baseViewHolder.setText(R.id.product_progress, context.getString(R.string.promotion_progress_string_, soldOut));
                        break;
                }
            } else {
                baseViewHolder.setText(R.id.product_progress, context.getString(R.string.promotion_progress_string_, soldOut));
            }

            baseViewHolder.setText(R.id.participate_time, context.getString(R.string.participate_time, detailEntity.participateTime));
            //是否中奖：win
            if (!detailEntity.win) {
                // A record that did not win shows the awaiting-result image while its status is
                // in-progress or opening, and the not-won image for any other status, including
                // null.
                if (TextUtils.equals("STATUS_PROMO_PERIOD_IN_PROGRESSING", detailEntity.statusCode)) {
                    //中奖状态图片：待开奖
                    statusImage.setImageResource(R.drawable.icon_jiaobiao_daikaijiang);
                } else if (TextUtils.equals("STATUS_PROMO_PERIOD_STATUS_OPENING", detailEntity.statusCode)) {
                    statusImage.setImageResource(R.drawable.icon_jiaobiao_daikaijiang);
                } else {
                    //中奖状态图片：未中奖
                    statusImage.setImageResource(R.drawable.icon_jiaobiao_weizhognjiang);
                }
                // Non-winning records never show an order button.
                logistics.setVisibility(View.GONE);
                getPrize.setVisibility(View.GONE);
                showOrder.setVisibility(View.GONE);
            } else {
                //订单状态type：orderCode
                switch (detailEntity.orderCode == null ? "" : detailEntity.orderCode) {
                    //未发货：STATUS_ORDER_WAIT_SHIP
                    case "STATUS_ORDER_WAIT_SHIP":
                        //查物流
                        logistics.setVisibility(View.GONE);
                        //领奖
                        getPrize.setVisibility(View.GONE);
                        //晒单
                        showOrder.setVisibility(View.GONE);
                        // Winner branch: a null orderCode is switched as an empty string, because
                        // switching on a null String throws. A code matching none of these cases
                        // keeps the buttons hidden from the reset above and leaves the status
                        // image as it was.
                        statusImage.setImageResource(R.drawable.icon_jiaobiao_daifahuo);
                        break;
                    //已发货：STATUS_ORDER_SHIPPED
                    case "STATUS_ORDER_SHIPPED":
                        //查物流展示
                        logistics.setVisibility(View.VISIBLE);
                        //领奖隐藏
                        getPrize.setVisibility(View.GONE);
                        //晒单隐藏
                        showOrder.setVisibility(View.GONE);
                        // Shipped orders show only the logistics button.
                        statusImage.setImageResource(R.drawable.icon_jiaobiao_yifahuo);
                        break;
                    //待晒单：STATUS_ORDER_WAIT_SUN_SINGLE
                    case "STATUS_ORDER_WAIT_SUN_SINGLE":
                        //查物流隐藏
                        logistics.setVisibility(View.GONE);
                        //领奖隐藏
                        getPrize.setVisibility(View.GONE);
                        //晒单展示
                        showOrder.setVisibility(View.VISIBLE);
                        // Orders waiting for a show-off post reveal only the show-order button.
                        statusImage.setImageResource(R.drawable.icon_jiaobiao_yiwancheng);
                        break;
                    //已完成：STATUS_ORDER_COMPLETED
                    case "STATUS_ORDER_COMPLETED":
                        //查物流隐藏
                        logistics.setVisibility(View.GONE);
                        //领奖隐藏
                        getPrize.setVisibility(View.GONE);
                        //晒单隐藏
                        showOrder.setVisibility(View.GONE);
                        // Completed orders show no button, only their own status image.
                        statusImage.setImageResource(R.drawable.icon_jiaobiao_yishaidan);
                        break;
                    //待领取：STATUS_ORDER_WAIT_WRITE_OFF
                    case "STATUS_ORDER_WAIT_WRITE_OFF":
                        //查物流隐藏
                        logistics.setVisibility(View.GONE);
                        //领奖展示
                        getPrize.setVisibility(View.VISIBLE);
                        //晒单隐藏
                        showOrder.setVisibility(View.GONE);
                        // Orders waiting to be collected reveal only the get-prize button.
                        statusImage.setImageResource(R.drawable.icon_jiaobiao_dailingqu);
                        break;
                    //已过期：STATUS_ORDER_EXPIRED
                    case "STATUS_ORDER_EXPIRED":
                        //查物流隐藏
                        logistics.setVisibility(View.GONE);
                        //领奖隐藏
                        getPrize.setVisibility(View.GONE);
                        //晒单隐藏
                        showOrder.setVisibility(View.GONE);
                        // Expired orders show no button.
                        statusImage.setImageResource(R.drawable.icon_jiaobiao_yiguoqi);
                        break;
                }
            }
        }

        // Listeners are attached on every bind, even when the record or its detail is null, so
        // each button of each row routes to the shared listener.
        share.setOnClickListener(clickListener);
        drawAgain.setOnClickListener(clickListener);
        logistics.setOnClickListener(clickListener);
        getPrize.setOnClickListener(clickListener);
        showOrder.setOnClickListener(clickListener);
    }
}
