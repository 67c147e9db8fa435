package com.evtenor.hongbaojishi.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.evtenor.hongbaojishi.R;
import com.evtenor.hongbaojishi.adapter.base.BaseRecyclerAdapter;
import com.evtenor.hongbaojishi.adapter.base.BaseViewHolder;
import com.evtenor.hongbaojishi.utils.ImageLoader;

import java.util.List;

/**
 * The images of one folder in a grid. The "全部" list holds full paths; another folder's list holds
 * bare file names under dir. A row's image_border shows once its photo is selected.
 */
public class ImageAdapter extends BaseRecyclerAdapter<String, BaseViewHolder> {
    private final String dir;

    public ImageAdapter(Context context, List<String> images, String dir) {
        super(R.layout.item_select_image);
        this.context = context;
        this.data = images;
        this.dir = dir;
    }

    @Override
    protected void convert(BaseViewHolder holder, String image) {
        String path = "全部".equals(dir) ? image : dir + "/" + image;
        ImageLoader.glideLoadImage(context, path, (ImageView) holder.getView(R.id.image));
    }
}
