/*
 * Shows the stickers of one category in a grid and hands a tapped one to the host activity through
 * GetSnapListener. The "categoryName" argument picks one of the Constants Imageid_st arrays. That
 * array backs both the StickerGrid adapter and the lookup on tap. When the fragment is destroyed
 * it drops its references and clears Glide's memory and disk caches.
 */
package com.norratra.covermaker.sticker_fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.bumptech.glide.Glide;
import com.norratra.covermaker.R;
import com.norratra.covermaker.main.Constants;

public class StickerFragment extends Fragment {
    StickerGrid adapter;
    GridView grid;
    String[] stkrArr;
    String catName;
    GetSnapListener onGetSnap;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.item_frag, container, false);
        // The argument must be set, since equals is called on it; each name, matched exactly,
        // selects one array.
        catName=getArguments().getString("categoryName");
         if(catName.equals("ribbon")){stkrArr= Constants.Imageid_st5;}
        else if(catName.equals("birth")){stkrArr= Constants.Imageid_st6;}
         else if(catName.equals("decorat")){stkrArr= Constants.Imageid_st7;}
         else if(catName.equals("party")){stkrArr= Constants.Imageid_st8;}
         else if(catName.equals("music")){stkrArr= Constants.Imageid_st9;}
         else if(catName.equals("festival")){stkrArr= Constants.Imageid_st10;}
         else if(catName.equals("love")){stkrArr= Constants.Imageid_st11;}
         else if(catName.equals("college")){stkrArr= Constants.Imageid_st12;}
         else if(catName.equals("circle")){stkrArr= Constants.Imageid_st13;}
         else if(catName.equals("coffee")){stkrArr= Constants.Imageid_st14;}
         else if(catName.equals("cares")){stkrArr= Constants.Imageid_st15;}
         else if(catName.equals("nature")){stkrArr= Constants.Imageid_st16;}
         else if(catName.equals("word")){stkrArr= Constants.Imageid_st17;}
         else if(catName.equals("hallow")){stkrArr= Constants.Imageid_st18;}
         else if(catName.equals("animal")){stkrArr= Constants.Imageid_st19;}
         else if(catName.equals("cartoon")){stkrArr= Constants.Imageid_st20;}
         else if(catName.equals("offer")){stkrArr= Constants.Imageid_st2;}
         else if(catName.equals("sale")){stkrArr= Constants.Imageid_st1;}
         else if(catName.equals("banner")){stkrArr= Constants.Imageid_st3;}
         else if(catName.equals("sports")){stkrArr= Constants.Imageid_st4;}
         else if(catName.equals("white")){stkrArr= Constants.Imageid_st21;}
         else if(catName.equals("shapes")){stkrArr= Constants.Imageid_st22;}


        adapter = new StickerGrid(getActivity(), stkrArr);
        // The host activity must implement GetSnapListener; the cast fails otherwise.
        onGetSnap = (GetSnapListener)getActivity();

        grid = (GridView) v.findViewById(R.id.grid);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Color kind follows the category: shapes and white send "white", all others
                // "colored"; a tap on item 3 of "love" sends Imageid_st11[3] with "colored".
                if(catName.equals("shapes") || catName.equals("white")){
                    callAddSticker(stkrArr[position],"white");
                }else { callAddSticker(stkrArr[position],"colored");}
            }
        });
        return v;
    }

    private void callAddSticker(String s,String stkColor) {
        // The bitmap string is always empty from this fragment; only the image entry and color
        // kind carry data.
        onGetSnap.onSnapFilter(s,stkColor,"");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try{

            // Drops view and listener references when the view goes; onDestroy repeats the same
            // three assignments.
            grid = null;
            adapter = null;
            onGetSnap = null;

        }
        catch (OutOfMemoryError o)
        {
            o.printStackTrace();
        }
        catch (Exception o)
        {
            o.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try{

            // Glide's clearDiskCache must run off the main thread, hence the separate thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Glide.get(getActivity()).clearDiskCache();
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }).start();
            // clearMemory, unlike the disk clear, must be called on the main thread.
            Glide.get(getActivity()).clearMemory();
            grid = null;
            adapter = null;
            onGetSnap = null;

        }
        catch (OutOfMemoryError o)
        {
            o.printStackTrace();
        }
        catch (Exception o)
        {
            o.printStackTrace();
        }

        // Both calls only request a collection; the runtime may ignore them.
        System.gc();
        Runtime.getRuntime().gc();
    }
}
