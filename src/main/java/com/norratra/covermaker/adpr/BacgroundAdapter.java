/*
 * Shows BackgroundImage entries as thumbnails loaded by Glide. Tapping a cell shows its spinner,
 * then passes the cell's frame, the spinner and the entry's category, id and full image url to
 * Main2Activity.clickToDownloadImage. The click casts the context, so the adapter must be built
 * with a Main2Activity.
 */
package com.norratra.covermaker.adpr;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.norratra.covermaker.R;
import com.norratra.covermaker.model.BackgroundImage;
import com.norratra.covermaker.slection.Main2Activity;

import java.util.ArrayList;

/**
 * Grid of a category's backgrounds; a tap hands the background to Main2Activity.clickToDownloadImage.
 */
public class BacgroundAdapter extends RecyclerView.Adapter<BacgroundAdapter.ViewHolder> {
    private Context context;
    private ArrayList<BackgroundImage> backgroundImages;

    public BacgroundAdapter(Context context, ArrayList<BackgroundImage> backgroundImages, int type) {
        this.context = context;
        this.backgroundImages = backgroundImages;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_background, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final BackgroundImage image = backgroundImages.get(position);
        Glide.with(context).load(image.getThumbUrl()).into(holder.ivThumb);
        // A new listener is set on every bind and replaces the one left by the row that used this
        // view before, so a recycled cell always acts on its current entry.
        holder.flFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The spinner is made visible here, and it is handed on together with the frame so
                // that the activity can later change them again.
                holder.progress.setVisibility(View.VISIBLE);
                ((Main2Activity) context).clickToDownloadImage(holder.flFrame, holder.progress,
                        image.getCategoryName(), image.getId(), image.getImageUrl());
            }
        });
    }

    @Override
    public int getItemCount() {
        return backgroundImages.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        FrameLayout flFrame;
        ImageView ivThumb;
        ProgressBar progress;

        ViewHolder(View itemView) {
            super(itemView);
            flFrame = (FrameLayout) itemView.findViewById(R.id.fl_frame);
            ivThumb = (ImageView) itemView.findViewById(R.id.iv_thumb);
            progress = (ProgressBar) itemView.findViewById(R.id.progress);
        }
    }
}
