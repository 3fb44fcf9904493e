/*
 * Backs a grid whose cells are ImageViews, one per string in the url list, with Glide filling each
 * cell from its url when the grid asks for it. The list can be swapped later through updatedList,
 * which redraws the grid.
 */
package com.norratra.covermaker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.norratra.covermaker.R;

import java.util.ArrayList;

/**
 * The shapes grid of ShapesFragment: each cell shows the picture of its url.
 */
public class GridViewAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<String> urls;

    public GridViewAdapter(Context context, ArrayList<String> urls, int page) {
        this.context = context;
        this.urls = urls;
    }

    /**
     * The new list is held by reference, not copied, so later changes to it show on the next
     * redraw; notifyDataSetChanged makes the grid ask getCount and getView again.
     */
    public void updatedList(ArrayList<String> urls) {
        this.urls = urls;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return urls.size();
    }

    @Override
    public Object getItem(int position) {
        return urls.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell is reused when the grid offers one; the root of item_image must be an
        // ImageView or the cast fails.
        ImageView imageView = (ImageView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_image, parent, false));
        Glide.with(context).load(urls.get(position)).into(imageView);
        return imageView;
    }
}
