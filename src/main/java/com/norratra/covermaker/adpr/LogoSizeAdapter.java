/*
 * Lists LogoSize entries in the cell of RecyclerSizeOptionAdapter, so both size lists look alike.
 * A tap sends the cell's position and the entry's width and height to getThumbSize; the context
 * must be a SelectTumbSizeActivity.
 */
package com.norratra.covermaker.adpr;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.norratra.covermaker.adapter.RecyclerSizeOptionAdapter;
import com.norratra.covermaker.model.LogoSize;
import com.norratra.covermaker.slection.SelectTumbSizeActivity;

/**
 * Grid of output sizes; a tap calls SelectTumbSizeActivity.getThumbSize(position, width, height).
 */
public class LogoSizeAdapter extends RecyclerView.Adapter<RecyclerSizeOptionAdapter.ViewHolder> {
    private Context context;
    private LogoSize[] logoSizes;

    public LogoSizeAdapter(Context context, LogoSize[] logoSizes, int type) {
        this.context = context;
        this.logoSizes = logoSizes;
    }

    @Override
    public RecyclerSizeOptionAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return RecyclerSizeOptionAdapter.ViewHolder.create(context, parent);
    }

    @Override
    public void onBindViewHolder(RecyclerSizeOptionAdapter.ViewHolder holder, final int position) {
        final LogoSize size = logoSizes[position];
        // Unlike RecyclerSizeOptionAdapter, the name is a ready string taken from the entry, not a
        // string resource.
        holder.bind(size.res, size.name, size.width, size.height);
        // The position captured at bind time matches the entry because nothing here replaces or
        // reorders the array after construction.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((SelectTumbSizeActivity) context).getThumbSize(position, size.width, size.height);
            }
        });
    }

    @Override
    public int getItemCount() {
        return logoSizes.length;
    }
}
