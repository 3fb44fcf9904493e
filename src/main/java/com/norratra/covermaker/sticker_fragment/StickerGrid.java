package com.norratra.covermaker.sticker_fragment;

import android.content.Context;

import com.norratra.covermaker.adapter.GridViewAdapter;

import java.util.ArrayList;

/**
 * Grid of the app's own drawables, given by name; Glide loads each from its resource uri.
 */
public class StickerGrid extends GridViewAdapter {

    public StickerGrid(Context context, String[] names) {
        super(context, resourceUris(context, names), 0);
    }

    private static ArrayList<String> resourceUris(Context context, String[] names) {
        ArrayList<String> uris = new ArrayList<>();
        for (String name : names) {
            uris.add("android.resource://" + context.getPackageName() + "/drawable/" + name);
        }
        return uris;
    }
}
