/*
 * Robolectric tests that call app helpers directly rather than through screens. They cover font
 * loading, the image-search and feed calls against the local web service AppHost starts, and EXIF
 * rotation read by both ExifUtils classes. They also cover string and connectivity checks, and
 * NewCropImageActivity's static helpers for MIME types, MediaStore rows, cache and resource URIs.
 * Tests that reach the network or the MediaStore call AppHost.start first, so the URL fields and
 * the provider are set before any call.
 */
package com.norratra.covermaker;

import android.app.Application;
import android.content.ContentResolver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.norratra.covermaker.slection.NewCropImageActivity;
import com.norratra.covermaker.util.Config;
import com.norratra.covermaker.util.Constants;
import com.norratra.covermaker.util.Font;
import com.norratra.covermaker.webservices.JSONMethods;
import com.norratra.covermaker.webservices.URLs;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CallsTest {
    /**
     * Robolectric's application serves as the Context for every helper below.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void fontsLoadOnePerLabelAndEachHelper() {
        // setTypeFace returns one Typeface per entry of Font.fonts, so its size must equal the
        // label count.
        List<Typeface> faces = new Font(app).setTypeFace();
        // Pins the label table at 70; adding or removing a font label changes this number.
        assertEquals(70, Font.fonts.length);
        assertEquals(Font.fonts.length, faces.size());
        for (Typeface face : faces) {
            assertNotNull(face);
        }
        // Each Constants typeface helper is checked on its own, so any one of them failing to load
        // shows up here.
        assertNotNull(Constants.FortuneTypeface(app));
        assertNotNull(Constants.semiSquareTypeface(app));
        assertNotNull(Constants.arialTypeface(app));
        assertNotNull(Constants.setBoldTypeface(app));
        assertNotNull(Constants.setLightTypeface(app));
        assertNotNull(Constants.setThinTypeface(app));
    }

    @Test
    public void imageSearchAndInstagramFeed() throws Exception {
        // Points URLs at the local server; without it getImages would address the real service.
        AppHost.start();
        JSONMethods methods = new JSONMethods();
        // getImages returns the raw body; "hits" holds the pictures of the requested page, and
        // exactly four carry the tag "tree".
        JSONArray trees = new JSONObject(methods.getImages("tree", 1)).getJSONArray("hits");
        assertEquals(4, trees.length());
        for (int i = 0; i < trees.length(); i++) {
            assertEquals("tree", trees.getJSONObject(i).getString("tags"));
        }
        // 29 pictures match "e", 20 a page: page 2 holds the last 9.
        JSONArray second = new JSONObject(methods.getImages("e", 2)).getJSONArray("hits");
        assertEquals(9, second.length());
        // Page 2 starts after 20 hits, so with ids numbered from 1 its first id is 21.
        assertEquals(21, second.getJSONObject(0).getInt("id"));
        // A query of two words keeps the page asked for: the second page of "offer banners" is empty.
        JSONObject offers = new JSONObject(methods.getImages("offer banners", 2));
        // totalHits counts every match, here 20, which all fit on page 1 at 20 a page, leaving
        // page 2 empty.
        assertEquals(20, offers.getInt("totalHits"));
        assertEquals(0, offers.getJSONArray("hits").length());
        // A query with no matches still yields a well-formed body with zero counts, not null.
        JSONObject none = new JSONObject(methods.getImages("nothingmatches", 1));
        assertEquals(0, none.getInt("totalHits"));
        assertEquals(0, none.getJSONArray("hits").length());

        JSONArray feed = new JSONObject(methods.getImagesInsatgram()).getJSONArray("data");
        assertEquals(20, feed.length());
        // The picture URL sits under images.standard_resolution.url; a .png ending shows it names
        // a served picture.
        String url = feed.getJSONObject(0).getJSONObject("images").getJSONObject("standard_resolution").getString("url");
        assertTrue(url, url.endsWith(".png"));
        // URLs.instagram_url is static and shared with later tests, so it is saved and restored in
        // the finally even if the assertion fails.
        String served = URLs.instagram_url;
        // An empty URL makes the request throw inside JSONParser, which turns the failure into
        // null.
        URLs.instagram_url = "";
        try {
            assertNull(methods.getImagesInsatgram());
        } finally {
            URLs.instagram_url = served;
        }
    }

    @Test
    public void exifRotationOfBothUtils() throws Exception {
        // Each pair is an EXIF orientation and the degrees expected. Flips and transpose map to 0,
        // and -1 means no tag is written.
        int[][] cases = {{ExifInterface.ORIENTATION_ROTATE_90, 90}, {ExifInterface.ORIENTATION_ROTATE_180, 180},
                {ExifInterface.ORIENTATION_ROTATE_270, 270}, {ExifInterface.ORIENTATION_FLIP_HORIZONTAL, 0},
                {ExifInterface.ORIENTATION_TRANSPOSE, 0}, {-1, 0}};
        for (int[] c : cases) {
            File file = new File(app.getCacheDir(), "exif" + c[0] + ".jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                // A fresh 8 x 4 JPEG is written for each case, so no orientation carries over from
                // the previous one.
                Bitmap.createBitmap(8, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            if (c[0] >= 0) {
                ExifInterface exif = new ExifInterface(file.getPath());
                exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(c[0]));
                exif.saveAttributes();
                // Reading the tag back proves saveAttributes stored it before the helpers are
                // judged.
                assertEquals(c[0], new ExifInterface(file.getPath()).getAttributeInt(ExifInterface.TAG_ORIENTATION, -1));
            }
            assertEquals(c[1], com.norratra.covermaker.utility.ExifUtils.getExifRotation(file.getPath()));
            // Both ExifUtils classes must agree on every case.
            assertEquals(c[1], com.fennotro.demo.view.ExifUtils.getExifRotation(file.getPath()));
        }
        // The file is never created, and both helpers must answer 0 rather than throw.
        String missing = new File(app.getCacheDir(), "missing.jpg").getPath();
        assertEquals(0, com.norratra.covermaker.utility.ExifUtils.getExifRotation(missing));
        assertEquals(0, com.fennotro.demo.view.ExifUtils.getExifRotation(missing));
    }

    @Test
    public void stringAndNetworkChecks() {
        // checkString rejects null, empty, the literal "null" and blanks, but accepts text with
        // spaces around it.
        assertFalse(Constants.checkString(null));
        assertFalse(Constants.checkString(""));
        assertFalse(Constants.checkString("null"));
        assertFalse(Constants.checkString("  "));
        assertTrue(Constants.checkString(" a "));

        // Robolectric starts with a connected active network, so both checks pass first.
        assertTrue(Constants.isConnected(app));
        assertTrue(Config.isNetworkAvailableContex(app));
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Application.CONNECTIVITY_SERVICE);
        // The network info stays non-null but is DISCONNECTED, so passing these asserts shows the
        // checks read its state, not just its presence.
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.DISCONNECTED));
        assertFalse(Constants.isConnected(app));
        assertFalse(Config.isNetworkAvailableContex(app));
    }

    @Test
    public void cropHelpers() throws Exception {
        // Registers the MediaStore provider that createNewUri inserts into.
        AppHost.start();
        assertEquals("jpeg", NewCropImageActivity.getMimeType(Bitmap.CompressFormat.JPEG));
        assertEquals("png", NewCropImageActivity.getMimeType(Bitmap.CompressFormat.PNG));
        // WEBP has no type of its own here and comes back as "png".
        assertEquals("png", NewCropImageActivity.getMimeType(Bitmap.CompressFormat.WEBP));

        // createNewUri inserts a row, and the query reads it back through the same provider.
        Uri uri = NewCropImageActivity.createNewUri(app, Bitmap.CompressFormat.JPEG);
        try (Cursor row = app.getContentResolver().query(uri, null, null, null, null)) {
            assertTrue(row.moveToFirst());
            String title = row.getString(row.getColumnIndex(MediaStore.Images.Media.TITLE));
            // The title is eight digits, an underscore and six digits, and the display name wraps
            // it as "scv" + title + ".jpeg".
            assertTrue(title, title.matches("\\d{8}_\\d{6}"));
            assertEquals("scv" + title + ".jpeg", row.getString(row.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME)));
            assertEquals("image/jpeg", row.getString(row.getColumnIndex(MediaStore.Images.Media.MIME_TYPE)));
        }

        Uri temp = NewCropImageActivity.createTempUri(app);
        // The temp URI is always the file "cropped" in the cache dir, so a second call returns an
        // equal URI.
        assertEquals(Uri.fromFile(new File(app.getCacheDir(), "cropped")), temp);
        assertEquals(temp, NewCropImageActivity.createTempUri(app));

        // The resource URI is built from scheme, package, resource type and entry name.
        assertEquals(ContentResolver.SCHEME_ANDROID_RESOURCE + "://com.norratra.covermaker/drawable/bg_1",
                NewCropImageActivity.getUriFromDrawableResId(app, R.drawable.bg_1).toString());

        // External storage must be writable for the folder that getDirPath names to be usable.
        assertTrue(Environment.getExternalStorageDirectory().canWrite());
        assertEquals(new File(Environment.getExternalStorageDirectory(), "simplecropview").getPath(),
                NewCropImageActivity.getDirPath());
    }
}
