/*
 * Shows a three-column grid of preset output sizes and passes the chosen width and height, with
 * the source image, to NewCropImageActivity, which uses them as the crop ratio. getThumbSize
 * builds the crop intent and stores it in a field; showInterstitialAd then opens it at once, or
 * shows a loaded interstitial first and opens it from onAdClosed. When started for editing, it
 * opens the crop screen for a result with request code 4 and relays that result to its own caller.
 * The interstitial is created only when ads are enabled, so with ads off every selection opens the
 * crop screen directly.
 */
package com.norratra.covermaker.slection;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.norratra.covermaker.R;
import com.norratra.covermaker.adpr.LogoSizeAdapter;
import com.norratra.covermaker.main.Constants;
import com.norratra.covermaker.model.LogoSize;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class SelectTumbSizeActivity extends AppCompatActivity {

    /**
     * Each entry holds a preview drawable, a label, and a width and height in pixels; the adapter
     * gets the array in this order.
     */
    public static LogoSize[] logoSizes = {
            new LogoSize(R.mipmap.logo, "Squre", 1080, 1080),
            new LogoSize(R.mipmap.facebook_cover, "Facebook Cover", 851, 315),
            new LogoSize(R.mipmap.twitter_cover, "Twitter Cover", 1500, 500),
            new LogoSize(R.mipmap.youtube_thumbnail, "Youtube Thumbnail", 1280, 720),
            new LogoSize(R.mipmap.google_cover, "Google Cover", 1080, 608),
            new LogoSize(R.mipmap.linkedin_cover, "Linkedin Cover", 1440, 425),
            new LogoSize(R.mipmap.twitch_cover, "Twitch Cover", 900, 480),
            new LogoSize(R.mipmap.twitter_post, "Twitter Post", 1024, 512),
            new LogoSize(R.mipmap.facebook_post, "Facebook Post", 940, 788),
            new LogoSize(R.mipmap.facebook_app_image, "Facebook App Image", 810, 450),
            new LogoSize(R.mipmap.facebook_ad_image, "Facebook Ad Image", 1200, 627),
            new LogoSize(R.mipmap.instagram_post, "Instagram Post", 1080, 1080),
            new LogoSize(R.mipmap.thumbler_graphic, "Tumbler Graphic", 540, 810),
            new LogoSize(R.mipmap.pinterest_pin, "Pinterest Pin", 735, 600),
            new LogoSize(R.mipmap.twitch_video_image, "Twitch Video Image", 1206, 708),
            new LogoSize(R.mipmap.linkedin_banner, "LinkedIn Banner", 646, 220),
            new LogoSize(R.mipmap.a4paper_72dp, "A4 Paper (72 DPI)", 595, 842),
            new LogoSize(R.mipmap.letter_72dp, "Letter (72 DPI)", 612, 792),
            new LogoSize(R.mipmap.presentation, "Presentation", 1024, 768),
            new LogoSize(R.mipmap.infographic, "Infographic", 800, 2000),
            new LogoSize(R.mipmap.device_wall_port, "Device Wallpaper", 720, 1280),
            new LogoSize(R.mipmap.desktop_wall_1280_800, "Desktop Wallpaper", 1280, 800), };


    RecyclerView rvLogoSize;

    String newString;
    public int pos;
    SharedPreferences prefs;
    int id;
    String catName;
    ImageView ivBack;
    AdView mAdView;
    SharedPreferences preferences;
    private SharedPreferences.Editor editor;
    boolean adFlag = false;
    InterstitialAd mInterstitialAd;
    /**
     * Passed through unchanged so the crop screen can read newString as a URI string (1) or a file
     * path.
     */
    int clickFlag = 0;
    private boolean isFromEdting = false;
    /**
     * Shared between getThumbSize and onAdClosed, so it must be set before any ad is shown;
     * closing the ad opens whatever intent is stored here.
     */
    Intent intent;
    private Typeface ttf, ttfHeader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_select_tumb_size);

        ttf = Constants.getTextTypeface(SelectTumbSizeActivity.this);
        ttfHeader = Constants.getHeaderTypeface(SelectTumbSizeActivity.this);

        prefs = getSharedPreferences("MY_PREFS_NAME", MODE_PRIVATE);
        editor = getSharedPreferences("MY_PREFS_NAME", MODE_PRIVATE).edit();
        // Extras are read on every create: the intent keeps them when the activity is recreated.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            newString = extras.getString("STRING_I_NEED");
            clickFlag = extras.getInt("clickFlag", 0);
            isFromEdting = getIntent().getBooleanExtra("isFromEditing", false);
            catName = extras.getString("cat_name");
            id = extras.getInt("id", 0);
        }

        // The source string and editing flag are read again whenever extras exist.
        if (getIntent().getExtras() != null) {
            // Overwrites the value read above with the same extra.
            newString = getIntent().getExtras().getString("STRING_I_NEED");
            isFromEdting = getIntent().getBooleanExtra("isFromEditing", false);
        }
        preferences = PreferenceManager
                .getDefaultSharedPreferences(getApplicationContext());
        mAdView = (AdView) findViewById(R.id.adView);
        if (preferences.getBoolean("isAdsDisabled", false)) {
            mAdView.setVisibility(View.GONE);

        } else {
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
            // Offline, the banner is requested but hidden; the interstitial is still loaded below.
            if (!isNetworkAvailable()) {
                mAdView.setVisibility(View.GONE);
            }
            // Only here is mInterstitialAd created, so with ads disabled it stays null and
            // selections skip the ad.
            loadInterstitialAdMob();
        }

        TextView txt_appname = (TextView)findViewById(R.id.txt_appname);
        txt_appname.setTypeface(ttfHeader);
        ivBack = (ImageView)findViewById(R.id.iv_back);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        rvLogoSize = (RecyclerView) findViewById(R.id.rv_type_thumb);

        // Three columns of size presets.
        RecyclerView.LayoutManager layoutManagerSample = new GridLayoutManager(SelectTumbSizeActivity.this, 3);
        rvLogoSize.setLayoutManager(layoutManagerSample);

        RecyclerView.Adapter adapterSample = new LogoSizeAdapter(SelectTumbSizeActivity.this, logoSizes, 1);
        rvLogoSize.setAdapter(adapterSample);
    }

    /**
     * True only when there is an active network and it reports itself connected.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Packs the source, the chosen position and the width and height into the stored intent, then
     * leaves the launch to showInterstitialAd.
     */
    public void getThumbSize(int position, int w, int h) {
        intent = new Intent(SelectTumbSizeActivity.this, NewCropImageActivity.class);
        intent.putExtra("STRING_I_NEED", newString);
        intent.putExtra("pos", position);
        intent.putExtra("w", w);
        intent.putExtra("h", h);
        intent.putExtra("cat_name", catName);
        intent.putExtra("id", id);
        intent.putExtra("clickFlag", clickFlag);
        // The editing flag goes on to the crop screen so it returns a result instead of opening
        // the poster screen.
        intent.putExtra("isFromEditing", isFromEdting);
        Log.e("newString=", "==" + newString);
        showInterstitialAd();
    }

    /**
     * Each selection either opens the crop screen directly, when no ad exists or none is loaded
     * yet, or shows the ad and leaves the launch to onAdClosed.
     */
    void showInterstitialAd() {

        if (mInterstitialAd != null) {
            if (mInterstitialAd.isLoaded()) {
                // No launch here; onAdClosed opens the crop screen once the user dismisses the ad.
                mInterstitialAd.show();
            } else {
                if (isFromEdting) {
                    // Request code 4 must match the check in onActivityResult, or the crop result
                    // is not passed back.
                    startActivityForResult(intent, 4);
                } else {
                    startActivity(intent);
                }
            }
        } else {
            if (isFromEdting) {
                startActivityForResult(intent, 4);
            } else {
                startActivity(intent);
            }
        }
    }

    public void loadInterstitialAdMob() {

        // One ad object is reused: it is loaded now and loaded again in onAdClosed so that later
        // selections can show an ad too.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_ad_unit_id));
        mInterstitialAd.loadAd(new AdRequest.Builder()

                .addTestDevice("A7616E86B812E08B383DB60742F6DE52")
                .build());
        adFlag = true;
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdClosed() {
                // The next ad starts loading before the crop screen opens, so it may be ready when
                // the user returns to pick again.
                mInterstitialAd.loadAd(new AdRequest.Builder()
                        .addTestDevice("A7616E86B812E08B383DB60742F6DE52")
                        .build());
                if (isFromEdting) {
                    startActivityForResult(intent, 4);
                } else {

                    startActivity(intent);
                }
            }
        });
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == 4)
        {
            if(resultCode==RESULT_OK){
                Intent returnIntent = new Intent();
                returnIntent.putExtra("STRING_I_NEED",data.getExtras().getString("STRING_I_NEED"));
                returnIntent.putExtra("x",data.getExtras().getInt("x"));
                returnIntent.putExtra("y",data.getExtras().getInt("y"));
                returnIntent.putExtra("xo",data.getExtras().getInt("xo"));
                returnIntent.putExtra("yo",data.getExtras().getInt("yo"));
                returnIntent.putExtra("pos",data.getExtras().getInt("pos"));
                // Defaults to false if the crop screen set no flag.
                returnIntent.putExtra("loadUserFrame",data.getBooleanExtra("loadUserFrame",false));
                setResult(RESULT_OK,returnIntent);
                finish();
            }
        }
    }

}
