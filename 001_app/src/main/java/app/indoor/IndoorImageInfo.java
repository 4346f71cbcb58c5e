package app.indoor;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.Rect;

import androidx.documentfile.provider.DocumentFile;

import app.callback.LocalTestService;

import com.zaldelia.sys.TestService;

import java.io.DataInputStream;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * An indoor route: its name, the floor plan image (path and bitmap) and its points in image pixels;
 * selectedIndex is the point walked to (or tapped), -1 for none. Routes are saved by
 * IndoorNavigatorFragment.saveRoute as .prf files under the log store's Routes folder.
 */
public final class IndoorImageInfo {
    public String name = "";
    public String path = "";
    public Bitmap bitmap = null;
    public final ArrayList<Point> points = new ArrayList<>();
    public int selectedIndex = -1;
    public final Rect textBounds = new Rect();

    public boolean isValidIndex(int i) {
        return i >= 0 && i < points.size();
    }

    /** Reads the route file (a name in Routes); false when it is missing or no route file. */
    public boolean load(String file, Activity activity) {
        DocumentFile routes = ((LocalTestService) TestService.getInstance()).getLogStore().findFile("Routes");
        DocumentFile route = routes == null ? null : routes.findFile(file);
        if (route == null) {
            return false;
        }
        try (InputStream stream = activity.getContentResolver().openInputStream(route.getUri());
             DataInputStream in = new DataInputStream(stream)) {
            if (!"NSG Indoor Route Files, Version 1.0".equals(readString(in))) {
                return false;
            }
            name = readString(in);
            path = readString(in);
            in.readInt();
            in.readInt();
            byte[] image = new byte[in.readInt()];
            in.readFully(image);
            bitmap = BitmapFactory.decodeByteArray(image, 0, image.length);
            points.clear();
            for (int n = in.readInt(); n > 0; n--) {
                points.add(new Point(in.readInt(), in.readInt()));
            }
            return bitmap != null;
        } catch (Exception e) {
            return false;
        }
    }

    private static String readString(DataInputStream in) throws Exception {
        byte[] bytes = new byte[in.readInt()];
        in.readFully(bytes);
        return new String(bytes);
    }
}
