/*
 * Loads photos in two steps. decodeFile reads only the image's bounds, picks a power-of-two sample
 * size from them, then decodes again at that size. adjustImageOrientation then rotates the decoded
 * bitmap by the file's EXIF orientation tag. Both read the file by its absolute path.
 */
package com.telmebex.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.File;
import java.io.IOException;

/**
 * Decodes photos at a reduced size and turns them upright.
 */
public class BitmapCompression {

    /**
     * The largest power of two that keeps both decoded sides at least the requested size.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int inSampleSize = 1;
        // Doubles while a further halving still leaves both sides at or above the request. For
        // 4000×3000 with 1000×750 asked, 2 gives 2000×1500 and 4 gives 1000×750, but 8 fails, so
        // the result is 4. If either side is already below the request, the result is 1.
        while (options.outWidth / (inSampleSize * 2) >= reqWidth
                && options.outHeight / (inSampleSize * 2) >= reqHeight) {
            inSampleSize *= 2;
        }
        return inSampleSize;
    }

    /**
     * Reads the file's bounds, then decodes it sampled down towards the requested size; null when
     * the file can't be decoded.
     */
    public static Bitmap decodeFile(File file, int reqHeight, int reqWidth) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        // decodeFile takes the height first, while calculateInSampleSize takes the width first;
        // the arguments here are given in its order.
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
    }

    /**
     * Turns the bitmap upright by the file's EXIF orientation; unchanged when it has none.
     */
    public static Bitmap adjustImageOrientation(File file, Bitmap bitmap) {
        int degrees;
        try {
            ExifInterface exif = new ExifInterface(file.getAbsolutePath());
            switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degrees = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degrees = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degrees = 270;
                    break;
                default:
                    // A missing tag reads as ORIENTATION_NORMAL. That, mirrored orientations and
                    // any other value return the same bitmap object.
                    return bitmap;
            }
        } catch (IOException e) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // A 90 or 270 turn swaps the sides, so 400×200 becomes 200×400; filtering is on for the
        // resample.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
