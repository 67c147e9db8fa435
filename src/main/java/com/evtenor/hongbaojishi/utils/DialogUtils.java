/*
 * Fetches the system info and, once it arrives on the main thread, shows a dialog with the
 * customer-service phone and hours whose confirm button opens the dialer.
 */
package com.evtenor.hongbaojishi.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.evtenor.hongbaojishi.entity.SystemInfoBean;
import com.evtenor.hongbaojishi.network.CustomSubscriber;
import com.evtenor.hongbaojishi.network.RequestApi;
import com.evtenor.hongbaojishi.view.dialog.NormalDialog;

import java.util.HashMap;

public class DialogUtils {

    /** Shows the customer-service phone and hours from the backend, with a button that dials. */
    public static void CustomerServiceDialog(final Activity activity) {
        RequestApi.getSystemInfo(new HashMap<String, String>(), new CustomSubscriber<SystemInfoBean>(activity) {
            @Override
            public void onNext(final SystemInfoBean info) {
                super.onNext(info);
                // A null answer shows nothing, and so does a finishing activity, which can no
                // longer host a dialog.
                if (info == null || activity.isFinishing()) {
                    return;
                }
                final NormalDialog dialog = new NormalDialog(activity);
                dialog.setTitleString("联系客服");
                dialog.setMessageText(info.phone + "\n" + info.time);
                dialog.setSureString("拨打");
                dialog.setSureBtListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        // ACTION_DIAL only fills the number into the dialer; the user still
                        // presses call, so no call permission is needed.
                        activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + info.phone)));
                    }
                });
                dialog.show();
            }
        });
    }
}
