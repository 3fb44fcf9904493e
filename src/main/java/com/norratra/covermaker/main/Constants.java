/*
 * Static helpers for the editor: typefaces from the assets folder, the slide animations, a string
 * drawn wholly in one typeface, and decoding a picture from a uri into a bitmap that fits a given
 * box. getBitmapFromUri first turns a file's picture upright by its EXIF tag, then fits it through
 * resizeBitmap. The sticker arrays name drawables as strings, which are resolved to ids at run
 * time.
 */
package com.norratra.covermaker.main;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.norratra.covermaker.R;
import com.norratra.covermaker.utility.ExifUtils;

import java.io.InputStream;

/**
 * Typefaces, animations, picture helpers and the built-in sticker names of the editor.
 */
public class Constants {

    /** Sticker drawable names of each StickerFragment category, st1 "sale" to st22 "shapes". */
    public static String[] Imageid_st1 = {"st_sale_1", "st_sale_2"};
    public static String[] Imageid_st2 = {"st_offer_1", "st_offer_2"};
    public static String[] Imageid_st3 = {"st_banner_1", "st_banner_2"};
    public static String[] Imageid_st4 = {"st_sports_1", "st_sports_2"};
    public static String[] Imageid_st5 = {"st_ribbon_1", "st_ribbon_2"};
    public static String[] Imageid_st6 = {"st_birth_1", "st_birth_2"};
    public static String[] Imageid_st7 = {"st_decorat_1", "st_decorat_2"};
    public static String[] Imageid_st8 = {"st_party_1", "st_party_2"};
    public static String[] Imageid_st9 = {"st_music_1", "st_music_2"};
    public static String[] Imageid_st10 = {"st_festival_1", "st_festival_2"};
    public static String[] Imageid_st11 = {"st_love_1", "st_love_2"};
    public static String[] Imageid_st12 = {"st_college_1", "st_college_2"};
    public static String[] Imageid_st13 = {"st_circle_1", "st_circle_2"};
    public static String[] Imageid_st14 = {"st_coffee_1", "st_coffee_2"};
    public static String[] Imageid_st15 = {"st_cares_1", "st_cares_2"};
    public static String[] Imageid_st16 = {"st_nature_1", "st_nature_2"};
    public static String[] Imageid_st17 = {"st_word_1", "st_word_2"};
    public static String[] Imageid_st18 = {"st_hallow_1", "st_hallow_2"};
    public static String[] Imageid_st19 = {"st_animal_1", "st_animal_2"};
    public static String[] Imageid_st20 = {"st_cartoon_1", "st_cartoon_2"};
    public static String[] Imageid_st21 = {"st_white_1", "st_white_2"};
    public static String[] Imageid_st22 = {"st_shapes_1", "st_shapes_2"};

    /**
     * Each call reads the font file again and returns a new Typeface; nothing is cached between
     * calls.
     */
    public static Typeface getTextTypeface(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "roboto.light.ttf");
    }

    public static Typeface getHeaderTypeface(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "roboto.bold.ttf");
    }

    public static Animation getAnimUp(Context context) {
        return AnimationUtils.loadAnimation(context, R.anim.slide_up);
    }

    public static Animation getAnimDown(Context context) {
        return AnimationUtils.loadAnimation(context, R.anim.slide_down);
    }

    public static CharSequence getSpannableString(Context context, final Typeface typeface, int stringId) {
        SpannableString spannable = new SpannableString(context.getString(stringId));
        // One span covers the whole text and sets the typeface both when measuring and when
        // drawing, so the measured width matches what is painted.
        spannable.setSpan(new MetricAffectingSpan() {
            @Override
            public void updateMeasureState(TextPaint paint) {
                paint.setTypeface(typeface);
            }

            @Override
            public void updateDrawState(TextPaint paint) {
                paint.setTypeface(typeface);
            }
        }, 0, spannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    /**
     * Decodes the picture scaled to fit width x height, turned upright by its EXIF tag when the
     * uri is a file. Returns null when it can't be read.
     */
    public static Bitmap getBitmapFromUri(Context context, Uri uri, float width, float height) {
        try {
            // openInputStream serves both content and file uris. The full picture is decoded
            // before any scaling, so memory use follows the size of the source.
            InputStream in = context.getContentResolver().openInputStream(uri);
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            in.close();
            if (bitmap == null) {
                return null;
            }
            // EXIF is read only through a file path, so a content uri keeps the orientation of the
            // decoded pixels.
            if ("file".equals(uri.getScheme())) {
                int rotation = ExifUtils.getExifRotation(uri.getPath());
                if (rotation != 0) {
                    Matrix matrix = new Matrix();
                    matrix.postRotate(rotation);
                    // For 90 or 270 degrees the new bitmap has its sides swapped, so the fit below
                    // works on the upright size.
                    bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                }
            }
            // The float box is truncated to whole pixels, e.g. 720.9 becomes 720.
            return resizeBitmap(bitmap, (int) width, (int) height);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Scales the bitmap to fit maxWidth x maxHeight, keeping its shape. */
    public static Bitmap resizeBitmap(Bitmap bitmap, int maxWidth, int maxHeight) {
        // The smaller ratio makes the whole picture fit inside the box, e.g. 4000 x 3000 into 1000
        // x 1000 gives min(0.25, 0.333) = 0.25, so 1000 x 750. A picture smaller than the box gets
        // a factor above 1 and is enlarged.
        float scale = Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight());
        // Rounding a very thin side can give 0, so each side is kept at 1 or more, as
        // createScaledBitmap needs.
        int w = Math.max(1, Math.round(bitmap.getWidth() * scale));
        int h = Math.max(1, Math.round(bitmap.getHeight() * scale));
        return Bitmap.createScaledBitmap(bitmap, w, h, true);
    }
}
