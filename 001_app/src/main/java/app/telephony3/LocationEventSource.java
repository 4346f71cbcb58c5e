package app.telephony3;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import app.testcase.ui.TaskRunnable;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The "Location" module: each fix is sent as a "change" event and then looked up as a "geocoder"
 * event. On demand, it takes only the fixes that other apps ask for (the passive provider).
 */
public final class LocationEventSource extends EventSource implements LocationListener {
    public final Context context;
    public final ScheduledExecutorService executor;
    public boolean onDemand;

    public LocationEventSource(Context context, ScheduledExecutorService executor) {
        super("Location");
        this.context = context;
        this.executor = executor;
    }

    @Override
    public void onStart() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            manager.requestLocationUpdates(onDemand ? LocationManager.PASSIVE_PROVIDER : LocationManager.GPS_PROVIDER,
                    1000, 0, this, Looper.getMainLooper());
        } catch (RuntimeException e) {
            // without the location permission or provider the module stays silent
        }
    }

    @Override
    public void onStop() {
        ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).removeUpdates(this);
    }

    @Override
    public void onLocationChanged(Location location) {
        try {
            JSONObject o = new JSONObject().put("event", "change").put("provider", location.getProvider())
                    .put("latitude", location.getLatitude()).put("longitude", location.getLongitude())
                    .put("time", location.getTime() / 1000.0);
            if (location.hasAltitude())
                o.put("altitude", location.getAltitude());
            if (location.hasAccuracy())
                o.put("accuracy", location.getAccuracy());
            if (location.hasBearing())
                o.put("bearing", location.getBearing());
            if (location.hasSpeed())
                o.put("speed", location.getSpeed());
            dispatchNamed(o);
        } catch (JSONException ignored) {
        }
        executor.execute(new TaskRunnable(this, 10, location));
    }

    public JSONObject reverseGeocode(Location location) throws JSONException, IOException {
        JSONObject o = new JSONObject().put("event", "geocoder");
        List<Address> addresses = new Geocoder(context).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
        if (addresses != null && !addresses.isEmpty()) {
            Address a = addresses.get(0);
            o.put("country", a.getCountryName()).put("admin", a.getAdminArea()).put("locality", a.getLocality())
                    .put("address", a.getMaxAddressLineIndex() >= 0 ? a.getAddressLine(0) : null);
        }
        return o;
    }
}
