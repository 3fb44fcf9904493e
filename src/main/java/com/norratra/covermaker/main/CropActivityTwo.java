/*
 * Edits the picture in the static field SelectImageTwoActivity.bitmap in place. The crop view
 * shows it on start, and on Done the cropped result replaces it before the screen finishes with
 * RESULT_OK. The caller must set the field before starting this screen and read it back when the
 * result arrives.
 */
package com.norratra.covermaker.main;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.isseiaoki.simplecropview.CropImageView;
import com.norratra.covermaker.R;

/**
 * Free crop of SelectImageTwoActivity.bitmap: Done puts the picture under the frame back into that
 * field and returns RESULT_OK; back returns without.
 */
public class CropActivityTwo extends AppCompatActivity {
    CropImageView cropImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop_two);
        cropImageView = (CropImageView) findViewById(R.id.cropImageView);
        cropImageView.setImageBitmap(SelectImageTwoActivity.bitmap);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing without setResult leaves the field unchanged and reports
                // RESULT_CANCELED.
                finish();
            }
        });
        findViewById(R.id.buttonDone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelectImageTwoActivity.bitmap = cropImageView.getCroppedBitmap();
                setResult(RESULT_OK);
                finish();
            }
        });
    }
}
