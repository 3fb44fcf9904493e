package com.norratra.covermaker;

import android.graphics.Bitmap;
import android.os.Looper;

import com.norratra.covermaker.stubs.MediaStoreProvider;
import com.norratra.covermaker.stubs.WebService;
import com.norratra.covermaker.webservices.URLs;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.OutputStream;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests play of the app's host: the web-service replacement with the settings that point
 * the app at it, the MediaStore provider, and waiting on the main looper.
 */
public final class AppHost {
    public static WebService service;

    /** Starts the web service (once per sandbox) and registers the MediaStore provider. */
    public static void start() throws Exception {
        if (service == null) {
            service = WebService.start(new File("stubs/web"), 0);
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(service.getPort()));
        URLs.pixabay_url = "http://127.0.0.1:" + service.getPort() + "/api/?key=YOUR_PIXABAY_API_KEY";
        URLs.instagram_url = "http://127.0.0.1:" + service.getPort() + "/instagram";
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
    }

    /** Writes a w x h picture of one colour as PNG and closes the stream. */
    public static void writePicture(OutputStream out, int w, int h, int colour) throws Exception {
        Bitmap picture = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        picture.eraseColor(colour);
        picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }

    /** Idles the main looper until the condition holds; fails after ten seconds. */
    public static void idleUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }
}
