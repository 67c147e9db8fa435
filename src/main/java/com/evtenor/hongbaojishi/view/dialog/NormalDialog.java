/*
 * A centered, wrap-content message dialog with a title, message, confirm button and close button,
 * built from common_dialog in the constructor so the setters work before show. The close button
 * dismisses the dialog. The confirm button does nothing until a listener is set through
 * setSureBtListener, and that listener decides whether to dismiss. The int type is only stored for
 * callers to read back, and taps outside the dialog do not cancel it.
 */
package com.evtenor.hongbaojishi.view.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evtenor.hongbaojishi.R;

public class NormalDialog extends BaseDialog {

    /**
     * Stays -1 until setType is called; only getType reads it.
     */
    private int mType = -1;

    private TextView mTitleView;
    private TextView mMessageView;
    private TextView mSureView;
    private View mCloseBt;


    public NormalDialog(Activity context) {
        super(context, R.style.App_Dialog);
        initView();
        setCanceledOnTouchOutside(false);
    }

    public void setType(int type) {
        mType = type;
    }

    public int getType() {
        return mType;
    }

    public void setTitleString(String title) {
        // Also shows the title, so a title hidden through setTitleVisiblity reappears when text is
        // set.
        mTitleView.setText(title);
        mTitleView.setVisibility(View.VISIBLE);
    }

    public void setTitleVisiblity(int visible) {
        mTitleView.setVisibility(visible);
    }

    public void setMessageText(String message) {
        mMessageView.setText(message);
    }

    public void setMessageText(int id) {
        mMessageView.setText(id);
    }

    public void setSureBtText(int id) {
        mSureView.setText(id);
    }
    public void setSureString(String bt){
        mSureView.setText(bt);
    }
    public void setSureBtListener(View.OnClickListener listener) {
        // Replaces any earlier listener. The dialog does not dismiss itself on confirm, so the
        // listener must call dismiss if needed.
        mSureView.setOnClickListener(listener);
    }

    public void setCloseBtVisiblity(int visible) {
        mCloseBt.setVisibility(visible);
    }

    private void initView() {
        setContentView(R.layout.common_dialog);

        getWindow().setGravity(Gravity.CENTER);
        // WRAP_CONTENT on both sides sizes the window to the layout rather than to the theme's
        // default width.
        getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        mTitleView = findViewById(R.id.title);
        mMessageView = findViewById(R.id.message);
        mSureView = findViewById(R.id.bottom_bt);
        mCloseBt = findViewById(R.id.close_bt);

        // No setter exposes this listener, so callers can hide the close button but cannot change
        // what it does.
        mCloseBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }
}
