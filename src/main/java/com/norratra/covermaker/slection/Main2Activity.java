/*
 * Shows a three-column grid of background images for one category, read from a bundled JSON asset,
 * and offers the gallery or camera as other image sources. Each choice ends in
 * SelectTumbSizeActivity, with the image location in the "STRING_I_NEED" extra. Gallery and camera
 * taps store a choice in clickToShowAdFlag and go through showInterstitialAd, which either shows a
 * loaded interstitial, whose close callback later opens the picker, or opens it at once.
 * clickToDownloadImage opens a cached background from the internal files directory, or starts its
 * download when none is cached. When launched with "isFromEditing" true, each next screen is
 * started for result with code 4, and its result is relayed to this activity's caller before it
 * finishes.
 */
package com.norratra.covermaker.slection;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.norratra.covermaker.R;
import com.norratra.covermaker.adpr.BacgroundAdapter;
import com.norratra.covermaker.download_image.NewDownloadFrame;
import com.norratra.covermaker.main.Constants;
import com.norratra.covermaker.model.BackgroundImage;
import com.norratra.covermaker.model.DownloadImage;
import com.norratra.covermaker.util.Config;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Main2Activity extends AppCompatActivity {
    String catName;
    private Typeface ttfHeader, ttf;

    ImageView btnGallery, btnCamera;
    LinearLayout slection;
    CardView ll_title;

    private SharedPreferences.Editor editor;
    SharedPreferences prefs;

    /**
     * Request codes matched in onActivityResult; code 4 is used for the editing flow.
     */
    int SELECT_IMAGE = 11;
    int SELECT_CAMERA_IMAGE = 12;

    private ImageView ivBack;

    /**
     * Content URI handed to the camera app through EXTRA_OUTPUT, so the photo is written to the
     * file behind mCurrentPhotoPath.
     */
    Uri photoURI;

    /**
     * Absolute path of the temp file made just before the camera starts; the camera result is read
     * from here, not from the result intent.
     */
    String mCurrentPhotoPath;
    int Tingkat = 1;
    /**
     * Filled by getBgImages in onCreate before the adapter is built, and that adapter receives
     * this same list object.
     */
    ArrayList<BackgroundImage> backgroundImageArrayList = new ArrayList<>();
    /**
     * Reused for each download; cleared first so only the one requested image is passed to the
     * download task.
     */
    ArrayList<DownloadImage> arrayListUrl = new ArrayList<>();

    private RecyclerView customRecyclerView;


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Gallery pick: the chosen content URI is forwarded as a string; a null data intent is
        // ignored.
        if (requestCode == SELECT_IMAGE) {
            if (resultCode == RESULT_OK && null != data) {
                Log.d("pesan", "isi=" + data.getData());

                Intent i = new Intent(Main2Activity.this, SelectTumbSizeActivity.class);
                i.putExtra("STRING_I_NEED", data.getData().toString());
                i.putExtra("clickFlag", clickToShowAdFlag);
                i.putExtra("isFromEditing", isFromEdting);
                if (isFromEdting) {
                    startActivityForResult(i, 4);
                } else {
                    startActivity(i);
                }
            }
        }
        // Camera pick: the data intent is not read, since the photo is already in the EXTRA_OUTPUT
        // file; after recreation the path comes from saved state.
        if (requestCode == SELECT_CAMERA_IMAGE) {
            if (resultCode == RESULT_OK) {
                Log.e("imageUri", "= " + mCurrentPhotoPath.toString());
                Intent i = new Intent(Main2Activity.this, SelectTumbSizeActivity.class);
                i.putExtra("STRING_I_NEED", mCurrentPhotoPath.toString());
                i.putExtra("clickFlag", clickToShowAdFlag);
                i.putExtra("isFromEditing", isFromEdting);
                if (isFromEdting) {
                    startActivityForResult(i, 4);
                } else {
                    startActivity(i);
                }
            }
        }
        // Request code 4 is only used when isFromEdting is set. Each extra is copied by name and
        // type: "x", "y", "xo", "yo" and "pos" as ints. A key added on the
        // sending side must also be added here, and a type mismatch yields null or 0.
        if (requestCode == 4) {

            if (resultCode == RESULT_OK) {
                Intent returnIntent = new Intent();

                returnIntent.putExtra("STRING_I_NEED", data.getExtras().getString("STRING_I_NEED"));
                returnIntent.putExtra("x", data.getExtras().getInt("x"));
                returnIntent.putExtra("y", data.getExtras().getInt("y"));
                returnIntent.putExtra("xo", data.getExtras().getInt("xo"));
                returnIntent.putExtra("yo", data.getExtras().getInt("yo"));
                returnIntent.putExtra("pos", data.getExtras().getInt("pos"));
                returnIntent.putExtra("loadUserFrame", data.getBooleanExtra("loadUserFrame", false));
                setResult(RESULT_OK, returnIntent);
                // Finishing returns the user straight to the caller with the relayed result
                // instead of back to this grid.
                finish();
            }
        }
    }

    /**
     * The camera app may outlast this instance: the path and the flag that its result needs are
     * kept for the next one.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("mCurrentPhotoPath", mCurrentPhotoPath);
        outState.putInt("clickToShowAdFlag", clickToShowAdFlag);
    }

    SharedPreferences preferences;
    AdView mAdView;
    TextView txtNoInternet;
    TextView tvBack;
    /**
     * 1 means gallery; any other value, including the initial 0, means camera, since
     * openGallaryOrCamera tests only for 1. It is also forwarded as "clickFlag".
     */
    int clickToShowAdFlag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restored first because a camera result may be delivered to a recreated instance, which
        // needs the path and the flag.
        if (savedInstanceState != null) {
            mCurrentPhotoPath = savedInstanceState.getString("mCurrentPhotoPath");
            clickToShowAdFlag = savedInstanceState.getInt("clickToShowAdFlag");
        }

        // The fullscreen flag is set before setContentView.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_bg);
        ttf = Constants.getTextTypeface(this);
        ttfHeader = Constants.getHeaderTypeface(this);
        prefs = getSharedPreferences("MY_PREFS_NAME", MODE_PRIVATE);
        editor = getSharedPreferences("MY_PREFS_NAME", MODE_PRIVATE).edit();
        ll_title = (CardView) findViewById(R.id.ll_title);
        ll_title.setVisibility(View.VISIBLE);
        slection = (LinearLayout) findViewById(R.id.slection);
        slection.setVisibility(View.GONE);
        // isFromEdting is read only when extras exist and otherwise stays false.
        if (getIntent().getExtras() != null) {
            isFromEdting = getIntent().getBooleanExtra("isFromEditing", false);

        }

        ((TextView) findViewById(R.id.txt_appname)).setTypeface(ttfHeader);
        // Must run before getBgImages, which filters categories by catName; it requires the
        // launching intent to carry extras.
        getCategoryName();
        getBgImages();

        preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        mAdView = (AdView) findViewById(R.id.adView);
        // The ads switch lives in the default shared preferences, not in MY_PREFS_NAME. When it is
        // set, no interstitial is created, so mInterstitialAd stays null and taps open the picker
        // directly.
        if (preferences.getBoolean("isAdsDisabled", false)) {
            mAdView.setVisibility(View.GONE);
        } else {
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            mAdView.loadAd(adRequest);
            // Offline, the banner is still requested but kept hidden.
            if (!isNetworkAvailable()) {
                mAdView.setVisibility(View.GONE);
            }

            loadInterstitialAdMob();

        }

        txtNoInternet = (TextView) findViewById(R.id.txt_no_interner);
        // The no-internet label uses the Config helper rather than isNetworkAvailable.
        if (!Config.isNetworkAvailableContex(this)) {
            txtNoInternet.setVisibility(View.VISIBLE);
        }

        btnGallery = (ImageView) findViewById(R.id.btn_gallery);
        btnGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag is set before showInterstitialAd because openGallaryOrCamera may run
                // only later, from onAdClosed, and reads the flag then.
                clickToShowAdFlag = 1;
                showInterstitialAd();
            }
        });
        btnCamera = (ImageView) findViewById(R.id.btn_camera);
        btnCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickToShowAdFlag = 2;

                showInterstitialAd();
            }
        });
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        customRecyclerView = (RecyclerView)findViewById(R.id.recycler_custom);

        RecyclerView.LayoutManager layoutManagerSample = new GridLayoutManager(this, 3);
        customRecyclerView.setLayoutManager(layoutManagerSample);
        // The adapter is built after getBgImages, so it starts with the loaded list.
        RecyclerView.Adapter adapterSample = new BacgroundAdapter(this, backgroundImageArrayList, 2);
        customRecyclerView.setAdapter(adapterSample);
        Tingkat = 2;

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

            }
        }, 5000);

        // Write permission is requested with request code 1 when not yet granted.
        if (isStoragePermissionGranted()) {
            Log.d("pesan", "mulai=");
        } else {

            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);

        }
    }

    /**
     * True only for an active network that reports connected; no active network gives false.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        return (activeNetwork != null) && (activeNetwork.isConnected());
    }


    void getCategoryName() {
        // Stored for the case-insensitive category match in getBgImages and logged.
        catName = getIntent().getExtras().getString("cat_name");
        Log.e("catName=", "=" + catName);
    }

    /**
     * Decides, in all three launch paths, between a plain start and a start for result with code
     * 4.
     */
    private boolean isFromEdting = false;

    /**
     * Opens the cached copy if one exists; otherwise downloads it first. The file name is
     * catName_id.jpg in the internal files dir; for example, "sale" and 7 give files/sale_7.jpg.
     * The download below is named catName_id too, so that a later tap finds the file.
     */
    public void clickToDownloadImage(final FrameLayout flFrame, final ProgressBar progress, String catName, int id, String image_url) {

        File path = getFilesDir();
        // A leading "/" in the child name still resolves inside getFilesDir(), giving
        // files/sale_7.jpg for the example above.
        File fullFilePath = new File(path, "/" + catName + "_" + id + ".jpg");
        Log.e("full file path", "=" + fullFilePath);

        if (fullFilePath.exists()) {
            progress.setVisibility(View.GONE);
            File userFileFrame = new File(getFilesDir().getAbsolutePath(), "/" + catName + "_" + id + ".jpg");
            Log.e("last path", "= " + userFileFrame.getPath());

            Intent i = new Intent(Main2Activity.this, SelectTumbSizeActivity.class);
            // The local file path is passed as a string, like the camera path.
            i.putExtra("STRING_I_NEED", String.valueOf(fullFilePath));
            i.putExtra("cat_name", catName);
            i.putExtra("isFromEditing", isFromEdting);
            i.putExtra("id", id);
            if (isFromEdting) {
                startActivityForResult(i, 4);
            } else {
                startActivity(i);
            }
        } else {
            if (Config.isNetworkAvailableContex(this)) {
                // The tapped frame is disabled while its download runs, so repeated taps don't
                // start more downloads.
                flFrame.setEnabled(false);
                arrayListUrl.clear();
                arrayListUrl.add(new DownloadImage(catName + "_" + id, image_url));
                NewDownloadFrame newDownloadFrame = new NewDownloadFrame(this);
                newDownloadFrame.hideProgressBar(progress, flFrame);
                newDownloadFrame.execute(arrayListUrl);
            } else {
                // Offline with no cached copy: the spinner is hidden and a short toast is shown,
                // with no download.
                progress.setVisibility(View.GONE);
                Toast.makeText(getApplicationContext(), "No Internet...",
                        Toast.LENGTH_SHORT).show();
            }
        }
    }


    public boolean isStoragePermissionGranted() {
        // Runtime permission checks apply only from API 23.
        if (Build.VERSION.SDK_INT >= 23) {
            if (checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                return false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation
            return true;
        }
    }

    /**
     * Flag 1 opens a chooser for any image type; every other value launches the camera with an
     * output file.
     */
    void openGallaryOrCamera() {
        if (clickToShowAdFlag == 1) {
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            startActivityForResult(Intent.createChooser(intent, "Select Picture"),
                    SELECT_IMAGE);


        } else {
            // If no camera app resolves the intent, or the file can't be created, nothing is
            // started and no message is shown.
            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // Ensure that there's a camera activity to handle the intent
            if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                // Create the File where the photo should go
                File photoFile = null;
                try {
                    photoFile = createImageFile();
                } catch (IOException ex) {
                    // Error occurred while creating the File

                }
                // Continue only if the File was successfully created
                if (photoFile != null) {
                    // The authority string must match the FileProvider declared for the app, or
                    // getUriForFile fails.
                    photoURI = FileProvider.getUriForFile(Main2Activity.this,
                            "com.norratra.thumbnailmaker.fileprovider",
                            photoFile);
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                    startActivityForResult(takePictureIntent, SELECT_CAMERA_IMAGE);
                }
            }


        }
    }

    /**
     * Names the file "JPEG_" plus a yyyyMMdd_HHmmss stamp plus "_", and createTempFile adds unique
     * characters before ".jpg", so two shots in the same second don't collide. Sets
     * mCurrentPhotoPath as a side effect.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        // App-specific external Pictures directory, which needs no storage permission on API 19
        // and later.
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        mCurrentPhotoPath = image.getAbsolutePath();
        return image;
    }


    /**
     * Null until loadInterstitialAdMob runs, which happens only when ads are enabled.
     */
    InterstitialAd mInterstitialAd;
    boolean adFlag = false;
    private int show = 0;


    /**
     * When the ad is missing, still loading or failed, the picker opens at once, so a tap never
     * waits on the ad.
     */
    void showInterstitialAd() {
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            openGallaryOrCamera();
        }
    }

    public void loadInterstitialAdMob() {
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_ad_unit_id));
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("A7616E86B812E08B383DB60742F6DE52")
                .build();

        // Load ads into Interstitial Ads
        mInterstitialAd.loadAd(adRequest);
        adFlag = true;

        // Only onAdClosed acts: it requests a fresh ad for the next tap, then opens the picker
        // with the current clickToShowAdFlag.
        mInterstitialAd.setAdListener(new AdListener() {
            public void onAdLoaded() {
            }

            public void onAdFailedToLoad(int errorCode) {
            }

            public void onAdOpened() {

            }

            public void onAdLeftApplication() {
            }

            public void onAdClosed() {

                mInterstitialAd.loadAd(new AdRequest.Builder()
                        .addTestDevice("A7616E86B812E08B383DB60742F6DE52")
                        .build());
                openGallaryOrCamera();
            }
        });
    }

    /**
     * Sizes the buffer by available() and reads once. Returns null on an IOException, which
     * getBgImages treats as no backgrounds.
     */
    public String loadJSONFromAsset() {
        String json = null;
        try {
            InputStream is = getAssets().open("thumbnail_bg.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }


    /**
     * Expects a top object with a "thumbnail_bg" array of categories, each with category_id,
     * category_name and category_list, whose entries hold id, thumb_url and image_url. Every
     * category whose name equals catName ignoring case, such as "Sale" for "sale", adds all its
     * entries; a null catName matches none.
     */
    void getBgImages() {
        String jsonStr = loadJSONFromAsset();
        if (jsonStr != null) {
            try {
                JSONObject jsonObj = new JSONObject(jsonStr);
                JSONArray arr = jsonObj.getJSONArray("thumbnail_bg");

                for (int i = 0; i < arr.length(); i++) {
                    JSONObject c = arr.getJSONObject(i);

                    int category_id = c.getInt("category_id");
                    String category_name = c.getString("category_name");
                    // Read before the name test, so every category, matching or not, must have a
                    // category_list, or parsing stops.
                    JSONArray arr2 = c.getJSONArray("category_list");
                    if (category_name.equalsIgnoreCase(catName)) {
                        for (int j = 0; j < arr2.length(); j++) {
                            JSONObject c2 = arr2.getJSONObject(j);
                            int id = c2.getInt("id");
                            String thumb_url = c2.getString("thumb_url");
                            String image_url = c2.getString("image_url");

                            backgroundImageArrayList.add(new BackgroundImage(id, thumb_url, image_url, category_name));
                        }
                    }
                }
                Log.e("PosterActivity", "logoListArrayList: "
                        + backgroundImageArrayList.size()
                        + "///////" + "logoCategoryArrayList: "
                        + backgroundImageArrayList.size());
            } catch (final JSONException e) {
                Log.e("ftameSelectActivity", "Json parsing error: " + e.getMessage());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getApplicationContext(),
                                "Json parsing error: " + e.getMessage(),
                                Toast.LENGTH_LONG)
                                .show();
                    }
                });
            }
        }
    }

}
