/*
 * Loads a bitmap scaled down by a power of two to save memory. It first decodes only the bounds,
 * then picks the largest power of two that still keeps the larger side at or above reqSize. It
 * then reopens the source and decodes at that sample size. open is the shared way in and handles
 * both plain paths and ContentResolver URIs.
 */
package com.norratra.logocreator.contoller.module.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class BitmapLoader {

    /**
     * Decodes the image at uri (a content or file Uri, or a plain file path) halving its size
     * while the larger side stays at least reqSize.
     */
    public static Bitmap decodeSampledBitmap(Uri uri, Context context, int reqSize) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only pass fills outWidth and outHeight without allocating pixel memory.
        options.inJustDecodeBounds = true;
        InputStream in = open(uri, context);
        // This pass uses up the stream, so the source is opened a second time for the real decode.
        BitmapFactory.decodeStream(in, null, options);
        in.close();
        // If the bounds pass cannot read the image, both sizes are -1, so larger is negative and
        // the sample size stays 1.
        int larger = Math.max(options.outWidth, options.outHeight);
        int sampleSize = 1;
        // For example, a 4000 pixel side with reqSize 1000 doubles to 2 and then to 4, and stops
        // because 4000 / 8 = 500 is below 1000. The image decodes at 1000 pixels.
        while (larger / (sampleSize * 2) >= reqSize) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        in = open(uri, context);
        // The finally block closes the second stream even if the decode throws. It may return null
        // when the data cannot be decoded.
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
    }

    public static InputStream open(Uri uri, Context context) throws IOException {
        // With no scheme the Uri is read as a plain file path, for example
        // Uri.parse("/sdcard/a.png").
        if (uri.getScheme() == null) {
            return new FileInputStream(uri.getPath());
        }
        InputStream in = context.getContentResolver().openInputStream(uri);
        // openInputStream can return null, so the code turns that into an IOException and callers
        // get a single failure type.
        if (in == null) {
            throw new IOException("Cannot open " + uri);
        }
        return in;
    }
}
