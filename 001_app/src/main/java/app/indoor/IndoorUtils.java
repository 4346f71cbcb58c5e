/*
 * Static helpers for the indoor map: writing a bitmap as JPEG to a DocumentFile, finding the
 * marker under a tap, listing route files in the log store, and mapping image coordinates to view
 * coordinates. The mapping goes through one shared scratch Matrix that mapPoint reuses, and
 * hitTestMarker and MarkerOverlay.draw both rely on it.
 */
package app.indoor;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.ParcelFileDescriptor;
import android.widget.ImageView;

import androidx.documentfile.provider.DocumentFile;

import app.callback.LocalTestService;

import com.zaldelia.sys.TestService;

import androidx.fragment.app.FragmentActivity;

import java.io.IOException;
import java.util.ArrayList;

public final class IndoorUtils {
    /**
     * Every mapPoint call reuses this matrix, so those calls must not run on more than one thread
     * at once.
     */
    public static final Matrix tempMatrix = new Matrix();

    public static void saveBitmap(DocumentFile toSend, Bitmap bitmap, FragmentActivity context) throws IOException {
        try (ParcelFileDescriptor fd = context.getContentResolver().openFileDescriptor(toSend.getUri(), "w");
             ParcelFileDescriptor.AutoCloseOutputStream output = new ParcelFileDescriptor.AutoCloseOutputStream(fd)) {
            // Writes JPEG at quality 90; the scan broadcast afterwards points the media scanner at
            // the written URI.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, output);

            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intent.setData(toSend.getUri());
            context.sendBroadcast(intent);
        }
    }

    /**
     * 根据用户当前点击的像素坐标, 返回其所点击的marker的index
     *
     * @return 符合条件的marker的index, 如果没有找到则返回-1
     */
    public static int hitTestMarker(int x, int y, ImageView imageView, int radius, ArrayList<Point> points) {
        Matrix imageMatrix = imageView.getImageMatrix();
        int scrollX = imageView.getScrollX();
        int scrollY = imageView.getScrollY();
        // Each image-space point is mapped, shifted by the scroll and tested against a square of
        // side 2*radius, and the first hit wins. E.g. for a point mapped to (100, 50), no scroll
        // and radius 10, a tap at (109, 59) hits but (110, 50) misses, since Rect.contains
        // excludes the right and bottom edges.
        for (int i = 0; i < points.size(); i++) {
            float mappedPoint[] = mapPoint(points.get(i).x, points.get(i).y, imageMatrix);
            int actualX = (int) mappedPoint[0];
            int actualY = (int) mappedPoint[1];
            actualX = actualX - scrollX;
            actualY = actualY - scrollY;
            Rect boundingBox = new Rect(actualX - radius, actualY - radius, actualX + radius, actualY + radius);
            if (boundingBox.contains(x, y)) {
                return i;
            }
        }
        return -1;
    }

    public static String[] loadRouteNames() {
        DocumentFile store = ((LocalTestService) TestService.getInstance()).getLogStore();
        DocumentFile routeRoot = store.findFile("Routes");
        // Routes is created when absent, so a store without routes yields an empty array.
        if (routeRoot == null) {
            routeRoot = store.createDirectory("Routes");
        }

        DocumentFile[] children = routeRoot.listFiles();

        ArrayList<String> routeNames = new ArrayList<>();
        for (DocumentFile configNode : children) {
            String name = configNode.getName();
            if (name != null) {
                // A bare ".prf" is skipped, and the names that are kept include their extension.
                if ((name.endsWith(".prf")) && (!name.equals(".prf"))) {
                    routeNames.add(name);
                }
            }
        }
        return routeNames.toArray(new String[0]);
    }

    public static float[] mapPoint(float x, float y, Matrix m) {
        float[] p = {x, y};
        tempMatrix.reset();
        tempMatrix.set(m);
        tempMatrix.mapPoints(p);
        return p;
    }
}
