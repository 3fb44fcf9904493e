/*
 * Drives PosterActivity's editing screens end to end. Each test taps a button, builds the activity
 * started for a result with open, acts in it, then passes each finished screen's result back up
 * the chain with relay. Finally it checks what the poster's iv_poster shows. The paths covered are
 * replacing a photo through gallery, size list and crop; backgrounds at cover size, a preset size
 * or a free crop; and a colour from the picker or handed over by a page. They also cover a gallery
 * answer without data, and back navigation.
 */
package com.norratra.covermaker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.norratra.covermaker.main.CropActivityTwo;
import com.norratra.covermaker.main.PosterActivity;
import com.norratra.covermaker.main.SelectImageTwoActivity;
import com.norratra.covermaker.slection.Main2Activity;
import com.norratra.covermaker.slection.NewCropImageActivity;
import com.norratra.covermaker.slection.SelectTumbSizeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EditingFlowTest {
    /**
     * Rebuilt in setUp for each test, so no layer or picture carries over between tests.
     */
    private PosterActivity poster;

    @Before
    public void setUp() throws Exception {
        // The web URLs must point at the local server before the editor's pages start loading.
        AppHost.start();
        poster = Robolectric.buildActivity(PosterActivity.class).setup().get();
    }

    @Test
    public void photoReplacedThroughGallerySizeAndCrop() throws Exception {
        File file = new File(poster.getCacheDir(), "pick.png");
        // A 400 x 300 opaque green PNG in the cache dir plays the picture the gallery returns.
        AppHost.writePicture(new FileOutputStream(file), 400, 300, 0xFF00FF00);

        poster.findViewById(R.id.btn_photo).performClick();
        Main2Activity main2 = open(poster, Main2Activity.class);
        assertTrue(main2.getIntent().getBooleanExtra("isFromEditing", false));
        main2.findViewById(R.id.btn_gallery).performClick();
        Intent gallery = shadowOf(main2).getNextStartedActivityForResult().intent;
        // The gallery answer is fed back by hand: the intent Main2Activity started, RESULT_OK and
        // a file URI of the picture.
        shadowOf(main2).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        SelectTumbSizeActivity size = open(main2, SelectTumbSizeActivity.class);
        ((RecyclerView) size.findViewById(R.id.rv_type_thumb)).getChildAt(3).performClick(); // 1280 x 720
        NewCropImageActivity crop = open(size, NewCropImageActivity.class);
        // Done finishes the crop screen with its result intent.
        crop.findViewById(R.id.buttonDone).performClick();

        // Captured before relaying, to compare with what Main2Activity finally hands the poster.
        Intent cropped = shadowOf(crop).getResultIntent();
        // Results go back innermost first, crop to size, size to Main2Activity, Main2Activity to
        // the poster, the order in which the screens finish.
        relay(size, crop);
        relay(main2, size);
        relay(poster, main2);
        Intent relayed = shadowOf(main2).getResultIntent();
        assertEquals(cropped.getStringExtra("STRING_I_NEED"), relayed.getStringExtra("STRING_I_NEED"));
        // xo carries the source picture's width, 400.
        assertEquals(400, cropped.getIntExtra("xo", 0));
        for (String key : new String[]{"x", "y", "xo", "yo"}) {
            assertEquals(key, cropped.getIntExtra(key, -1), relayed.getIntExtra(key, -2));
        }
        // The 1280 x 720 choice is 16:9; the largest 16:9 frame in 400 x 300 is 400 x 225, since
        // 400 * 9 / 16 = 225.
        Bitmap shown = shownPicture();
        assertEquals(400, shown.getWidth());
        assertEquals(225, shown.getHeight());
    }

    @Test
    public void backgroundAtCoverSize() {
        // Opens the background screen and taps the first grid image, which shows the image panel.
        SelectImageTwoActivity select = pickBackground();
        select.findViewById(R.id.btn_coverSize).performClick();
        // Cover size finishes the screen at once, so its result can go straight to the poster.
        Intent result = relay(poster, select);
        assertEquals("16:9", result.getStringExtra("ratio"));
        assertEquals("1280:720", result.getStringExtra("widthHeight"));
        assertEquals("Background", result.getStringExtra("profile"));
        // The shown picture is scaled to exactly the chosen size.
        assertEquals(1280, shownPicture().getWidth());
        assertEquals(720, shownPicture().getHeight());
    }

    @Test
    public void presetSizeAndFreeCropOfOtherSize() {
        SelectImageTwoActivity select = pickBackground();
        pickDesktopPreset(select);
        Intent result = relay(poster, select);
        assertEquals("16:9", result.getStringExtra("ratio"));
        assertEquals("1920:1080", result.getStringExtra("widthHeight"));
        assertEquals(1920, shownPicture().getWidth());

        select = pickBackground();
        select.findViewById(R.id.btn_otherSize).performClick();
        // Idling lets the size list lay out before the next tap reaches it.
        shadowOf(select.getMainLooper()).idle();
        select.findViewById(R.id.lay_otherSize).performClick();
        // The chosen background lives in a static field; it is read here, before the crop, to
        // compare sizes afterwards.
        Bitmap source = SelectImageTwoActivity.bitmap;
        CropActivityTwo crop = open(select, CropActivityTwo.class);
        // drag the free frame's bottom right corner (the picture's, fitted in the view) to the middle
        View view = crop.findViewById(R.id.cropImageView);
        // Fit-centre scale is the smaller ratio. For example, a 1000 x 500 view and an 800 x 800
        // picture give min(1.25, 0.625) = 0.625, a 500 x 500 image.
        float scale = Math.min((float) view.getWidth() / source.getWidth(), (float) view.getHeight() / source.getHeight());
        // The fitted picture's bottom-right corner in that example is ((1000 + 500) / 2, (500 +
        // 500) / 2) = (750, 500).
        float cx = (view.getWidth() + source.getWidth() * scale) / 2, cy = (view.getHeight() + source.getHeight() * scale) / 2;
        touch(view, MotionEvent.ACTION_DOWN, cx, cy);
        // Dragging that corner to the view's centre shrinks the free frame on both axes, hence the
        // under three-quarters checks below.
        touch(view, MotionEvent.ACTION_MOVE, view.getWidth() / 2f, view.getHeight() / 2f);
        touch(view, MotionEvent.ACTION_UP, view.getWidth() / 2f, view.getHeight() / 2f);
        crop.findViewById(R.id.buttonDone).performClick();
        relay(select, crop);
        // A free crop hands the poster an empty ratio.
        assertEquals("", relay(poster, select).getStringExtra("ratio"));
        // The poster shows the very bitmap held in the static field.
        assertSame(SelectImageTwoActivity.bitmap, shownPicture());
        assertTrue(shownPicture().getWidth() < source.getWidth() * 3 / 4);
        assertTrue(shownPicture().getHeight() < source.getHeight() * 3 / 4);
    }

    @Test
    public void colourAtCoverSize() {
        poster.findViewById(R.id.btn_background).performClick();
        SelectImageTwoActivity select = open(poster, SelectImageTwoActivity.class);
        // The positive button accepts the colour the picker opens with, unchanged.
        select.findViewById(R.id.btn_color).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(select.getMainLooper()).idle();
        assertEquals(View.VISIBLE, select.findViewById(R.id.image_container).getVisibility());
        select.findViewById(R.id.btn_coverSize).performClick();
        Intent result = relay(poster, select);
        assertEquals("Color", result.getStringExtra("profile"));
        // That colour fills the whole picture; the centre pixel of 1280 x 720 is sampled.
        assertEquals(0xFF4149B6, shownPicture().getPixel(640, 360));
        assertEquals(1280, shownPicture().getWidth());
    }

    @Test
    public void colourOfAPageAtPresetAndOtherSize() {
        // A page may hand over a colour through ongetPosition: both size options pass it on.
        SelectImageTwoActivity select = colourOfAPage();
        pickDesktopPreset(select);
        // The colour extra is the same lower-case hex string ongetPosition received.
        assertEquals("ff336699", relay(poster, select).getStringExtra("color"));
        // Centre pixel of the 1920 x 1080 picture.
        assertEquals(0xFF336699, shownPicture().getPixel(960, 540));

        select = colourOfAPage();
        select.findViewById(R.id.btn_otherSize).performClick();
        shadowOf(select.getMainLooper()).idle();
        select.findViewById(R.id.lay_otherSize).performClick();
        // For other size, the static bitmap is already filled with the page's colour before the
        // crop screen opens.
        assertEquals(0xFF336699, SelectImageTwoActivity.bitmap.getPixel(0, 0));
        CropActivityTwo crop = open(select, CropActivityTwo.class);
        crop.findViewById(R.id.buttonDone).performClick();
        relay(select, crop);
        assertEquals("ff336699", relay(poster, select).getStringExtra("color"));
    }

    @Test
    public void galleryWithoutDataAndBackLayers() {
        poster.findViewById(R.id.btn_background).performClick();
        SelectImageTwoActivity select = open(poster, SelectImageTwoActivity.class);
        select.findViewById(R.id.btn_gallery).performClick();
        Intent gallery = shadowOf(select).getNextStartedActivityForResult().intent;
        // RESULT_OK with a null data intent, as a gallery returning nothing would send.
        shadowOf(select).receiveResult(gallery, Activity.RESULT_OK, null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(select.getString(R.string.picUpImg), shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        // Back presses unwind one panel at a time: the first hides the size options, the second
        // the image panel, and neither finishes the screen.
        clickBackground(select);
        select.findViewById(R.id.btn_otherSize).performClick();
        View sizes = select.findViewById(R.id.lay_sizeOption), panel = select.findViewById(R.id.image_container);
        assertEquals(View.VISIBLE, sizes.getVisibility());
        select.onBackPressed();
        assertEquals(View.GONE, sizes.getVisibility());
        assertFalse(select.isFinishing());
        clickBackground(select);
        select.onBackPressed();
        assertEquals(View.GONE, panel.getVisibility());
        assertFalse(select.isFinishing());
        // Only the back button finishes the screen.
        select.findViewById(R.id.btn_bck).performClick();
        assertTrue(select.isFinishing());
    }

    private SelectImageTwoActivity pickBackground() {
        poster.findViewById(R.id.btn_background).performClick();
        SelectImageTwoActivity select = open(poster, SelectImageTwoActivity.class);
        clickBackground(select);
        return select;
    }

    private SelectImageTwoActivity colourOfAPage() {
        poster.findViewById(R.id.btn_background).performClick();
        SelectImageTwoActivity select = open(poster, SelectImageTwoActivity.class);
        // Hands over a colour as a page would, without tapping anything: position "0", type
        // "Color", the hex value and true.
        select.ongetPosition("0", "Color", "ff336699", true);
        return select;
    }

    /** Opens the size list and taps its first desktop size, 1920 x 1080. */
    private static void pickDesktopPreset(SelectImageTwoActivity select) {
        select.findViewById(R.id.btn_otherSize).performClick();
        shadowOf(select.getMainLooper()).idle();
        RecyclerView desk = (RecyclerView) select.findViewById(R.id.recylr_desk);
        View cell = desk.getChildAt(0);
        // getX and getY are relative to the list, so this is the cell's centre in the coordinates
        // the list's dispatchTouchEvent expects.
        float x = cell.getX() + cell.getWidth() / 2f, y = cell.getY() + cell.getHeight() / 2f;
        touch(desk, MotionEvent.ACTION_DOWN, x, y);
        touch(desk, MotionEvent.ACTION_UP, x, y);
    }

    private static void clickBackground(SelectImageTwoActivity select) {
        GridView grid = (GridView) select.findViewById(R.id.grid);
        // Position 0 and id 0 run the grid's item-click listener as a tap on the first image
        // would.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        assertEquals(View.VISIBLE, select.findViewById(R.id.image_container).getVisibility());
    }

    /** Builds the activity that "from" last started for a result. */
    private static <T extends Activity> T open(Activity from, Class<T> type) {
        // Robolectric removes the intent from its queue, so each started activity can be opened
        // only once.
        Intent intent = shadowOf(from).getNextStartedActivityForResult().intent;
        // Fails early if a different screen was started than the one the test expects.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Built with the caller's intent so the new screen sees all its extras.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Hands the finished activity's result to the one that started it, as Android would. */
    private static Intent relay(Activity to, Activity from) {
        assertTrue(from.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(from).getResultCode());
        Intent result = shadowOf(from).getResultIntent();
        // receiveResult finds the request code through the intent that was started, which is the
        // finished activity's own intent.
        shadowOf(to).receiveResult(from.getIntent(), Activity.RESULT_OK, result);
        return result;
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // The down time and event time are the same instant, and metaState is 0.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        // Returns the event to the pool once the view has handled it.
        event.recycle();
    }

    private Bitmap shownPicture() {
        // Assumes iv_poster holds a BitmapDrawable; any other drawable type would throw
        // ClassCastException.
        return ((BitmapDrawable) ((ImageView) poster.findViewById(R.id.iv_poster)).getDrawable()).getBitmap();
    }
}
