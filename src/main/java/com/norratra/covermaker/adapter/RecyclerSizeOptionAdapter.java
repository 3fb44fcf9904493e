/*
 * Lists a fixed array of ThumbnailSize presets, one cell each, and lets the caller read a preset
 * back by position through getItem. The nested ViewHolder owns the item_size layout and how a cell
 * is filled. This adapter and LogoSizeAdapter both make and fill their cells through its create
 * and bind, so the two lists look alike.
 */
package com.norratra.covermaker.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norratra.covermaker.R;
import com.norratra.covermaker.main.ThumbnailSize;

/**
 * One row of preset sizes in SizeListFragment: picture, name and "width x height".
 */
public class RecyclerSizeOptionAdapter extends RecyclerView.Adapter<RecyclerSizeOptionAdapter.ViewHolder> {
    private Context context;
    private ThumbnailSize[] sizes;

    public RecyclerSizeOptionAdapter(Context context, ThumbnailSize[] sizes) {
        this.context = context;
        this.sizes = sizes;
    }

    public ThumbnailSize getItem(int position) {
        return sizes[position];
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return ViewHolder.create(context, parent);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ThumbnailSize size = sizes[position];
        // The name comes from a string resource id held in the preset, so it is looked up in the
        // current language; res goes to setImageResource as a resource id.
        holder.bind(size.res, context.getString(size.stringId), size.width, size.height);
    }

    @Override
    public int getItemCount() {
        return sizes.length;
    }

    /** The size cell, shared with LogoSizeAdapter. */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivSize;
        TextView tvName, tvSize;

        ViewHolder(View itemView) {
            super(itemView);
            ivSize = (ImageView) itemView.findViewById(R.id.iv_size);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvSize = (TextView) itemView.findViewById(R.id.tv_size);
        }

        /**
         * Inflates with the parent but without attaching, so the RecyclerView adds the view itself
         * while the layout params still fit the parent.
         */
        public static ViewHolder create(Context context, ViewGroup parent) {
            return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_size, parent, false));
        }

        public void bind(int res, String name, int width, int height) {
            ivSize.setImageResource(res);
            tvName.setText(name);
            // The numbers are joined as text, e.g. 1280 and 720 give "1280 x 720".
            tvSize.setText(width + " x " + height);
        }
    }
}
