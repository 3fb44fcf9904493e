/*
 * Reads the EXIF orientation tag of the image at the given path and maps it to a clockwise
 * rotation of 0, 90, 180 or 270 degrees.
 */
package com.fennotro.demo.view;

import android.media.ExifInterface;
import android.text.TextUtils;

public class ExifUtils {

    private ExifUtils() {}

    public static int getExifRotation(final String imgPath) {
        try {
            final ExifInterface exif = new ExifInterface(imgPath);
            final String rotationAmount = exif.getAttribute(ExifInterface.TAG_ORIENTATION);

            if (!TextUtils.isEmpty(rotationAmount)) {
                // A non-numeric tag throws here, and the catch below swallows it, as it does a
                // file that cannot be read, so the result is 0.
                final int rotationParam = Integer.parseInt(rotationAmount);

                switch (rotationParam) {
                    case ExifInterface.ORIENTATION_NORMAL:
                        return 0;
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        return 90;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        return 180;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        return 270;
                    default:
                        // Mirrored orientations and unknown codes count as no rotation.
                        return 0;
                }
            }
        } catch (final Exception e1) {
        }

        return 0;
    }
}
