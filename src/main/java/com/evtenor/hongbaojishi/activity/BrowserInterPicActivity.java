/*
 * Displays a list of picked photos in a horizontal strip and returns the same list when the user
 * confirms. onCreate reads the list from the intent extra and feeds it to an anonymous
 * BaseRecyclerAdapter, whose convert loads each photo's path through ImageLoader. The confirm
 * button sets that list as the result and finishes.
 */
package com.evtenor.hongbaojishi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.evtenor.hongbaojishi.R;
import com.evtenor.hongbaojishi.adapter.base.BaseRecyclerAdapter;
import com.evtenor.hongbaojishi.adapter.base.BaseViewHolder;
import com.evtenor.hongbaojishi.entity.PhotoInfoEntity;
import com.evtenor.hongbaojishi.utils.ImageLoader;

import java.util.ArrayList;

/**
 * Shows the photos it gets as "photo_list"; confirming hands the same list back as "photo_list".
 */
public class BrowserInterPicActivity extends BaseActivity {

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browser_pic);
        // The extra may be absent. The adapter then shows an empty list, but the confirm result
        // carries whatever was read, including null.
        final ArrayList<PhotoInfoEntity> photos = (ArrayList<PhotoInfoEntity>) getIntent().getSerializableExtra("photo_list");
        BaseRecyclerAdapter<PhotoInfoEntity, BaseViewHolder> adapter =
                new BaseRecyclerAdapter<PhotoInfoEntity, BaseViewHolder>(R.layout.item_select_image) {
                    {
                        // An instance initializer fills the inherited data field because the base
                        // constructor takes only the layout.
                        data = photos != null ? photos : new ArrayList<PhotoInfoEntity>();
                    }

                    @Override
                    protected void convert(BaseViewHolder holder, PhotoInfoEntity photo) {
                        // context is set by the base adapter when the first row holder is created,
                        // so it is non-null by the time convert runs.
                        ImageLoader.glideLoadImage(context, photo.mPath, (ImageView) holder.getView(R.id.image));
                    }
                };
        RecyclerView list = findViewById(R.id.browser_list);
        list.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        list.setAdapter(adapter);
        findViewById(R.id.browser_confirm_bt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK, new Intent().putExtra("photo_list", photos));
                finish();
            }
        });
    }
}
