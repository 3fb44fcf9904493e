package com.norratra.covermaker;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.norratra.covermaker.main.MainActivity;
import com.norratra.covermaker.stubs.MediaStoreProvider;
import com.norratra.covermaker.stubs.WebService;
import com.norratra.covermaker.webservices.URLs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's start in its host, Robolectric: the web-service replacement runs, the app is pointed
 * at it by settings only, MainActivity is launched and a screenshot of its screen is saved.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        WebService service = WebService.start(new File("stubs/web"), 0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(service.getPort()));
        URLs.pixabay_url = "http://127.0.0.1:" + service.getPort() + "/api/?key=YOUR_PIXABAY_API_KEY";
        URLs.instagram_url = "http://127.0.0.1:" + service.getPort() + "/instagram";
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");

        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        View screen = activity.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        File png = new File("target/start/MainActivity.png").getAbsoluteFile();
        png.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(png);
        shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("Screenshot of MainActivity: " + png);
        service.stop();
    }
}
