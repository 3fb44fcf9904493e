/*
 * Builds a poster in a FrameLayout. The base picture from the "STRING_I_NEED" extra fills
 * ivPoster, and each sticker or bitmap added later is stacked on top as a new centred ImageView. A
 * pager with one StickerFragment per category sends stickers back through onSnapFilter. The two
 * buttons start Main2Activity or SelectImageTwoActivity for a result, and onActivityResult uses
 * the request code to choose how the base picture is replaced.
 */
package com.norratra.covermaker.main;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.norratra.covermaker.R;
import com.norratra.covermaker.slection.Main2Activity;
import com.norratra.covermaker.sticker_fragment.GetSnapListener;
import com.norratra.covermaker.sticker_fragment.StickerFragment;
import com.norratra.covermaker.sticker_fragment.ViewPagerAdapter;
import com.norratra.covermaker.util.Font;
import com.norratra.covermaker.utility.ImageUtils;

import java.io.File;
import java.io.InputStream;

/**
 * The poster editor: the picture of "STRING_I_NEED", with stickers and web shapes added on top as
 * layers. "Photo" replaces the picture through Main2Activity; "Background" makes a new one through
 * SelectImageTwoActivity.
 */
public class PosterActivity extends AppCompatActivity implements GetSnapListener {
    /**
     * Request codes that onActivityResult uses to tell the two replies apart.
     */
    private static final int REPLACE_PHOTO = 1;
    private static final int SELECT_BACKGROUND = 2;
    /** The category names that StickerFragment knows, in the order of main.Constants.Imageid_st1..22. */
    private static final String[] STICKER_CATEGORIES = {"sale", "offer", "banner", "sports", "ribbon",
            "birth", "decorat", "party", "music", "festival", "love", "college", "circle", "coffee",
            "cares", "nature", "word", "hallow", "animal", "cartoon", "white", "shapes"};

    public ProgressBar progressBar;
    FrameLayout poster;
    ImageView ivPoster;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_poster);
        poster = (FrameLayout) findViewById(R.id.poster);
        ivPoster = (ImageView) findViewById(R.id.iv_poster);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Without the extra, showPicture returns at once and the base picture stays empty.
        showPicture(getIntent().getStringExtra("STRING_I_NEED"));

        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        // Each page gets its category as the "categoryName" argument and as its tab title, so the
        // tab order follows STICKER_CATEGORIES.
        for (String name : STICKER_CATEGORIES) {
            StickerFragment fragment = new StickerFragment();
            Bundle args = new Bundle();
            args.putString("categoryName", name);
            fragment.setArguments(args);
            adapter.addFragment(fragment, name);
        }
        new Font(this).addingFragmentInViewPager(adapter, (ViewPager) findViewById(R.id.viewPager),
                (TabLayout) findViewById(R.id.tabs));

        findViewById(R.id.btn_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PosterActivity.this, Main2Activity.class);
                intent.putExtra("isFromEditing", true);
                startActivityForResult(intent, REPLACE_PHOTO);
            }
        });
        findViewById(R.id.btn_background).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(PosterActivity.this, SelectImageTwoActivity.class), SELECT_BACKGROUND);
            }
        });
    }

    /** Shows the picture of a content or file uri, or of a file path. */
    private void showPicture(String picture) {
        if (picture == null) {
            return;
        }
        Uri uri = picture.contains("://") ? Uri.parse(picture) : Uri.fromFile(new File(picture));
        try {
            InputStream in = getContentResolver().openInputStream(uri);
            // The picture is decoded at full size and not turned by EXIF; data that isn't a
            // picture decodes to null, which clears the view.
            ivPoster.setImageBitmap(BitmapFactory.decodeStream(in));
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled screen or a reply without data leaves the poster unchanged.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == REPLACE_PHOTO) {
            showPicture(data.getStringExtra("STRING_I_NEED"));
        } else if (requestCode == SELECT_BACKGROUND) {
            ivPoster.setImageBitmap(backgroundPicture(data));
        }
    }

    /** The picture that SelectImageTwoActivity's result describes. */
    private Bitmap backgroundPicture(Intent data) {
        // An empty ratio means the picture is already in SelectImageTwoActivity's static bitmap
        // field; otherwise the extras describe a picture to build here.
        if (data.getStringExtra("ratio").isEmpty()) {
            return SelectImageTwoActivity.bitmap;
        }
        // widthHeight holds "width:height", e.g. "1280:720" gives a 1280 x 720 picture.
        String[] widthHeight = data.getStringExtra("widthHeight").split(":");
        int width = Integer.parseInt(widthHeight[0]);
        int height = Integer.parseInt(widthHeight[1]);
        String profile = data.getStringExtra("profile");
        // getIdentifier resolves the name at run time and gives 0 for an unknown name; only the
        // texture and plain cases use the id.
        int drawableId = getResources().getIdentifier(data.getStringExtra("backgroundName"), "drawable", getPackageName());
        if ("Color".equals(profile)) {
            Bitmap picture = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            // The color extra is a hex code without its hash, e.g. "ff0000" becomes "#ff0000" for
            // Color.parseColor.
            picture.eraseColor(Color.parseColor("#" + data.getStringExtra("color")));
            return picture;
        } else if ("Texture".equals(profile)) {
            return ImageUtils.getTiledBitmap(this, drawableId, width, height);
        }
        // Any profile other than Color or Texture stretches the drawable to exactly width x
        // height, so its shape can change.
        return Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), drawableId), width, height, true);
    }

    /** Adds the bitmap as a new layer above the picture. */
    public void setBitmap(Bitmap bitmap) {
        ImageView layer = new ImageView(this);
        layer.setImageBitmap(bitmap);
        addLayer(layer);
    }

    /** Adds the sticker drawable named image as a new layer; its tag keeps colorName. */
    @Override
    public void onSnapFilter(String image, String colorName, String bitmap) {
        // An unknown sticker name gives resource id 0, so the layer added shows nothing.
        ImageView layer = new ImageView(this);
        layer.setImageResource(getResources().getIdentifier(image, "drawable", getPackageName()));
        layer.setTag(colorName);
        addLayer(layer);
    }

    private void addLayer(ImageView layer) {
        // Each layer is added last, so it draws above all earlier ones, and it keeps its own size,
        // centred on the poster.
        poster.addView(layer, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER));
    }
}
