/*
 * A red-packet dialog with three looks over one layout: the packet with company image, name and
 * slogan; the same packet showing the txLoseEfficacy text; and a help panel. ButterKnife binds the
 * views and sends clicks on the close and open buttons to onViewClicked. Close dismisses, while
 * open only forwards to the listener from setOnClickListener and leaves the dialog showing.
 * Callers fill in the company details with the setters and then pick a look with a show method.
 * Each show method sets the image and which panels are visible.
 */
package com.evtenor.hongbaojishi.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evtenor.hongbaojishi.R;
import com.evtenor.hongbaojishi.utils.ImageLoader;

public class RedPacketDialog extends Dialog {
    @BindView(R.id.img_bg)
    ImageView imgBg;
    @BindView(R.id.bt_close)
    ImageView btClose;
    @BindView(R.id.img_company)
    ImageView imgCompany;
    @BindView(R.id.tx_company_name)
    TextView txCompanyName;
    @BindView(R.id.text)
    TextView text;
    @BindView(R.id.tx_company_slogan)
    TextView txCompanySlogan;
    @BindView(R.id.bt_open)
    View btOpen;
    @BindView(R.id.tx_lose_efficacy)
    TextView txLoseEfficacy;
    @BindView(R.id.ll_red_packet)
    LinearLayout llRedPacket;
    @BindView(R.id.ll_red_packet_help)
    LinearLayout llRedPacketHelp;
    @BindView(R.id.fl_bg)
    FrameLayout flBg;
    /**
     * Passed to ImageLoader as the context when the company image is loaded.
     */
    private final Activity mActivity;
    private View.OnClickListener onClickListener;

    public RedPacketDialog(Activity activity) {
        super(activity);
        initView();
        this.mActivity = activity;
        initView();
    }

    private void initView() {
        setContentView(R.layout.layout_red_packet_dialog);
        ButterKnife.bind(this);
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }


    @OnClick({R.id.bt_close, R.id.bt_open})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bt_close:
                dismiss();
                break;
            case R.id.bt_open:
                // Without a listener the open button does nothing. The dialog stays up either way,
                // so the listener has to dismiss it if that is wanted.
                if (onClickListener != null) {
                    onClickListener.onClick(view);
                }
                break;

        }
    }

    public void setImgCompany(String imgCompany) {
        // Takes an image address and loads it through ImageLoader into the company image view.
        ImageLoader.glideLoadImage(mActivity, imgCompany, this.imgCompany);
    }

    public void setImgBg(int source) {
        // Sets the view's background drawable, which is separate from the image that the show
        // methods replace with setImageResource.
        this.imgBg.setBackgroundResource(source);
    }

    public void setTxCompanyName(String txCompanyName) {
        this.txCompanyName.setText(txCompanyName);
    }

    public void setTxCompanySlogan(String txCompanySlogan) {
        this.txCompanySlogan.setText(txCompanySlogan);
    }

    public void showRedPacket() {
        // This method and showRedPacketLoseEfficacy each set all five visibilities, so either
        // gives the same result whatever was shown before.
        llRedPacket.setVisibility(View.VISIBLE);
        llRedPacketHelp.setVisibility(View.GONE);
        text.setVisibility(View.VISIBLE);
        txCompanySlogan.setVisibility(View.VISIBLE);
        txLoseEfficacy.setVisibility(View.GONE);
        imgBg.setImageResource(R.drawable.hongbaoxinxiyemian);
    }

    public void showRedPacketLoseEfficacy() {
        llRedPacket.setVisibility(View.VISIBLE);
        llRedPacketHelp.setVisibility(View.GONE);
        // Differs from showRedPacket only in hiding text and slogan, showing txLoseEfficacy and
        // using a different drawable.
        text.setVisibility(View.GONE);
        txCompanySlogan.setVisibility(View.GONE);
        txLoseEfficacy.setVisibility(View.VISIBLE);
        imgBg.setImageResource(R.drawable.hongbaoshixiaoyemian);
    }

    public void showRedPacketHelp() {
        imgBg.setImageResource(R.drawable.hongbaobangzhuyemian);
        // Only the two panels are switched. text, slogan and txLoseEfficacy keep whatever the last
        // of the other two show methods set.
        llRedPacket.setVisibility(View.GONE);
        llRedPacketHelp.setVisibility(View.VISIBLE);
    }
}
