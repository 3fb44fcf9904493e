/*
 * Lists preset canvas sizes in sixteen horizontal rows, one per ThumbnailSize array, and reports
 * the tapped one to the host activity through GetSizeDetailsSelect.ongetSizeOptions. onCreateView
 * casts the activity to that interface, applies one typeface to the labels and builds each row
 * with initRecyclerView. That row's click listener reads the ThumbnailSize back from the row's
 * adapter and passes it on through processThisInfo. Tapping the separate other-size layout passes
 * null instead of a preset.
 */
package com.norratra.covermaker.sticker_fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norratra.covermaker.R;
import com.norratra.covermaker.adapter.RecyclerItemClickListener;
import com.norratra.covermaker.adapter.RecyclerSizeOptionAdapter;
import com.norratra.covermaker.main.Constants;
import com.norratra.covermaker.main.GetSizeDetailsSelect;
import com.norratra.covermaker.main.ThumbnailSize;

public class SizeListFragment extends Fragment {
    /**
     * Host activity cast in onCreateView; a host not implementing GetSizeDetailsSelect fails there
     * with ClassCastException.
     */
    GetSizeDetailsSelect getSizeOptions;
    /**
     * Each entry takes a mipmap icon, a string resource and two integers; array order is the order
     * its row shows. These three share the label R.string.dw and differ only in icon and integers.
     */
    ThumbnailSize[] desktop={
            new ThumbnailSize(R.mipmap.desktop_wall_1920_1080,R.string.dw,1920,1080),
            new ThumbnailSize(R.mipmap.desktop_wall_1366_768,R.string.dw,1366,768),
            new ThumbnailSize(R.mipmap.desktop_wall_1280_800,R.string.dw,1280,800),

    };
    /**
     * The two device entries swap the same integers, 1080,1920 against 1920,1080, so the order of
     * the two integers matters.
     */
    ThumbnailSize[] device={
            new ThumbnailSize(R.mipmap.device_wall_port,R.string.dwp,1080,1920),
            new ThumbnailSize(R.mipmap.device_wall_land,R.string.dwl,1920,1080),

    };
    /**
     * Four entries, each with its own label.
     */
    ThumbnailSize[] facebook ={
            new ThumbnailSize(R.mipmap.facebook_cover,R.string.fc,851,315),
            new ThumbnailSize(R.mipmap.facebook_post,R.string.fp,940,788),
            new ThumbnailSize(R.mipmap.facebook_app_image,R.string.fai,810,450),
            new ThumbnailSize(R.mipmap.facebook_ad_image,R.string.fadi,1200,627),

    };
    /**
     * A one-entry array still gets a full row of its own in onCreateView.
     */
    ThumbnailSize[] googlecover ={
            new ThumbnailSize(R.mipmap.google_cover,R.string.gc,1080,608),

    };
    ThumbnailSize[] infographic ={
            new ThumbnailSize(R.mipmap.infographic,R.string.i,800,2000),

    };
    ThumbnailSize[] instagram ={
            new ThumbnailSize(R.mipmap.instagram_post,R.string.ip,1080,1080),

    };
    /**
     * One proportion at two scales: 612/792 and 1700/2200 both come to about 0.773, and 1700/612
     * is about 2.78.
     */
    ThumbnailSize[] letter ={
            new ThumbnailSize(R.mipmap.letter_72dp,R.string.l,612,792),
            new ThumbnailSize(R.mipmap.letter_200dp,R.string.l2,1700,2200),

    };
    ThumbnailSize[] linkedin ={
            new ThumbnailSize(R.mipmap.linkedin_cover,R.string.lc,1440,425),
            new ThumbnailSize(R.mipmap.linkedin_banner,R.string.lb,646,220),

    };
    /**
     * Same integers as the instagram entry, 1080,1080, but a different icon and label.
     */
    ThumbnailSize[] logosize ={
            new ThumbnailSize(R.mipmap.logo,R.string.logo,1080,1080),
    };
    /**
     * Like letter, one shape at two scales: 1654/595 is about 2.78, matching 1700/612 above.
     */
    ThumbnailSize[] paper ={
            new ThumbnailSize(R.mipmap.a4paper_72dp,R.string.ap,595,842),
            new ThumbnailSize(R.mipmap.a4paper_200dp,R.string.ap2,1654,2339),

    };
    ThumbnailSize[] pinterest ={
            new ThumbnailSize(R.mipmap.pinterest_pin,R.string.pp,735,600),

    };
    ThumbnailSize[]  presentations ={
            new ThumbnailSize(R.mipmap.presentation,R.string.p,1024,768),

    };
    ThumbnailSize[] tumbler ={
            new ThumbnailSize(R.mipmap.thumbler_graphic,R.string.tg,540,810),

    };
    ThumbnailSize[] twitch ={
            new ThumbnailSize(R.mipmap.twitch_cover,R.string.thc,900,480),
            new ThumbnailSize(R.mipmap.twitch_video_image,R.string.tvi,1206,708),


    };
    ThumbnailSize[] twitter ={
            new ThumbnailSize(R.mipmap.twitter_cover,R.string.tc,1500,500),
            new ThumbnailSize(R.mipmap.twitter_post,R.string.tp,1024,512),

    };
    /**
     * Largest preset here at 2560,1440; the second entry is exactly half of it in each integer,
     * 1280,720.
     */
    ThumbnailSize[] youtube ={
            new ThumbnailSize(R.mipmap.youtube_cover,R.string.yc,2560,1440),
            new ThumbnailSize(R.mipmap.youtube_thumbnail,R.string.yt,1280,720),

    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Declares that this fragment takes part in the activity's options menu.
        setHasOptionsMenu(true);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.size_options, container, false);
        // The cast runs on every view creation, before any click listener can reach
        // getSizeOptions.
        getSizeOptions=(GetSizeDetailsSelect)getActivity();
        // All seventeen labels, txtSizee and txt1 to txt16, get the same typeface from
        // Constants.getTextTypeface.
        TextView t=rootView.findViewById(R.id.txtSizee);
        t.setTypeface(Constants.getTextTypeface(getActivity()));
        TextView t1=  rootView.findViewById(R.id.txt1);
        t1.setTypeface(Constants.getTextTypeface(getActivity()));
        TextView t2=  rootView.findViewById(R.id.txt2);
        t2.setTypeface(Constants.getTextTypeface(getActivity()));
        TextView t3=  rootView.findViewById(R.id.txt3);
        t3.setTypeface(Constants.getTextTypeface(getActivity()));
        TextView t4=  rootView.findViewById(R.id.txt4);
        t4.setTypeface(Constants.getTextTypeface(getActivity()));
        TextView t5=  rootView.findViewById(R.id.txt5);
        t5.setTypeface(Constants.getTextTypeface(getActivity()));
        TextView t6=  rootView.findViewById(R.id.txt6);
        t6.setTypeface(Constants.getTextTypeface(getActivity()));
        TextView t7=  rootView.findViewById(R.id.txt7);
        t7.setTypeface(Constants.getTextTypeface(getActivity()));
        TextView t8=  rootView.findViewById(R.id.txt8);
        t8.setTypeface(Constants.getTextTypeface(getActivity()));
        TextView t9=  rootView.findViewById(R.id.txt9);
        t9.setTypeface(Constants.getTextTypeface(getActivity()));
        TextView t10=  rootView.findViewById(R.id.txt10);
        t10.setTypeface(Constants.getTextTypeface(getActivity()));
        TextView t11=  rootView.findViewById(R.id.txt11);
        t11.setTypeface(Constants.getTextTypeface(getActivity()));
        TextView t12=  rootView.findViewById(R.id.txt12);
        t12.setTypeface(Constants.getTextTypeface(getActivity()));
        TextView t13=  rootView.findViewById(R.id.txt13);
        t13.setTypeface(Constants.getTextTypeface(getActivity()));
        TextView t14=  rootView.findViewById(R.id.txt14);
        t14.setTypeface(Constants.getTextTypeface(getActivity()));
        TextView t15=  rootView.findViewById(R.id.txt15);
        t15.setTypeface(Constants.getTextTypeface(getActivity()));
        TextView t16=  rootView.findViewById(R.id.txt16);
        t16.setTypeface(Constants.getTextTypeface(getActivity()));
        // Sixteen rows, one per array; the pairing of view id and array here alone decides which
        // sizes each row shows.
        initRecyclerView(R.id.recylr_facebook,facebook,rootView);
        initRecyclerView(R.id.recylr_instagram, instagram,rootView);
        initRecyclerView(R.id.recylr_youtube,youtube,rootView);
        initRecyclerView(R.id.recylr_twitter,twitter,rootView);
        initRecyclerView(R.id.recylr_link,linkedin,rootView);
        initRecyclerView(R.id.recylr_twi,twitch,rootView);
        initRecyclerView(R.id.recylr_paper,paper,rootView);
        initRecyclerView(R.id.recylr_letterk,letter,rootView);
        initRecyclerView(R.id.recylr_device, device,rootView);
        initRecyclerView(R.id.recylr_desk,desktop,rootView);
        initRecyclerView(R.id.recylr_logosize, logosize,rootView);
        initRecyclerView(R.id.recylr_google, googlecover,rootView);
        initRecyclerView(R.id.recylr_tumbler, tumbler,rootView);
        initRecyclerView(R.id.recylr_pinterst,pinterest ,rootView);
        initRecyclerView(R.id.recylr_present, presentations,rootView);
        initRecyclerView(R.id.recylr_info,infographic,rootView);
        RelativeLayout lay_otherSize=rootView.findViewById(R.id.lay_otherSize);
        lay_otherSize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // null means no preset was picked; this is the only call here that passes null.
                getSizeOptions.ongetSizeOptions(null);

            }
        });
        return rootView;
    }


    /**
     * Builds one row: an adapter over the given array, a horizontal layout and a touch listener
     * that turns taps into ThumbnailSize callbacks.
     */
    public void initRecyclerView(int  id, final ThumbnailSize thumbnailSizes[],View rootView){
        RecyclerSizeOptionAdapter adapter=new RecyclerSizeOptionAdapter(getActivity(),thumbnailSizes);

        final  RecyclerView recyclerView=(RecyclerView)rootView.findViewById(id);

        // Horizontal and not reversed, so the array's first entry sits at the start of the row.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(),LinearLayoutManager.HORIZONTAL,false));

        // The row's own size does not depend on its items, which lets RecyclerView skip
        // re-measuring itself when they change.
        recyclerView.setHasFixedSize(true);

        recyclerView.setAdapter(adapter);
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(),new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view,int position) {
                // Reads the item from the row's adapter at tap time, by the position
                // RecyclerItemClickListener reports, rather than from the array passed in.
                ThumbnailSize selectedSize = ((RecyclerSizeOptionAdapter)recyclerView.getAdapter()).getItem(position);
                processThisInfo(selectedSize);
            }
        }));

    }
    /**
     * Single forwarding point for presets; the other-size click calls the interface directly with
     * null.
     */
    public void processThisInfo(ThumbnailSize t){
        getSizeOptions.ongetSizeOptions(t);
    }

}
