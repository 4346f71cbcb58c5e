/*
 * Turns a codec-encoded string into a BitmapDrawable scaled for the device screen, or returns null
 * when decoding fails.
 */
package app.util2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import codec.StringCodec;

public final class DrawableDecoder {

    public static BitmapDrawable decodeDrawable(Context context, String encryptedEncoded) {

        InputStream is = null;
        try {
            byte[] buffer = StringCodec.decode(encryptedEncoded);
            is = new ByteArrayInputStream(buffer);
            final BitmapFactory.Options options = new BitmapFactory.Options();
            // DENSITY_MEDIUM * 3 is 480 dpi, so the image is treated as drawn for 480 dpi and
            // scaled to the device; on a 240 dpi screen it comes out at half size.
            options.inDensity = DisplayMetrics.DENSITY_MEDIUM * 3;
            options.inTargetDensity = context.getResources().getDisplayMetrics().densityDpi;
            final Bitmap bitmap = BitmapFactory.decodeStream(is, null, options);
            return new BitmapDrawable(context.getResources(), bitmap);
        } catch (Throwable e) {
        }
        finally {
            // Any Throwable, whether from the codec or from the bitmap decode, leads to null once
            // the stream is closed.
            if (is != null)
                try {
                    is.close();
                } catch (Throwable ignored) {
                }
        }
        return null;
    }




}
