/*
 * Inflates the share panel into a focusable popup and wires one button per platform constant.
 * Tapping a platform closes the popup and sends that platform a web link built from the base
 * address, mShareType and mShareProductId, titled and described by the entity and carrying its
 * thumbnail; the entity's listener hears the result. Cancel only closes the popup.
 */
package com.evtenor.hongbaojishi.utils;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.evtenor.hongbaojishi.R;
import com.evtenor.hongbaojishi.constant.AppConstants;
import com.evtenor.hongbaojishi.entity.ShareEntity;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class ShareUtils {

    /** Shows the share panel at the entity's view; the chosen platform gets the entity's link. */
    public static void fullShare(final ShareEntity entity) {
        View panel = LayoutInflater.from(entity.activity).inflate(R.layout.popup_share, null);
        // The last argument makes the popup focusable, so it takes key events such as back while
        // shown.
        final PopupWindow window = new PopupWindow(panel, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        bind(window, panel.findViewById(R.id.share_wechat), SHARE_MEDIA.WEIXIN, entity);
        bind(window, panel.findViewById(R.id.share_wechat_circle), SHARE_MEDIA.WEIXIN_CIRCLE, entity);
        bind(window, panel.findViewById(R.id.share_qq), SHARE_MEDIA.QQ, entity);
        bind(window, panel.findViewById(R.id.share_sina), SHARE_MEDIA.SINA, entity);
        panel.findViewById(R.id.share_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
            }
        });
        // Gravity.BOTTOM with zero offsets places the popup at the bottom of the window holding
        // the view, not under the view itself.
        window.showAtLocation(entity.view, Gravity.BOTTOM, 0, 0);
    }

    private static void bind(final PopupWindow window, View button, final SHARE_MEDIA platform, final ShareEntity entity) {
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
                // For example type 2 and id "15" give base + "h5/share.html?type=2&id=15"; a null
                // id is written as "null".
                String link = AppConstants.getBaseUrl() + "h5/share.html?type=" + entity.mShareType + "&id=" + entity.mShareProductId;
                LogUtils.i("share to " + platform + ": " + link);
                UMWeb web = new UMWeb(link);
                web.setTitle(entity.mShareName);
                web.setDescription(entity.mShareContent);
                web.setThumb(new UMImage(entity.activity, entity.mThumbUrl));
                new ShareAction(entity.activity).setPlatform(platform).withMedia(web)
                        .setCallback(entity.umShareListener).share();
            }
        });
    }
}
