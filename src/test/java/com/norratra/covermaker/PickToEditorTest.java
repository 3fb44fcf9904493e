/*
 * Drives the app's picture flow under Robolectric. It starts from the background grid, gallery and
 * camera of Main2Activity, goes through SelectTumbSizeActivity and NewCropImageActivity, and ends
 * at PosterActivity. Each test builds a screen with the extras an earlier screen would send, then
 * acts on it by clicks or delivered results. It then reads the started intent from the activity's
 * shadow to check the target class and the extras passed on, chiefly the picture in
 * "STRING_I_NEED" and "clickFlag" (1 for a gallery uri, 2 for a camera file). setUp runs
 * AppHost.start and grants storage writing before every test; the helpers find grid tiles and poll
 * for intents started after background work.
 */
package com.norratra.covermaker;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.norratra.covermaker.main.PosterActivity;
import com.norratra.covermaker.slection.Main2Activity;
import com.norratra.covermaker.slection.NewCropImageActivity;
import com.norratra.covermaker.slection.SelectTumbSizeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.ServerSocket;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** From a background, gallery or camera picture to the editor. */
@RunWith(RobolectricTestRunner.class)
public class PickToEditorTest {
    /**
     * Application context shared by the tests for the files dir, the content resolver and the
     * connectivity service, so files written here are visible to the activities under test.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        AppHost.start();
        // Granted before any activity is built, so every screen sees the permission as already
        // held when it first checks.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * getNextStartedActivity removes the intent it returns from the shadow's queue, so the lambda
     * keeps it in a one-element array (a lambda cannot assign a local); the call that makes the
     * condition true leaves its intent in got[0].
     */
    private static Intent next(Activity activity) throws Exception {
        Intent[] got = new Intent[1];
        AppHost.idleUntil(() -> (got[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return got[0];
    }

    /**
     * Waits until every adapter item has a laid-out child, because
     * findViewHolderForAdapterPosition gives null for an item with no bound view and tile() would
     * then throw.
     */
    private static Main2Activity backgrounds(String category) throws Exception {
        Main2Activity a = Robolectric.buildActivity(Main2Activity.class,
                new Intent().putExtra("cat_name", category)).setup().get();
        RecyclerView grid = (RecyclerView) a.findViewById(R.id.recycler_custom);
        AppHost.idleUntil(() -> grid.getChildCount() == grid.getAdapter().getItemCount());
        return a;
    }

    /**
     * Only valid after backgrounds(): a position with no bound holder makes this throw
     * NullPointerException.
     */
    private static View tile(Activity a, int position) {
        RecyclerView grid = (RecyclerView) a.findViewById(R.id.recycler_custom);
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void backgroundDownloadsOnceThenOpensFromCache() throws Exception {
        // The "nature" grid shows three items; tile at position 1 caches as "nature_2.jpg" and
        // sends id 2, so name and id are the position plus one.
        Main2Activity a = backgrounds("nature");
        RecyclerView grid = (RecyclerView) a.findViewById(R.id.recycler_custom);
        assertEquals(3, grid.getAdapter().getItemCount());
        View tile = tile(a, 1);
        File cached = new File(a.getFilesDir(), "nature_2.jpg");
        assertFalse(cached.exists());

        tile.performClick();
        // The tile is disabled for the whole download, which keeps a second tap from starting a
        // second download of the same file.
        assertFalse(tile.isEnabled());
        Intent size = next(a);
        assertEquals(SelectTumbSizeActivity.class.getName(), size.getComponent().getClassName());
        assertEquals(cached.getPath(), size.getStringExtra("STRING_I_NEED"));
        assertEquals(2, size.getIntExtra("id", 0));
        // The cached file must decode, so a whole picture was written before the size picker was
        // opened.
        assertNotNull(BitmapFactory.decodeFile(cached.getPath()));
        assertTrue(tile.isEnabled());
        // After success the tile is enabled again and its progress view hidden.
        assertEquals(View.GONE, tile.findViewById(R.id.progress).getVisibility());

        // The cached copy opens at once: no download task, no looper turn.
        tile.performClick();
        // Read without any waiting: the cached path is sent on the tap itself.
        Intent again = shadowOf(a).getNextStartedActivity();
        assertEquals(cached.getPath(), again.getStringExtra("STRING_I_NEED"));
    }

    @Test
    public void failedOrOfflineDownloadLeavesNoFile() throws Exception {
        // The service hangs up on every request: toast, no file, the tile taps again.
        Main2Activity a = backgrounds("city");
        View tile = tile(a, 0);
        // Port 0 takes any free port; the thread below accepts and closes each connection, so
        // every request on it fails, and it ends when the try block closes the socket.
        try (ServerSocket broken = new ServerSocket(0)) {
            new Thread(() -> {
                try {
                    while (true) broken.accept().close();
                } catch (Exception closed) {
                }
            }).start();
            // Points the JVM's HTTP proxy port at the failing socket; AppHost.start runs again in
            // finally, once the socket is closed, before the offline half.
            System.setProperty("http.proxyPort", String.valueOf(broken.getLocalPort()));
            tile.performClick();
            // Re-enabling the tile marks the end of the failed download.
            AppHost.idleUntil(tile::isEnabled);
        } finally {
            AppHost.start();
        }
        assertEquals("Download failed", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
        // An empty files dir shows that no partial file is left after the failure.
        assertEquals(0, a.getFilesDir().list().length);

        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline to the screen built next.
        shadowOf(cm).setActiveNetworkInfo(null);
        a = backgrounds("city");
        assertEquals(View.VISIBLE, a.findViewById(R.id.txt_no_interner).getVisibility());
        tile(a, 0).performClick();
        assertEquals("No Internet...", ShadowToast.getTextOfLatestToast());
        // Runs any posted work first, so the null below also covers work queued after the tap.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(a).getNextStartedActivity());
        assertEquals(0, a.getFilesDir().list().length);
    }

    @Test
    public void galleryAndCameraOpenSizePicker() throws Exception {
        ActivityController<Main2Activity> screen = Robolectric.buildActivity(Main2Activity.class,
                new Intent().putExtra("cat_name", "abstract")).setup();
        Main2Activity a = screen.get();
        ShadowActivity shadow = shadowOf(a);

        a.findViewById(R.id.btn_gallery).performClick();
        Intent chooser = shadow.getNextStartedActivity();
        // The gallery button starts a chooser; the actual GET_CONTENT intent travels inside it as
        // EXTRA_INTENT.
        Intent pick = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());
        Uri picked = Uri.parse("content://media/external/images/media/7");
        // Hands the picked uri back as the chooser's result; the screen forwards it as a string
        // with clickFlag 1.
        shadow.receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(picked));
        Intent size = shadow.getNextStartedActivity();
        assertEquals(SelectTumbSizeActivity.class.getName(), size.getComponent().getClassName());
        assertEquals(picked.toString(), size.getStringExtra("STRING_I_NEED"));
        assertEquals(1, size.getIntExtra("clickFlag", 0));

        // No camera app: nothing opens.
        a.findViewById(R.id.btn_camera).performClick();
        // Nothing resolves ACTION_IMAGE_CAPTURE yet, so the camera button starts no activity.
        assertNull(shadow.getNextStartedActivity());

        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = camera.activityInfo.name = "camera";
        camera.activityInfo.applicationInfo = new ApplicationInfo();
        camera.activityInfo.applicationInfo.packageName = "camera";
        // Registering one resolving activity is enough for the capture intent to be started on the
        // next tap.
        shadowOf(a.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        a.findViewById(R.id.btn_camera).performClick();
        Intent capture = shadow.getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.norratra.thumbnailmaker.fileprovider", output.getAuthority());
        // Plays the camera app: a 40x30 picture is written through the content resolver into the
        // uri given as EXTRA_OUTPUT.
        AppHost.writePicture(a.getContentResolver().openOutputStream(output), 40, 30, 0xFF3366CC);
        // Android may make the screen again while the camera app is in front.
        a = screen.recreate().get();
        // Capture results carry no data, since the picture is already at EXTRA_OUTPUT; the call
        // goes to the recreated instance, so the output location must survive recreation for the
        // 40-pixel width check to pass.
        a.onActivityResult(12, Activity.RESULT_OK, null); // SELECT_CAMERA_IMAGE
        size = shadowOf(a).getNextStartedActivity();
        assertEquals(SelectTumbSizeActivity.class.getName(), size.getComponent().getClassName());
        assertEquals(2, size.getIntExtra("clickFlag", 0));
        assertEquals(40, BitmapFactory.decodeFile(size.getStringExtra("STRING_I_NEED")).getWidth());
    }

    @Test
    public void sizeTapOpensCropWithThatSize() throws Exception {
        // The screen is made again, as after a rotation, before the tap.
        SelectTumbSizeActivity a = Robolectric.buildActivity(SelectTumbSizeActivity.class,
                new Intent().putExtra("STRING_I_NEED", "/x/photo.jpg").putExtra("clickFlag", 2)
                        .putExtra("cat_name", "city").putExtra("id", 3)).setup().recreate().get();
        RecyclerView grid = (RecyclerView) a.findViewById(R.id.rv_type_thumb);
        // The size list holds 22 entries; position 3 must map to 1280x720.
        assertEquals(22, grid.getAdapter().getItemCount());
        // Waits for position 3 to be bound, as the recreated list may not have laid it out yet.
        AppHost.idleUntil(() -> grid.findViewHolderForAdapterPosition(3) != null);
        grid.findViewHolderForAdapterPosition(3).itemView.performClick();
        Intent crop = shadowOf(a).getNextStartedActivity();
        assertEquals(NewCropImageActivity.class.getName(), crop.getComponent().getClassName());
        assertEquals(1280, crop.getIntExtra("w", 0));
        assertEquals(720, crop.getIntExtra("h", 0));
        // The crop intent carries the chosen size and position plus every extra the size picker
        // received, unchanged.
        assertEquals(3, crop.getIntExtra("pos", -1));
        assertEquals("/x/photo.jpg", crop.getStringExtra("STRING_I_NEED"));
        assertEquals(2, crop.getIntExtra("clickFlag", 0));
        assertEquals("city", crop.getStringExtra("cat_name"));
        assertEquals(3, crop.getIntExtra("id", 0));
    }

    @Test
    public void doneSavesSquareCropThatPosterShows() throws Exception {
        File source = new File(app.getFilesDir(), "photo.png");
        AppHost.writePicture(new FileOutputStream(source), 400, 300, 0xFF3366CC);
        // A path (camera, background) and a uri (gallery) take the two load rules.
        String[][] picks = {{source.getPath(), "2"}, {Uri.fromFile(source).toString(), "1"}};
        for (String[] pick : picks) {
            // Made again, as after a rotation, before Done.
            NewCropImageActivity crop = Robolectric.buildActivity(NewCropImageActivity.class, new Intent()
                    .putExtra("STRING_I_NEED", pick[0]).putExtra("clickFlag", Integer.parseInt(pick[1]))
                    .putExtra("w", 1080).putExtra("h", 1080).putExtra("pos", 0)).setup().recreate().get();
            crop.findViewById(R.id.buttonDone).performClick();
            Intent poster = next(crop);
            assertEquals(PosterActivity.class.getName(), poster.getComponent().getClassName());
            // x, xo and yo are the frame's left, right and bottom from the worked case above, in
            // source pixels.
            assertEquals(50, poster.getIntExtra("x", -1));
            assertEquals(350, poster.getIntExtra("xo", -1));
            assertEquals(300, poster.getIntExtra("yo", -1));
            Uri saved = Uri.parse(poster.getStringExtra("STRING_I_NEED"));
            // The crop is saved under the "media" authority, not back to the source file.
            assertEquals("media", saved.getAuthority());
            Bitmap cropped = BitmapFactory.decodeStream(app.getContentResolver().openInputStream(saved));
            assertEquals(300, cropped.getWidth());
            assertEquals(300, cropped.getHeight());

            // The poster editor must show the saved 300x300 crop at full size.
            PosterActivity editor = Robolectric.buildActivity(PosterActivity.class, poster).setup().get();
            ImageView shown = (ImageView) editor.findViewById(R.id.iv_poster);
            Bitmap picture = ((BitmapDrawable) shown.getDrawable()).getBitmap();
            assertEquals(300, picture.getWidth());
            assertEquals(300, picture.getHeight());
        }
    }
}
