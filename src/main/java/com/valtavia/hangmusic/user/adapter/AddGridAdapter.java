/*
 * Feeds a grid of picked images that always ends in one extra "add" tile, hidden once the list
 * size reaches num. Each cell comes from item_published_grida, and views are reused through a
 * ViewHolder kept in the view's tag. The one click listener from the constructor is set on both
 * the delete icon and the image. The delete icon carries the cell position as its tag and the
 * image carries num, which the listener can read back.
 */
package com.valtavia.hangmusic.user.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.valtavia.hangmusic.R;
import com.valtavia.hangmusic.info.MessageInfo;
import com.wt.weiutils.utils.ImageUtil;

import java.util.List;

public class AddGridAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<MessageInfo> images;
    private View.OnClickListener clickListener;
    private int num;
    private boolean shape;


    public boolean isShape() {
        return shape;
    }

    public void setShape(boolean shape) {
        this.shape = shape;
    }


    public AddGridAdapter(Context context, List<MessageInfo> images, View.OnClickListener clickListener, int num) {
        this.inflater = LayoutInflater.from(context);
        this.images = images;
        this.clickListener = clickListener;
        this.num = num;
    }

    @Override
    public int getCount() {
        // The extra slot is the add tile: with 3 images the grid has 4 cells, and position 3 is
        // the add tile.
        int add = 1;
        return images.size() + add;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.item_published_grida, viewGroup, false);
            holder = new ViewHolder();
            holder.image =  view.findViewById(R.id.item_grida_image);
            holder.item_grida_delete =  view.findViewById(R.id.item_grida_delete);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }


        // A reused view may have hidden the image as a full add tile, so visibility is reset on
        // every bind.
        holder.image.setVisibility(View.VISIBLE);
        // Only the last position, equal to images.size(), falls here; every lower position is a
        // real image.
        if (i == images.size()) {
            holder.image.setImageBitmap(BitmapFactory.decodeResource(inflater.getContext().getResources(),
                    R.drawable.image_add));
            holder.image.setScaleType(ImageView.ScaleType.FIT_XY);
            holder.item_grida_delete.setVisibility(View.GONE);
            // When the images fill the limit, the add tile disappears: with num 9 and 9 images,
            // position 9 is blanked and only 9 thumbnails show.
            if (i == num) {
                holder.image.setVisibility(View.GONE);
                holder.item_grida_delete.setVisibility(View.GONE);
            }
        } else {
            holder.image.setScaleType(ImageView.ScaleType.FIT_XY);
            holder.item_grida_delete.setVisibility(View.VISIBLE);
            if (!images.get(i).equals(holder.image.getTag())) {
                ImageUtil.getInstance().loadImageNoTransformation(inflater.getContext(),holder.image,0,images.get(i).getTitle());
            }
        }

        // Tags are rewritten on every bind because a reused view still holds the previous cell's
        // values.
        holder.item_grida_delete.setTag(i);
        holder.item_grida_delete.setOnClickListener(clickListener);
        holder.image.setTag(num);
        holder.image.setOnClickListener(clickListener);

        return view;
    }

    public static class ViewHolder {
        public ImageView image;
        public ImageView item_grida_delete;

    }
}
