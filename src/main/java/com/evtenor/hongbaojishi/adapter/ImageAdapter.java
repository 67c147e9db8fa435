package com.evtenor.hongbaojishi.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.evtenor.hongbaojishi.R;
import com.evtenor.hongbaojishi.adapter.base.BaseRecyclerAdapter;
import com.evtenor.hongbaojishi.adapter.base.BaseViewHolder;
import com.evtenor.hongbaojishi.entity.PhotoInfoEntity;
import com.evtenor.hongbaojishi.utils.ImageLoader;

import java.util.Collections;
import java.util.List;

/**
 * The images of one folder in a grid. The "全部" list holds full paths; another folder's list holds
 * bare file names under dir. A row's image_border shows while its photo is among the selected ones.
 */
public class ImageAdapter extends BaseRecyclerAdapter<String, BaseViewHolder> {
    private final String dir;
    private List<PhotoInfoEntity> selectedPhotos = Collections.emptyList();

    public ImageAdapter(Context context, List<String> images, String dir) {
        super(R.layout.item_select_image);
        this.context = context;
        this.data = images;
        this.dir = dir;
    }

    public void setSelectedPhotos(List<PhotoInfoEntity> selectedPhotos) {
        this.selectedPhotos = selectedPhotos;
    }

    @Override
    protected void convert(BaseViewHolder holder, String image) {
        String path = "全部".equals(dir) ? image : dir + "/" + image;
        ImageLoader.glideLoadImage(context, path, (ImageView) holder.getView(R.id.image));
        boolean selected = false;
        for (PhotoInfoEntity photo : selectedPhotos) {
            selected |= path.equals(photo.mPath);
        }
        holder.getView(R.id.image_border).setVisibility(selected ? View.VISIBLE : View.GONE);
    }
}
