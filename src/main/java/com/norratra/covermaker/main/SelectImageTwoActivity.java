/*
 * Lets the user pick a cover background and an output size, then returns that choice to the
 * activity that started it as result extras. A tabbed ViewPager shows the background sources. A
 * pick is reported through ongetPosition, which the colour picker also calls; it stores
 * backgroundName, profile and colorHex and slides the size panel in. The cover-size button returns
 * a fixed 16:9 result at once, while the other-size button opens a SizeListFragment whose choice
 * arrives in ongetSizeOptions. Camera and gallery images, and preset backgrounds when no size item
 * is given, are decoded into the static bitmap and passed through CropActivityTwo; its result
 * makes this activity return the stored selection.
 */
package com.norratra.covermaker.main;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norratra.covermaker.R;
import com.norratra.covermaker.adapter.ViewPagerAdapter;
import com.norratra.covermaker.sticker_fragment.SizeListFragment;
import com.norratra.covermaker.utility.ImageUtils;
import com.norratra.covermaker.utility.SlowScroller;

import it.neokree.materialtabs.MaterialTab;
import it.neokree.materialtabs.MaterialTabHost;
import it.neokree.materialtabs.MaterialTabListener;

import java.io.File;
import java.lang.reflect.Field;

import yuku.ambilwarna.AmbilWarnaDialog;

/**
 * Implements the tab, click, background and size callbacks itself, so the tabs, the pager adapter
 * (built with this activity) and the size fragment all report into this one instance.
 */
public class SelectImageTwoActivity extends AppCompatActivity implements
        MaterialTabListener, View.OnClickListener, OnGetImageOnTouch, GetSizeDetailsSelect {
    /**
     * Request codes that onActivityResult uses to tell the camera, gallery and crop results apart;
     * results with any request code are also passed to the current pager fragment.
     */
    private static final int SELECT_PICTURE_FROM_CAMERA = 9062;
    private static final int SELECT_PICTURE_FROM_GALLERY = 9072;
    private static final int OPEN_CUSTOM_ACITIVITY = 4;
    MaterialTabHost tabHost;
    ViewPager pager;
    ViewPagerAdapter adapter;
    /**
     * Screen size in pixels, used as the target size whenever an image is decoded, tiled or
     * resized.
     */
    float screenHeight, screenWidth;
    private Typeface ttf, ttfHeader;
    private Animation animSlideUp, animSlideDown;
    LinearLayout image_container;
    /**
     * temp.jpg in external storage; the camera writes its photo here, and onActivityResult reads
     * the same path back.
     */
    File f;
    RelativeLayout btn_coverSize, btn_otherSize;

    /**
     * Start colour of the colour picker; updateColor replaces it, so the picker reopens on the
     * last accepted colour.
     */
    private int bColor = Color.parseColor("#4149b6");
    /**
     * Selection state copied into every result bundle; ongetPosition sets all three, and the
     * camera and gallery paths overwrite profile with Temp_Path.
     */
    String backgroundName = "0";
    String hex = "", colorHex = "";
    String profile = "";
    /**
     * Static, so it outlives this instance; it holds the image last decoded or generated, set just
     * before CropActivityTwo is started, and onDestroy does not clear it.
     */
    public static Bitmap bitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the status bar; the action bar is hidden separately two lines below.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_select_image);
        getSupportActionBar().hide();

        // Typefaces and animations are fetched once here and reused on every show and hide of
        // image_container.
        ttf = Constants.getTextTypeface(this);
        ttfHeader = Constants.getHeaderTypeface(this);
        animSlideUp = Constants.getAnimUp(this);
        animSlideDown = Constants.getAnimDown(this);

        image_container = (LinearLayout) findViewById(R.id.image_container);
        btn_coverSize = (RelativeLayout) findViewById(R.id.btn_coverSize);
        btn_otherSize = (RelativeLayout) findViewById(R.id.btn_otherSize);

        btn_coverSize.setOnClickListener(this);
        btn_otherSize.setOnClickListener(this);

        DisplayMetrics dimension = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dimension);
        screenWidth = dimension.widthPixels;
        screenHeight = dimension.heightPixels;

        // Created here as well as in the camera click, so f is never null when onActivityResult
        // reads a camera result.
        f = new File(Environment.getExternalStorageDirectory(), "temp.jpg");

        ((TextView) findViewById(R.id.txt_appname)).setTypeface(ttfHeader);
        ((TextView) findViewById(R.id.txt1)).setTypeface(ttf);
        ((TextView) findViewById(R.id.txt2)).setTypeface(ttf);
        ((TextView) findViewById(R.id.txt3)).setTypeface(ttf);
        ((TextView) findViewById(R.id.txt4)).setTypeface(ttf);
        ((TextView) findViewById(R.id.txt5)).setTypeface(ttf);

        // Must be found before any click, back press or size callback, since all of them read or
        // set its visibility.
        lay_sizeOption = (RelativeLayout) findViewById(R.id.lay_sizeOption);
        initUI();
    }

    /**
     * Builds the pager and one tab per adapter page, and keeps them in step both ways: a swipe
     * selects the tab in the listener below, and a tab tap moves the pager in onTabSelected.
     */
    private void initUI() {
        tabHost = (MaterialTabHost) this.findViewById(R.id.tabHost);
        pager = (ViewPager) this.findViewById(R.id.pager);
        adapter = new ViewPagerAdapter(SelectImageTwoActivity.this,
                getSupportFragmentManager());
        adapter.notifyDataSetChanged();
        pager.setAdapter(adapter);
        // Swaps in the slower scroller before any page change can run.
        changePagerScroller();

        pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onPageSelected(int tabposition) {
                tabHost.setSelectedNavigationItem(tabposition);
                // A page change hides the size panel if it is showing, so a choice made on one tab
                // does not stay open over another.
                if (image_container.getVisibility() == View.VISIBLE) {
                    image_container.startAnimation(animSlideDown);
                    image_container.setVisibility(View.GONE);
                }
            }
        });

        // Tabs are added in adapter order, so a tab's position equals its page index, which
        // onTabSelected relies on.
        for (int i = 0; i < adapter.getCount(); i++) {
            tabHost.addTab(tabHost.newTab().setText(adapter.getPageTitle(i))
                    .setTabListener(this));
        }
    }


    // Replaces the pager's private scroller via reflection to slow page transitions.
    private void changePagerScroller() {
        try {
            Field mScroller;
            mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            // If the field can't be found or set, the exception is only logged and the default
            // scroller stays, so paging still works at normal speed.
            mScroller.set(pager, new SlowScroller(pager.getContext()));
        } catch (Exception e) {
            Log.e("texting", "error of change scroller ", e);
        }
    }

    /**
     * Smooth-scrolls to the page with the tab's index; the null check skips the move once
     * onDestroy has cleared pager.
     */
    @Override
    public void onTabSelected(MaterialTab tab) {
        if (pager != null)
            pager.setCurrentItem(tab.getPosition(), true);
    }

    @Override
    public void onTabReselected(MaterialTab tab) {

    }

    @Override
    public void onTabUnselected(MaterialTab tab) {

    }

    /**
     * Handles the buttons of this screen; only btn_coverSize and btn_otherSize are given this
     * listener in onCreate.
     */
    @SuppressLint("WrongConstant")
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_camera:
                // EXTRA_OUTPUT makes the camera write the full photo to f, so the result may come
                // back without data; that is why onActivityResult exempts this code from its
                // null-data check and reads f.
                Intent intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                f = new File(Environment.getExternalStorageDirectory(),
                        "temp.jpg");
                intent.putExtra(MediaStore.EXTRA_OUTPUT,
                        Uri.fromFile(f));
                startActivityForResult(intent, SELECT_PICTURE_FROM_CAMERA);
                overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
                break;

            case R.id.btn_gallery:
                // ACTION_PICK for any image type, shown in a chooser; the picked Uri comes back as
                // data.getData().
                Intent galleryIntent = new Intent();
                galleryIntent.setType("image/*");
                galleryIntent.setAction(Intent.ACTION_PICK);
                startActivityForResult(Intent.createChooser(galleryIntent,
                        getString(R.string.select_picture)), SELECT_PICTURE_FROM_GALLERY);
                overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
                break;

            case R.id.btn_bck:
                onBackPressed();
                break;

            case R.id.btn_color:
                // The picker opens on bColor; only OK changes state, through updateColor, and
                // cancel leaves the stored colour as it was.
                AmbilWarnaDialog dialog = new AmbilWarnaDialog(this, bColor, new AmbilWarnaDialog.OnAmbilWarnaListener() {
                    @Override
                    public void onOk(AmbilWarnaDialog dialog, int color) {
                        updateColor(color);
                    }

                    @Override
                    public void onCancel(AmbilWarnaDialog dialog) {
                    }
                });
                dialog.show();
                break;

            // Returns at once with ratio 16:9 and a 1280:720 size, using whatever selection
            // ongetPosition last stored.
            case R.id.btn_coverSize:
                image_container.startAnimation(animSlideDown);
                image_container.setVisibility(View.GONE);
                callActivity("16:9");
                break;

            // Keeps the activity open and shows the size list in lay_sizeOption; the chosen size
            // arrives in ongetSizeOptions.
            case R.id.btn_otherSize:
                image_container.startAnimation(animSlideDown);
                image_container.setVisibility(View.GONE);
                lay_sizeOption.setVisibility(View.VISIBLE);
                showFragment(new SizeListFragment());
                break;
        }
    }


    /**
     * Panel that holds lay_container; its visibility decides what onBackPressed closes first.
     */
    RelativeLayout lay_sizeOption;
    /**
     * Replaces whatever lay_container holds under the tag "fragment", so repeated taps swap in a
     * fresh list rather than stacking; it is not put on the back stack, so onBackPressed closes it
     * by hiding the panel.
     */
    private void showFragment(Fragment fragment) {
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.lay_container, fragment, "fragment")
                .commit();
    }

    /**
     * Each press closes one layer, innermost first: the size list, then the selection panel, and
     * only then the activity itself.
     */
    @SuppressLint("WrongConstant")
    @Override
    public void onBackPressed() {
        if (lay_sizeOption.getVisibility() == View.VISIBLE) {
            lay_sizeOption.setVisibility(View.GONE);
        } else if (image_container.getVisibility() == View.VISIBLE) {
            image_container.startAnimation(animSlideDown);
            image_container.setVisibility(View.GONE);
        } else {
            finish();
            overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
        }
    }

    /**
     * Packs the stored selection under the keys ratio, backgroundName, profile, color and
     * widthHeight and finishes with RESULT_OK; widthHeight is always 1280:720, whatever ratio is
     * passed.
     */
    private void callActivity(String ratio) {
        Bundle bundle = new Bundle();
        bundle.putString("ratio", ratio);
        bundle.putString("backgroundName", backgroundName);
        bundle.putString("profile", profile);
        bundle.putString("color", colorHex);
        bundle.putString("widthHeight", "1280:720");
        Intent returnIntent = new Intent();
        returnIntent.putExtras(bundle);
        setResult(RESULT_OK, returnIntent);
        finish();
        overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
    }

     /**
      * Receives a background choice; with visibleflag true it stores the three values that the
      * later result bundles read and slides the size panel in.
      */
     @SuppressLint("WrongConstant")
     @Override
     public void ongetPosition(String backgroundName, String profile, String hex,
                          boolean visibleflag) {
         // When visibleflag is false the panel is only hidden. The previously stored
         // backgroundName, profile and colorHex are kept.
         if (visibleflag) {
             this.backgroundName = backgroundName;
             this.profile = profile;
             this.colorHex = hex;
             // Made visible before the slide-up starts, so the animation runs on a visible view.
             image_container.setVisibility(View.VISIBLE);
             image_container.startAnimation(animSlideUp);
         } else {
             image_container.startAnimation(animSlideDown);
             image_container.setVisibility(View.GONE);
         }
     }

    /**
     * Drops the references to views, typefaces, adapter and animations; errors raised during this
     * cleanup are printed and swallowed so destruction still completes.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            tabHost = null;
            pager = null;
            ttf = null;
            ttfHeader = null;
            adapter = null;
            animSlideUp = null;
            animSlideDown = null;
            image_container = null;
            btn_coverSize = null;
            btn_otherSize = null;
            System.gc();
            Runtime.getRuntime().gc();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Every result is first passed to the current pager fragment, then this activity handles its
     * own request codes, and only when resultCode is RESULT_OK.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        // Forwards only once the pager has child pages; currentFragment can still be null, so it
        // is checked before the call.
        if (pager.getChildCount() != 0) {
            if (adapter.currentFragment(pager.getCurrentItem()) != null)
                adapter.currentFragment(pager.getCurrentItem()).onActivityResult(requestCode,
                        resultCode, data);
        }
        if (resultCode == RESULT_OK) {
            // A null data result shows the picUpImg dialog for every request code except camera
            // and crop, so a gallery pick with no data, and also a fragment's own request code
            // with no data, both end here.
            if ((data == null) && (requestCode != SELECT_PICTURE_FROM_CAMERA && requestCode != OPEN_CUSTOM_ACITIVITY)) {
                CharSequence strMessage = Constants
                        .getSpannableString(this, Typeface.DEFAULT,
                                R.string.picUpImg);
                CharSequence strOk = Constants.getSpannableString(this,
                        Typeface.DEFAULT, R.string.ok);
                android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(
                        this, android.R.style.Theme_DeviceDefault_Dialog)
                        .setMessage(strMessage)
                        .setPositiveButton(strOk,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        dialog.cancel();
                                    }
                                }).create();
                // The dialog's window animation is set on its attributes before show so the entry
                // animation applies.
                alertDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_;
                alertDialog.show();
            } else {
                if (requestCode == SELECT_PICTURE_FROM_GALLERY) {
                    try {
                        // Decoded to fit the screen; profile becomes Temp_Path, which the crop
                        // result later returns. A null bitmap does nothing, and decode exceptions
                        // are printed and swallowed.
                        bitmap = Constants.getBitmapFromUri(this,
                                data.getData(), screenWidth, screenHeight);
                        if (bitmap != null) {
                            Intent customGalleryIntent = new Intent(this, CropActivityTwo.class);
                            profile = "Temp_Path";
                            customGalleryIntent.putExtra("value", "user_image");
                            customGalleryIntent.putExtra("profile", "Temp_Path");
                            startActivityForResult(customGalleryIntent, OPEN_CUSTOM_ACITIVITY);
                            overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                if (requestCode == SELECT_PICTURE_FROM_CAMERA) {
                    try {
                        // Same flow as the gallery branch, but the image is read from the file the
                        // camera wrote to f.
                        bitmap = Constants.getBitmapFromUri(this, Uri.fromFile(f), screenWidth, screenHeight);
                        if (bitmap != null) {
                            Intent customGalleryIntent = new Intent(this, CropActivityTwo.class);
                            profile = "Temp_Path";
                            customGalleryIntent.putExtra("value", "user_image");
                            customGalleryIntent.putExtra("profile", "Temp_Path");
                            startActivityForResult(customGalleryIntent, OPEN_CUSTOM_ACITIVITY);
                            overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // The crop step has finished, so the stored selection is returned with an empty
                // ratio and no widthHeight, unlike callActivity and ongetSizeOptions.
                if (requestCode == OPEN_CUSTOM_ACITIVITY) {
                    Bundle bundle = new Bundle();
                    bundle.putString("profile", profile);
                    bundle.putString("backgroundName", backgroundName);
                    // colorHex is the chosen colour, which ongetPosition sets, as in callActivity.
                    bundle.putString("color", colorHex);
                    bundle.putString("ratio", "");
                    Intent returnIntent = new Intent();
                    returnIntent.putExtras(bundle);
                    setResult(RESULT_OK, returnIntent);
                    finish();
                }
            }
        }
    }

    /**
     * Stores the colour and turns it into hex with Integer.toHexString, which keeps the alpha
     * byte: the opaque 0xFF4149B6 gives "ff4149b6". It is then passed on as a selection with
     * backgroundName "0" and profile "Color".
     */
    private void updateColor(int color) {
        bColor = color;
        hex = Integer.toHexString(bColor);
        ongetPosition("0", "Color", hex, true);
    }

    /**
     * Builds a screen-sized bitmap for the stored selection and opens CropActivityTwo with it;
     * profile picks the branch: Color, Texture, or a drawable named by backgroundName.
     */
    @SuppressLint("WrongConstant")
    private void callOtherSize() {
        if (profile.equals("Color")) {
            // A 600x400 solid fill, resized to the screen; colorHex from updateColor, e.g.
            // "ff4149b6", becomes the colour "#ff4149b6".
            Bitmap image = Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888);
            image.eraseColor(Color.parseColor("#" + colorHex));
            bitmap = Constants.resizeBitmap(image, (int) screenWidth,
                    (int) screenHeight);
            Intent main = new Intent(this, CropActivityTwo.class);
            main.putExtra("value", "image");
            main.putExtra("backgroundName", "0");
            main.putExtra("profile", "Color");
            startActivityForResult(main, OPEN_CUSTOM_ACITIVITY);
            overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
        } else if (profile.equals("Texture")) {
            // The drawable is looked up by name and tiled to screen size; a null result starts
            // nothing and, unlike the branch below, shows no toast.
            bitmap = ImageUtils.getTiledBitmap(this,
                    getResources().getIdentifier(backgroundName, "drawable",
                            getPackageName()), (int) screenWidth, (int) screenHeight);
            if (bitmap != null) {
                Intent main = new Intent(this, CropActivityTwo.class);
                main.putExtra("value", "image");
                main.putExtra("backgroundName", backgroundName);
                main.putExtra("profile", "Texture");
                startActivityForResult(main, OPEN_CUSTOM_ACITIVITY);
                overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
            }
        } else {
            // Only an empty name is stopped here; the default "0" goes on to the lookup.
            if (backgroundName.equals("")) {
                Toast.makeText(this,
                        getResources().getString(R.string.error_pic),
                        Toast.LENGTH_SHORT).show();
            } else {
                try {
                    // The drawable is looked up by name, decoded and resized; a null bitmap, any
                    // exception and an OutOfMemoryError all end in the same error toast.
                    bitmap = Constants.resizeBitmap(BitmapFactory.decodeResource(getResources(),
                            this.getResources().getIdentifier(backgroundName, "drawable",
                                    this.getPackageName())), (int) screenWidth, (int) screenHeight);
                    if (bitmap != null) {
                        Intent main = new Intent(this, CropActivityTwo.class);
                        main.putExtra("value", "image");
                        main.putExtra("backgroundName", backgroundName);
                        main.putExtra("profile", profile);
                        startActivityForResult(main, OPEN_CUSTOM_ACITIVITY);
                        overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
                    } else {
                        Toast.makeText(this, getResources().getString(R.string.error_pic),
                                Toast.LENGTH_SHORT).show();
                    }
                } catch (OutOfMemoryError | Exception e) {
                    Toast.makeText(this, getResources().getString(R.string.error_pic),
                            Toast.LENGTH_SHORT).show();
                }
            }
        }
    }


    /**
     * Hides the size list first in every case; a non-null item returns its reduced ratio, exact
     * size and loadUserFrame true, while a null item goes to the crop flow in callOtherSize.
     */
    @SuppressLint("WrongConstant")
    @Override
    public void ongetSizeOptions(ThumbnailSize item) {
        lay_sizeOption.setVisibility(View.GONE);
        if (item != null) {
            // For 1280x720, gcd is 80, so ratioIs is "16:9"; for 1080x1080, gcd is 1080, so
            // ratioIs is "1:1".
            int h = gcd(item.width, item.height);
            String ratioIs = item.width / h + ":" + item.height / h;

            Bundle bundle = new Bundle();
            bundle.putString("ratio", ratioIs);
            bundle.putString("backgroundName", backgroundName);
            bundle.putString("profile", profile);
            bundle.putString("color", colorHex);
            bundle.putBoolean("loadUserFrame", true);
            bundle.putString("widthHeight", item.width + ":" + item.height);
            Intent returnIntent = new Intent();
            returnIntent.putExtras(bundle);
            setResult(RESULT_OK, returnIntent);
            finish();
            overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
        } else {
            callOtherSize();
        }
    }

    /**
     * Euclid's method by recursion: gcd(1280, 720) -> gcd(720, 560) -> gcd(560, 160) -> gcd(160,
     * 80) -> gcd(80, 0) = 80.
     */
    int gcd(int p, int q) {
        if (q == 0) return p;
        return gcd(q, p % q);
    }
}
