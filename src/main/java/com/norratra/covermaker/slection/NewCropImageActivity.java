/*
 * Lets the user crop one image to a fixed aspect ratio, saves the crop as a new media-store image
 * and hands the result on. onCreate takes the source and the width/height ratio from the intent
 * extras and loads the image into the crop view. The done button then starts a chain of callbacks:
 * crop, then save to the URI from createNewUri, then mSaveCallback. Load and crop pick the source
 * the same way: an empty string means an internal file named from category and id, clickFlag 1
 * means a URI string, and any other value means a file path. On save success the output URI and
 * the crop rectangle go back to the caller as the activity result when editing; otherwise they go
 * to PosterActivity.
 */
package com.norratra.covermaker.slection;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norratra.covermaker.R;
import com.norratra.covermaker.main.Constants;
import com.norratra.covermaker.main.PosterActivity;
import com.norratra.covermaker.util.Config;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.isseiaoki.simplecropview.CropImageView;
import com.isseiaoki.simplecropview.callback.CropCallback;
import com.isseiaoki.simplecropview.callback.LoadCallback;
import com.isseiaoki.simplecropview.callback.SaveCallback;
import com.isseiaoki.simplecropview.util.Logger;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class NewCropImageActivity extends AppCompatActivity {

    /**
     * Source file in internal storage, used only when newString is empty.
     */
    File fullFilePath;
    String catName;
    int id;
    ImageButton imageButtonDone;
    ImageView imageViewBack;
    String newString;
    public int pos;
    SharedPreferences prefs;
    CropImageView cropImageView;
    /**
     * Only the ratio matters: both go to setCustomRatio, so 1280 and 720 lock the frame to 16:9.
     */
    int thWidth, thHeight;
    /**
     * 1 means newString holds a URI string; any other value means it holds a file path.
     */
    int clickFlag;


    private AdView mAdView;
    SharedPreferences preferences;
    RelativeLayout rlAd;

    private SharedPreferences.Editor editor;
    ProgressDialog progressBar;


    /**
     * Sets both the save compression and, through getMimeType, the new file's extension and MIME
     * type, so changing it here keeps the two in step.
     */
    private Bitmap.CompressFormat mCompressFormat = Bitmap.CompressFormat.JPEG;
    /**
     * Picks the exit path after saving: return a result to the caller, or open PosterActivity.
     */
    private boolean isFromEdting = false;
    private Typeface ttf, ttfHeader;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_new_crop_image);

        ttf = Constants.getTextTypeface(NewCropImageActivity.this);
        ttfHeader = Constants.getHeaderTypeface(NewCropImageActivity.this);

        prefs = getSharedPreferences("MY_PREFS_NAME", MODE_PRIVATE);
        editor = getSharedPreferences("MY_PREFS_NAME", MODE_PRIVATE).edit();
        // Extras are read on every create: the intent keeps them when the activity is recreated.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            newString = extras.getString("STRING_I_NEED");
            pos = extras.getInt("pos", 0);
            thWidth = extras.getInt("w", 0);
            thHeight = extras.getInt("h", 0);
            catName = extras.getString("cat_name");
            id = extras.getInt("id",0);
            clickFlag = extras.getInt("clickFlag",0);
            File path = NewCropImageActivity.this.getFilesDir();
            // For example, catName "cover" and id 3 give "cover_3.jpg" inside the app's files
            // directory.
            fullFilePath = new File(path, "/"+catName+"_"+id+".jpg");
            isFromEdting = getIntent().getBooleanExtra("isFromEditing", false);
        }

        // The editing flag is read again whenever extras exist.
        if(getIntent().getExtras()!=null)
        {
            isFromEdting = getIntent().getBooleanExtra("isFromEditing", false);
        }

        preferences = PreferenceManager
                .getDefaultSharedPreferences(getApplicationContext());

        mAdView = (AdView) findViewById(R.id.adView);
        // When ads are disabled in the default preferences, no ad request is made at all.
        if (preferences.getBoolean("isAdsDisabled", false)) {
            mAdView.setVisibility(View.GONE);

        } else {
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
            // Offline, the banner is still requested but stays hidden.
            if (!Config.isNetworkAvailableContex(NewCropImageActivity.this)) {
                mAdView.setVisibility(View.GONE);
            }
        }

        TextView txt_appname = (TextView)findViewById(R.id.txt_appname);
        txt_appname.setTypeface(ttfHeader);

        imageViewBack = (ImageView) findViewById(R.id.iv_back);
        imageButtonDone = (ImageButton) findViewById(R.id.buttonDone);
        cropImageView = (CropImageView) findViewById(R.id.cropImageView);
        cropImageView.setCustomRatio(thWidth, thHeight);
        // With handles and guides hidden, the user moves and scales the image under a frame whose
        // ratio is fixed.
        cropImageView.setHandleShowMode(CropImageView.ShowMode.NOT_SHOW);
        cropImageView.setGuideShowMode(CropImageView.ShowMode.NOT_SHOW);

        progressBar = new ProgressDialog(this);
        progressBar.setMessage("Wait...");
        progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);


        // This three-way source choice must match the one in the done handler, because crop reads
        // from the URI it is given, not from the loaded view.
        if(newString.equals("")){
            Log.e("fullFilePath","="+fullFilePath);
            cropImageView.load(Uri.fromFile(fullFilePath))
                    .useThumbnail(true)
                    .execute(mLoadCallback);
        }
        else {
            if(clickFlag==1){
                cropImageView.load(Uri.parse(newString))
                        .useThumbnail(true)
                        .execute(mLoadCallback);
            }
            else {
                cropImageView.load(Uri.fromFile(new File(newString)))
                        .useThumbnail(true)
                        .execute(mLoadCallback);
            }
        }

        imageViewBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        imageButtonDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                        // Shown before cropping; the save success and the crop or save errors
                        // dismiss it.
                        progressBar.show();
                        if(newString.equals("")){
                            Log.e("file","==="+newString);
                            cropImageView.crop(Uri.fromFile(fullFilePath))
                                    .execute(mCropCallback);

                        }
                        else {
                            if(clickFlag==1){
                                cropImageView.crop(Uri.parse(newString))
                                        .execute(mCropCallback);
                            }
                            else {
                                cropImageView.crop(Uri.fromFile(new File(newString)))
                                        .execute(mCropCallback);
                            }
                        }

            }
        });

    }

    /**
     * Load results are ignored, so a source that fails to load just leaves the view empty.
     */
    private final LoadCallback mLoadCallback = new LoadCallback() {
        @Override
        public void onSuccess() {
        }

        @Override
        public void onError(Throwable e) {

        }
    };

    private final CropCallback mCropCallback = new CropCallback() {
        @Override
        public void onSuccess(Bitmap cropped) {
            // Saving is chained inside the crop success, so the dialog stays up across both steps;
            // createSaveUri adds a new media-store row each time the crop succeeds.
            cropImageView.save(cropped)
                    .compressFormat(mCompressFormat)
                    .execute(createSaveUri(), mSaveCallback);
        }

        @Override
        public void onError(Throwable e) {
            progressBar.dismiss();
        }
    };

    private final SaveCallback mSaveCallback = new SaveCallback() {
        @Override
        public void onSuccess(Uri outputUri) {
            progressBar.dismiss();
            // newString now holds the saved image's URI string, not the source, for the data
            // passed on.
            newString = String.valueOf(outputUri);
            Log.e("filnal image","onSuccess:== "+outputUri);

            // The rectangle is read after saving and cut to int; it goes out as left, top, right,
            // bottom under the keys x, y, xo, yo.
            int x= (int)cropImageView.getActualCropRect().left;
            int y= (int)cropImageView.getActualCropRect().top;
            int x0= (int)cropImageView.getActualCropRect().right;
            int y0= (int)cropImageView.getActualCropRect().bottom;
            Log.e("rect x", "="+x);
            Log.e("rect y", "="+y);
            Log.e("rect x0", "="+x0);
            Log.e("rect y0", "="+y0);

            if(isFromEdting)
            {
                // These keys are the ones SelectTumbSizeActivity.onActivityResult reads and passes
                // on to its own caller.
                Intent returnIntent = new Intent();
                returnIntent.putExtra("STRING_I_NEED",newString);
                returnIntent.putExtra("x",x);
                returnIntent.putExtra("y",y);
                returnIntent.putExtra("xo",x0);
                returnIntent.putExtra("yo",y0);
                returnIntent.putExtra("pos",pos);
                returnIntent.putExtra("loadUserFrame",true);
                setResult(RESULT_OK,returnIntent);
                finish();
            }else {
                // The crop screen finishes once the poster screen is open, so Back from there
                // skips it.
                Intent intent = new Intent(NewCropImageActivity.this, PosterActivity.class);
                intent.putExtra("STRING_I_NEED", newString);
                intent.putExtra("x", x);
                intent.putExtra("y", y);
                intent.putExtra("xo", x0);
                intent.putExtra("yo", y0);
                intent.putExtra("pos", pos);
                intent.putExtra("loadUserFrame", true);
                startActivity(intent);
                finish();
            }

        }

        @Override
        public void onError(Throwable e) {
            progressBar.dismiss();
        }
    };

    public Uri createSaveUri() {
        return createNewUri(this, mCompressFormat);
    }

    /**
     * Returns the empty string when external storage or the folder can't be written. createNewUri
     * then builds a path from the root, such as "/scv<timestamp>.jpeg".
     */
    public static String getDirPath() {
        String dirPath = "";
        File imageDir = null;
        File extStorageDir = Environment.getExternalStorageDirectory();
        // The folder is only made when the storage root can be written; otherwise imageDir stays
        // null and nothing is created.
        if (extStorageDir.canWrite()) {
            imageDir = new File(extStorageDir.getPath() + "/simplecropview");
        }
        if (imageDir != null) {
            if (!imageDir.exists()) {
                imageDir.mkdirs();
            }
            if (imageDir.canWrite()) {
                dirPath = imageDir.getPath();
            }
        }
        return dirPath;
    }

    public static Uri getUriFromDrawableResId(Context context, int drawableResId) {
        StringBuilder builder = new StringBuilder();
        builder.append(ContentResolver.SCHEME_ANDROID_RESOURCE)
                .append("://")
                .append(context.getResources().getResourcePackageName(drawableResId))
                .append('/')
                .append(context.getResources().getResourceTypeName(drawableResId))
                .append('/')
                .append(context.getResources().getResourceEntryName(drawableResId));
        return Uri.parse(builder.toString());
    }

    /**
     * Makes a media-store row for a file that is not written yet; the save step then writes the
     * image through the returned URI. The title is the time to the second, so two calls in the
     * same second get the same file name.
     */
    public static Uri createNewUri(Context context, Bitmap.CompressFormat format) {
        long currentTimeMillis = System.currentTimeMillis();
        Date today = new Date(currentTimeMillis);
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
        String title = dateFormat.format(today);
        String dirPath = getDirPath();
        String fileName = "scv" + title + "." + getMimeType(format);
        String path = dirPath + "/" + fileName;
        File file = new File(path);
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, title);
        values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/" + getMimeType(format));
        values.put(MediaStore.Images.ImageColumns.DATA, path);
        // The media-store date columns are in seconds, so the milliseconds are divided by 1000.
        long dateSeconds = currentTimeMillis / 1000;
        values.put(MediaStore.Images.Media.DATE_ADDED, dateSeconds);
        values.put(MediaStore.Images.Media.DATE_MODIFIED, dateSeconds);
        // The file is normally new, so the size is only known and set when a file of that name
        // already exists.
        if (file.exists()) {
            values.put(MediaStore.Images.ImageColumns.SIZE, file.length());
        }

        ContentResolver resolver = context.getContentResolver();
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        Logger.i("SaveUri = " + uri);
        return uri;
    }

    /**
     * Always the same file in the cache directory, so each use overwrites the previous one.
     */
    public static Uri createTempUri(Context context) {
        return Uri.fromFile(new File(context.getCacheDir(), "cropped"));
    }
    /**
     * The result serves both as the file extension and as the MIME subtype. JPEG gives "jpeg", and
     * PNG or any other format gives "png".
     */
    public static String getMimeType(Bitmap.CompressFormat format) {
        Logger.i("getMimeType CompressFormat = " + format);
        switch (format) {
            case JPEG:
                return "jpeg";
            case PNG:
                return "png";
        }
        return "png";
    }


}
