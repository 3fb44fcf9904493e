/*
 * Downloads each DownloadImage of the given list in turn into the app's files folder on a
 * background thread, stopping at the first failure. Back on the main thread it hides the spinner
 * and enables the frame again, then shows a failure toast or opens the last picture through
 * Main2Activity. hideProgressBar must be called before execute, because onPostExecute uses both
 * views without a null check.
 */
package com.norratra.covermaker.download_image;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.norratra.covermaker.model.DownloadImage;
import com.norratra.covermaker.slection.Main2Activity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * Downloads each picture to files/<name>.jpg, then opens the chosen background the way
 * Main2Activity.clickToDownloadImage does for a cached file. A failed download leaves no file.
 */
public class NewDownloadFrame extends AsyncTask<ArrayList<DownloadImage>, Void, Boolean> {
    private Context context;
    private ProgressBar progressBar;
    private FrameLayout frameLayout;
    private DownloadImage chosen;

    public NewDownloadFrame(Context context) {
        this.context = context;
    }

    public void hideProgressBar(ProgressBar progressBar, FrameLayout frameLayout) {
        this.progressBar = progressBar;
        this.frameLayout = frameLayout;
    }

    @Override
    protected Boolean doInBackground(ArrayList<DownloadImage>... lists) {
        // Only the first list passed to execute is read; chosen ends as the last image tried,
        // which after a full success is the last entry of the list.
        for (DownloadImage image : lists[0]) {
            chosen = image;
            File file = new File(context.getFilesDir(), image.getName() + ".jpg");
            // Bytes go to a .part file first and become <name>.jpg only by a rename once complete,
            // so a file with the final name is never half written.
            File part = new File(context.getFilesDir(), image.getName() + ".part");
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(image.getUrl()).openConnection();
                // Any final status other than 200 ends the whole task with false, and later images
                // in the list are not tried.
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return false;
                }
                InputStream in = connection.getInputStream();
                OutputStream out = new FileOutputStream(part);
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
                out.close();
                in.close();
                if (!part.renameTo(file)) {
                    return false;
                }
            } catch (Exception e) {
                e.printStackTrace();
                // The partial file is removed so the next try starts from nothing; .jpg files from
                // earlier successes stay in place.
                part.delete();
                return false;
            }
        }
        return true;
    }

    @Override
    protected void onPostExecute(Boolean done) {
        progressBar.setVisibility(View.GONE);
        frameLayout.setEnabled(true);
        if (!done) {
            Toast.makeText(context, "Download failed", Toast.LENGTH_SHORT).show();
        } else if (chosen != null && context instanceof Main2Activity) {
            String name = chosen.getName();
            // Names must have the form category_id and are split at the last underscore, e.g.
            // "nature_12" gives "nature" and 12, which are the arguments clickToDownloadImage
            // takes.
            int split = name.lastIndexOf('_');
            ((Main2Activity) context).clickToDownloadImage(frameLayout, progressBar,
                    name.substring(0, split), Integer.parseInt(name.substring(split + 1)), chosen.getUrl());
        }
    }
}
