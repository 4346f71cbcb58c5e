package app.overlay;

import android.graphics.Bitmap;
import android.location.Location;

import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.mylocation.IMyLocationConsumer;
import org.osmdroid.views.overlay.mylocation.IMyLocationProvider;
import org.osmdroid.views.overlay.mylocation.MyLocationNewOverlay;

import app.data.TaggedHolder;

/**
 * The map's position marker. Its positions come from holder: first is the last Location, second the overlay
 * while it shows them.
 */
public final class MyLocationOverlay extends MyLocationNewOverlay {
    public MyLocationOverlay(final TaggedHolder holder, MapView mapView) {
        super(new IMyLocationProvider() {
            @Override
            public boolean startLocationProvider(IMyLocationConsumer consumer) {
                holder.second = consumer;
                return true;
            }

            @Override
            public void stopLocationProvider() {
                holder.second = null;
            }

            @Override
            public Location getLastKnownLocation() {
                return (Location) holder.first;
            }

            @Override
            public void destroy() {
            }
        }, mapView);
    }

    public void setFollowLocation(boolean follow) {
        if (follow) {
            enableFollowLocation();
        } else {
            disableFollowLocation();
        }
    }

    /** The arrow shown while moving, anchored at (x, y) pixels of it. */
    public void setDirectionArrow(Bitmap arrow, float x, float y) {
        setDirectionIcon(arrow);
        setDirectionAnchor(x / arrow.getWidth(), y / arrow.getHeight());
    }
}
