/*
 * Robolectric tests of PosterActivity's sticker and shape pages. One builds the editor from the
 * crop screen's Done and checks the picture, the 77 tabs and their font. The others open ViewPager
 * pages, wait for grids that load from the local web service, page through their lists, reload
 * them by broadcast, and tap items to add poster layers. page selects a position without animation
 * and idles the main looper so the fragment's view exists. loadedGrid then waits through
 * AppHost.idleUntil until the grid has an adapter.
 */
package com.norratra.covermaker;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.norratra.covermaker.main.PosterActivity;
import com.norratra.covermaker.slection.NewCropImageActivity;
import com.norratra.covermaker.sticker_fragment.ShapesFragment;
import com.norratra.covermaker.sticker_fragment.ViewPagerAdapter;
import com.norratra.covermaker.util.Constants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLegacyTypeface;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EditorTest {
    /**
     * Built inside each test, since each starts the editor from a different intent.
     */
    private PosterActivity poster;

    @Before
    public void setUp() throws Exception {
        AppHost.start();
    }

    private View page(int position) {
        ViewPager pager = (ViewPager) poster.findViewById(R.id.viewPager);
        // No animation, so the switch takes effect as soon as the looper idles.
        pager.setCurrentItem(position, false);
        shadowOf(Looper.getMainLooper()).idle();
        // The adapter's fragment for that position provides the page's view.
        return ((ViewPagerAdapter) pager.getAdapter()).getItem(position).getView();
    }

    private GridView loadedGrid(int position) throws Exception {
        final GridView grid = (GridView) page(position).findViewById(R.id.grid_view);
        AppHost.idleUntil(() -> grid.getAdapter() != null);
        return grid;
    }

    private static String last(GridView grid) {
        // The last item is read as a String; an empty adapter would ask for index -1.
        return (String) grid.getAdapter().getItem(grid.getAdapter().getCount() - 1);
    }

    @Test
    public void cropOpensEditorWithPictureAndTabs() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        File source = new File(app.getCacheDir(), "source.png");
        // A 160 x 90 red picture is already 16:9, so a 16 by 9 frame keeps all of it.
        AppHost.writePicture(new FileOutputStream(source), 160, 90, Color.RED);
        Intent crop = new Intent(app, NewCropImageActivity.class).putExtra("STRING_I_NEED", source.getPath())
                .putExtra("w", 16).putExtra("h", 9).putExtra("clickFlag", 2);
        NewCropImageActivity cropper = Robolectric.buildActivity(NewCropImageActivity.class, crop).setup().get();
        cropper.findViewById(R.id.buttonDone).performClick();
        // Done starts the editor as a plain activity, so its intent is taken from
        // getNextStartedActivity.
        Intent next = shadowOf(cropper).getNextStartedActivity();
        poster = Robolectric.buildActivity(PosterActivity.class, next).setup().get();

        Bitmap shown = ((BitmapDrawable) ((ImageView) poster.findViewById(R.id.iv_poster)).getDrawable()).getBitmap();
        assertEquals(160, shown.getWidth());
        // The centre pixel is checked as near-red within a margin rather than exactly.
        assertTrue(Color.red(shown.getPixel(80, 45)) > 240 && Color.green(shown.getPixel(80, 45)) < 16);
        TabLayout tabs = (TabLayout) poster.findViewById(R.id.tabs);
        // 77 tabs in all, spot-checked at the first, last and a few boundary positions.
        assertEquals(77, tabs.getTabCount());
        String[] expected = {"sale", "shapes", "Offer Banners", "Shapes", "Tree", "Tool"};
        int[] at = {0, 21, 22, 46, 74, 76};
        for (int i = 0; i < at.length; i++) {
            assertEquals(expected[i], tabs.getTabAt(at[i]).getText().toString());
        }
        // The tab strip is the layout's first child, holding one view per tab; each tab's TextView
        // is found by type.
        ViewGroup strip = (ViewGroup) tabs.getChildAt(0);
        for (int i = 0; i < 77; i++) {
            ViewGroup tab = (ViewGroup) strip.getChildAt(i);
            for (int j = 0; j < tab.getChildCount(); j++) {
                if (tab.getChildAt(j) instanceof TextView) {
                    // The legacy typeface shadow keeps the asset name as the font family.
                    ShadowLegacyTypeface font = Shadow.extract(((TextView) tab.getChildAt(j)).getTypeface());
                    assertEquals("anita_semi_square.ttf", font.getFontDescription().getFamilyName());
                }
            }
        }
    }

    @Test
    public void shapesPageLoadsPagesAndTapAddsLayer() throws Exception {
        poster = Robolectric.buildActivity(PosterActivity.class, new Intent()).setup().get();
        final GridView offers = loadedGrid(22);
        // Offer Banners' first page holds 12 pictures.
        assertEquals(12, offers.getAdapter().getCount());
        assertTrue(last(offers).endsWith("/offer_banners/12.png"));
        // Kept to prove later pages are appended to the same adapter instead of a new one.
        Object adapter = offers.getAdapter();
        // The grid reports its end: the next page loads in the background, and reaches the grid's
        // list only on the main thread.
        ViewPager pager = (ViewPager) poster.findViewById(R.id.viewPager);
        ((ShapesFragment) ((ViewPagerAdapter) pager.getAdapter()).getItem(22)).onScroll(offers, 0, 12, 12);
        // SERIAL_EXECUTOR runs tasks one after another, so this empty task finishes only after the
        // background load queued before it.
        FutureTask<Void> loaded = new FutureTask<>(() -> null);
        AsyncTask.SERIAL_EXECUTOR.execute(loaded);
        loaded.get(10, TimeUnit.SECONDS);
        // The load is done but the main looper hasn't run yet, so the grid still shows 12.
        assertEquals(12, offers.getAdapter().getCount());
        // Idling delivers page 2, giving 12 + 8 = 20.
        AppHost.idleUntil(() -> offers.getAdapter().getCount() == 20);
        assertSame(adapter, offers.getAdapter());
        assertTrue(last(offers).endsWith("/offer_banners/20.png"));

        // Pages made now start their own lists; Offer Banners goes on to its page 2, which is empty.
        final TextView sale = (TextView) page(23).findViewById(R.id.tv_data_not_found);
        // Page 23, now made, finishes its own first load and finds nothing.
        AppHost.idleUntil(() -> "No Data Found.".equals(sale.getText().toString()));
        // Selecting the last item asks for page 2, which is empty, so the load-more view hides and
        // the count stays 20.
        offers.setSelection(19);
        final View loadMore = ((View) offers.getParent()).findViewById(R.id.tv_load_more);
        AppHost.idleUntil(() -> loadMore.getVisibility() == View.GONE);
        assertEquals(20, offers.getAdapter().getCount());

        GridView shapes = loadedGrid(46);
        // The Shapes page lists five pictures.
        assertEquals(5, shapes.getAdapter().getCount());
        assertTrue(last(shapes).endsWith("/shapes/5.png"));
        // selectShape is static, so it is reset here so that the count after one tap is exactly 1.
        ShapesFragment.selectShape = 0;
        // The poster already has two children, so the tapped shape becomes the third layer.
        shapes.performItemClick(shapes.getChildAt(2), 2, 2);
        final FrameLayout layers = (FrameLayout) poster.findViewById(R.id.poster);
        AppHost.idleUntil(() -> layers.getChildCount() == 3);
        Bitmap layer = ((BitmapDrawable) ((ImageView) layers.getChildAt(2)).getDrawable()).getBitmap();
        // Item 2 is the third picture, 3.png, compared by its first pixel against the file the
        // server sends.
        assertEquals(BitmapFactory.decodeFile("stubs/web/shapes/shapes/3.png").getPixel(0, 0), layer.getPixel(0, 0));
        assertEquals(1, ShapesFragment.selectShape);
        // Offer Banners' view, made again, starts its fresh list at the first page.
        GridView again = loadedGrid(22);
        assertEquals(12, again.getAdapter().getCount());
        assertTrue(last(again).endsWith("/offer_banners/12.png"));

        // With the default network inactive, page 74 shows the no-connection text instead of
        // loading.
        shadowOf((ConnectivityManager) poster.getSystemService(Context.CONNECTIVITY_SERVICE)).setDefaultNetworkActive(false);
        TextView tree = (TextView) page(74).findViewById(R.id.tv_data_not_found);
        assertEquals(poster.getString(R.string.no_internet_connection), tree.getText().toString());
    }

    @Test
    public void registerBroadcastReloadsPage() throws Exception {
        poster = Robolectric.buildActivity(PosterActivity.class, new Intent()).setup().get();
        final GridView offers = loadedGrid(22);
        // Selecting item 11, the last of 12, pulls page 2 and brings the count to 20.
        offers.setSelection(11);
        AppHost.idleUntil(() -> offers.getAdapter().getCount() == 20);
        final Object first = offers.getAdapter();
        // The broadcast makes the page reload with a new adapter holding only the first 12.
        poster.sendBroadcast(new Intent(Constants.REGISTER_BROADCAST));
        AppHost.idleUntil(() -> offers.getAdapter() != first);
        assertEquals(12, offers.getAdapter().getCount());
        // The reloaded grid pages on to every picture once.
        offers.setSelection(11);
        AppHost.idleUntil(() -> offers.getAdapter().getCount() >= 20);
        assertEquals(20, offers.getAdapter().getCount());
        // Item i must end with i + 1, so no picture is repeated or skipped after the reload.
        for (int i = 0; i < 20; i++) {
            assertTrue(((String) offers.getAdapter().getItem(i)).endsWith("/offer_banners/" + (i + 1) + ".png"));
        }

        // Only the pages whose views exist (45 to 47 once 46 is selected) still listen.
        page(46);
        // Three receivers remain, so pages whose views were destroyed, 22 among them, have
        // unregistered.
        assertEquals(3, shadowOf(poster.getApplication())
                .getReceiversForIntent(new Intent(Constants.REGISTER_BROADCAST)).size());
    }

    @Test
    public void stickerTapAddsLayerWithColour() throws Exception {
        poster = Robolectric.buildActivity(PosterActivity.class, new Intent()).setup().get();
        FrameLayout layers = (FrameLayout) poster.findViewById(R.id.poster);
        // Each page index is paired with the tag and drawable its tapped sticker should give.
        int[] pages = {0, 20, 21};
        String[] colours = {"colored", "white", "white"};
        int[] stickers = {R.drawable.st_sale_2, R.drawable.st_white_2, R.drawable.st_shapes_2};
        for (int i = 0; i < 3; i++) {
            GridView grid = (GridView) page(pages[i]).findViewById(R.id.grid);
            // Tapping the second item adds one layer; the poster starts with two children, so each
            // new layer sits at 2 + i.
            grid.performItemClick(grid.getChildAt(1), 1, 1);
            ImageView layer = (ImageView) layers.getChildAt(2 + i);
            assertEquals(colours[i], layer.getTag());
            // getCreatedFromResId names the drawable resource the layer was built from.
            assertEquals(stickers[i], shadowOf(layer.getDrawable()).getCreatedFromResId());
        }
    }
}
