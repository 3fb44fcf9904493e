/*
 * Builds a width x height ARGB_8888 bitmap and fills it by drawing one rectangle over the whole
 * canvas with a BitmapShader that repeats a decoded drawable resource in both directions.
 */
package com.norratra.covermaker.utility;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

public class ImageUtils {

    /** The drawable repeated over a picture of width x height; null when it can't be decoded. */
    public static Bitmap getTiledBitmap(Context context, int drawableId, int width, int height) {
        Bitmap tile = BitmapFactory.decodeResource(context.getResources(), drawableId);
        if (tile == null) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        // Tiling starts at the top-left corner. For example, a 30 x 20 tile over a 100 x 50
        // picture gives three full columns plus a 10 px strip, and two full rows plus a 10 px
        // strip.
        paint.setShader(new BitmapShader(tile, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
        new Canvas(bitmap).drawRect(0, 0, width, height, paint);
        return bitmap;
    }
}
