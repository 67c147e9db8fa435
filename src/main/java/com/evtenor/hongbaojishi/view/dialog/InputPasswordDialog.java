/*
 * A centered, wrap-content dialog with a title, message, confirm button, close button and a text
 * field, built from common_input_password_dialog in the constructor. Because it is built there,
 * every setter works before show. It adds no click handling of its own: callers supply listeners
 * for the confirm and close buttons and read the entered text through getmEditSearch. The int type
 * is only stored and handed back, so a caller can tag which case the dialog was opened for.
 * Tapping outside does not cancel it.
 */
package com.evtenor.hongbaojishi.view.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.evtenor.hongbaojishi.R;

public class InputPasswordDialog extends BaseDialog {

    private final Activity context;
    /**
     * Stays -1 until setType is called; getType is its only reader.
     */
    private int mType = -1;

    private TextView mTitleView;
    private TextView mMessageView;
    private TextView mSureView;
    private View mCloseBt;
    private EditText mEditSearch;

    public InputPasswordDialog(Activity context) {
        super(context, R.style.App_Dialog);
        this.context = context;
        // initView runs in the constructor, so the view fields are already set when any setter is
        // called.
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
        // Setting a title also makes it visible, which undoes an earlier setTitleVisiblity call
        // that hid it.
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

    public void setSureString(String bt) {
        mSureView.setText(bt);
    }

    public void setSureBtListener(View.OnClickListener listener) {
        mSureView.setOnClickListener(listener);
    }

    public void setCloseBtListener(View.OnClickListener listener) {
        // Until a listener is set, the close button does nothing; this dialog never dismisses
        // itself from it.
        mCloseBt.setOnClickListener(listener);
    }

    public void setCloseBtVisiblity(int visible) {
        mCloseBt.setVisibility(visible);
    }

    private void initView() {
        setContentView(R.layout.common_input_password_dialog);

        getWindow().setGravity(Gravity.CENTER);
        // WRAP_CONTENT on both sides lets the layout's own size set the window size, instead of
        // the theme's default width.
        getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        mTitleView = findViewById(R.id.title);
        mMessageView = findViewById(R.id.message);
        mSureView = findViewById(R.id.bottom_bt);
        mCloseBt = findViewById(R.id.close_bt);
        mEditSearch = findViewById(R.id.edit_search);
        // Starts the field empty. The views are built once per instance, so text typed earlier
        // stays if the same instance is shown again.
        mEditSearch.setText("");
    }

    public EditText getmEditSearch() {
        return mEditSearch;
    }

    public TextView getmMessageView() {
        return mMessageView;
    }
}
