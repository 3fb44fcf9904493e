/*
 * Fills the shared titled-page adapter with two BackgroundFragment pages: backgrounds at position
 * 0 and textures at position 1, the order in which they are added. The tab titles come from string
 * resources.
 */
package com.norratra.covermaker.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.norratra.covermaker.R;
import com.norratra.covermaker.sticker_fragment.BackgroundFragment;

/**
 * The two pages of SelectImageTwoActivity: backgrounds and textures.
 */
public class ViewPagerAdapter extends com.norratra.covermaker.sticker_fragment.ViewPagerAdapter {

    public ViewPagerAdapter(Context context, FragmentManager manager) {
        super(manager);
        addFragment(BackgroundFragment.newInstance("Background"), context.getString(R.string.backgrounds));
        addFragment(BackgroundFragment.newInstance("Texture"), context.getString(R.string.textures));
    }

    /**
     * Returns the fragment object that the constructor made for that position, taken from the
     * parent's list, not looked up in the FragmentManager.
     */
    public Fragment currentFragment(int position) {
        return getItem(position);
    }
}
