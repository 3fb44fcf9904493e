/*
 * Builds a page whose grid shows drawables listed by name in a string-array resource; the
 * "profile" argument stored by newInstance picks the array. A tapped name goes to the host
 * activity, which must implement OnGetImageOnTouch.
 */
package com.norratra.covermaker.sticker_fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.norratra.covermaker.R;
import com.norratra.covermaker.main.OnGetImageOnTouch;

/**
 * One page of SelectImageTwoActivity: the backgrounds ("Background") or the textures ("Texture").
 * A tap reports the drawable's name and the page's profile to the activity.
 */
public class BackgroundFragment extends Fragment {

    /**
     * The profile is kept in the arguments Bundle, which the system restores when it re-creates
     * the fragment.
     */
    public static BackgroundFragment newInstance(String profile) {
        BackgroundFragment fragment = new BackgroundFragment();
        Bundle args = new Bundle();
        args.putString("profile", profile);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.item_frag, container, false);
        final String profile = getArguments().getString("profile");
        final String[] names = getResources().getStringArray(
                profile.equals("Texture") ? R.array.textures : R.array.backgrounds);
        GridView grid = (GridView) v.findViewById(R.id.grid);
        grid.setAdapter(new StickerGrid(getActivity(), names));
        // position indexes the same names array the cells were built from; the hex argument sent
        // from here is always empty.
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ((OnGetImageOnTouch) getActivity()).ongetPosition(names[position], profile, "", true);
            }
        });
        return v;
    }
}
