/*
 * Hosts the personal-centre fragment and gives it a share listener that shows a toast for each
 * outcome. Only a successful share also calls ApiRequests.shareCallback. onCreate adds a new
 * fragment on a fresh start and looks up the restored one otherwise.
 */
package com.evtenor.hongbaojishi.activity;

import android.os.Bundle;

import com.evtenor.hongbaojishi.R;
import com.evtenor.hongbaojishi.fragment.MineFragment;
import com.evtenor.hongbaojishi.network.ApiRequests;
import com.evtenor.hongbaojishi.utils.ToastUtils;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * The launcher: shows the personal centre and tells the user how its shares went; a share that
 * went through is reported to the backend.
 */
public class MainActivity extends BaseActivity {
    private final UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            ToastUtils.showShortCustomToast("分享成功");
            ApiRequests.shareCallback(MainActivity.this);
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            ToastUtils.showShortCustomToast("分享失败：" + t.getMessage());
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            ToastUtils.showShortCustomToast("分享已取消");
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        MineFragment mine;
        // After a restore, the fragment manager has already re-added the fragment, so adding again
        // would put a second copy in the container. The listener is a plain field that is not
        // restored, so both paths set it again.
        if (savedInstanceState == null) {
            mine = new MineFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.container, mine).commit();
        } else {
            mine = (MineFragment) getSupportFragmentManager().findFragmentById(R.id.container);
        }
        mine.setShareListener(shareListener);
    }
}
