/*
 * Sends the typed phone number and password to the login request and closes the screen once it
 * answers. The click handler builds the parameter map and passes a CustomSubscriber. That
 * subscriber shows the loading dialog when the request starts and dismisses it on error or on a
 * result.
 */
package com.evtenor.hongbaojishi.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.evtenor.hongbaojishi.R;
import com.evtenor.hongbaojishi.network.CustomSubscriber;
import com.evtenor.hongbaojishi.network.RequestApi;
import com.evtenor.hongbaojishi.utils.UserPrefs;

import java.util.HashMap;
import java.util.Map;

/**
 * Sign-in with phone and password. RetrofitUtils stores the token the server answers; on success
 * the screen closes.
 */
public class LoginActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        final EditText phone = findViewById(R.id.login_phone);
        final EditText password = findViewById(R.id.login_password);
        findViewById(R.id.login_bt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> params = new HashMap<>();
                // The phone number is trimmed but the password is sent exactly as typed, so any
                // spaces in it count.
                params.put("phone", phone.getText().toString().trim());
                params.put("password", password.getText().toString());
                RequestApi.login(params, new CustomSubscriber<Object>(LoginActivity.this) {
                    @Override
                    public void onStart() {
                        showLoadingDialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissLoadingDialog();
                        // The dialog is closed first, then the error goes on to CustomSubscriber's
                        // own handling.
                        super.onError(e);
                    }

                    @Override
                    public void onNext(Object result) {
                        dismissLoadingDialog();
                        // A later expired login is told to the user again.
                        UserPrefs.setFirstShowPast(true);
                        // Any answer that reaches onNext counts as success; the result object
                        // itself is never read.
                        finish();
                    }
                });
            }
        });
    }
}
