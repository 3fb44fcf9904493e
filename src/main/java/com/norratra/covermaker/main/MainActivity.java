/*
 * Starts Main2Activity for the category named by the tapped view's tag, passed on as the
 * "cat_name" extra.
 */
package com.norratra.covermaker.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.norratra.covermaker.R;
import com.norratra.covermaker.slection.Main2Activity;

/**
 * The launcher: one button per background category of thumbnail_bg.json, its tag the category name.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }

    /**
     * Public with a single View parameter, the form a layout onClick attribute needs; the tag must
     * be a String or the cast throws.
     */
    public void openCategory(View view) {
        Intent intent = new Intent(this, Main2Activity.class);
        intent.putExtra("cat_name", (String) view.getTag());
        startActivity(intent);
    }
}
