/*
 * Decodes an image file at a power-of-two reduced size to limit bitmap memory. It needs two
 * passes: the first reads only the dimensions, and the second decodes with the chosen sample size.
 */
package com.syrarel.chankelibrary.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class MediaUtils {
    private static final int MAX_SIDE = 480;

    /** The picture at filePath decoded at a reduced size (longest side about MAX_SIDE px). */
    public static Bitmap compressImageByScale(String filePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        int sample = 1;
        // The sample doubles while halving again would still leave a side of at least 480. For
        // 4000x3000, the sample goes 2, 4, 8 and stops at 8, giving about 500x375.
        while (Math.max(options.outWidth, options.outHeight) / (sample * 2) >= MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(filePath, options);
    }
}
