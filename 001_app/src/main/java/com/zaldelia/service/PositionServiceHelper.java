/*
 * Collects location fixes, provider events and NMEA sentences from LocationManager and forwards
 * them to registered PositionListener objects, both as Location objects and as little-endian byte
 * packets. onOpen subscribes to every permitted provider and, on API 24 and later with GPS active,
 * to NMEA messages. onClose unsubscribes and may save the current fix. Each new fix also updates a
 * class-wide last known location, which getLastKnownLocation returns, falling back to a small JSON
 * file in the cache directory that writeLastKnown fills.
 */
package com.zaldelia.service;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.OnNmeaMessageListener;
import android.os.Build;
import android.os.Bundle;

import b.h.f.a_2;

import core.binary.api.data.packet.PacketWriter;

import com.zaldelia.api.AbstractServiceHelper;
import com.zaldelia.api.FileUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONObject;

public class PositionServiceHelper extends AbstractServiceHelper implements LocationListener {
    private final static int MSG_DATA_DOWN_LINK = 53;
    private final static byte MSG_LOCATION_CHANGED = 32;
    private final static byte MSG_PROVIDER_CHANGED = 33;
    private final static byte MSG_PROVIDER_STATUS = 34;

    public interface PositionListener {
        void onLocationChanged(Location location);
        void onDataReceived(byte[] data, int offset, int length);
    }

    public final LocationManager locationManager;
    /**
     * Receives both the raw Location and each encoded packet; all packet building is skipped while
     * this list is empty.
     */
    public final ArrayList<PositionListener> listeners = new ArrayList<>();
    /**
     * Most recent distinct fix, used to drop repeated events and saved by onClose.
     */
    public Location currentLocation;
    /**
     * Passed to requestLocationUpdates in onOpen, so the setters below only take effect at the
     * next onOpen.
     */
    public long minTime = 0;
    public float minDistance = 0;
    /**
     * Providers actually subscribed in onOpen; onClose checks it for GPS before removing the NMEA
     * listener, then clears it.
     */
    public final Set<String> activeProviders = new HashSet<>();
    public boolean saveLastKnown = true;
    /**
     * Limits saves in onLocationChanged to at most one every 60 s.
     */
    public long lastSaveTime = 0; // in millis
    public OnNmeaMessageListener nmeaListener = null;
    /**
     * Shared by all instances and read and written under the class lock.
     */
    public static Location lastKnownLocation;

    public PositionServiceHelper(Context context) {
        super(context);
        this.locationManager = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * The timestamp argument is unused; dispatchNmea stamps the packet with the current time
     * instead.
     */
    public static void forwardNmea(PositionServiceHelper helper, long timestamp, String nmea) {
        helper.dispatchNmea(nmea);
    }

    /**
     * Returns the in-memory fix if any helper in this process has recorded one; otherwise it reads
     * the cached file, which gives only provider, latitude and longitude, or null when the file is
     * missing or unreadable.
     */
    public static Location getLastKnownLocation(Context context) {
        synchronized (PositionServiceHelper.class) {
            if (lastKnownLocation == null) return readLastKnown(context);
            return lastKnownLocation;
        }
    }

    @Override
    public void onOpen() {
        // getProviders(false) also lists disabled providers, so updates are requested for them
        // too; a provider whose request throws is skipped and not recorded as active.
        for(String provider : locationManager.getProviders(false)) {
            if (isProviderPermitted(provider)) {
                try {
                    locationManager.requestLocationUpdates(provider, minTime, minDistance, this);
                    activeProviders.add(provider);
                } catch (Exception err) {
                    // ignore
                }
            }
        }
        // check to see if we need nmea listener
        if(activeProviders.contains(LocationManager.GPS_PROVIDER) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // A new NMEA listener is built whenever the field is null, which is the case after
            // every onClose.
            if(nmeaListener == null) {
                nmeaListener = new android.location.OnNmeaMessageListener() {
                    @Override
                    public void onNmeaMessage(String message, long timestamp) {
                        forwardNmea(PositionServiceHelper.this, timestamp, message);
                    }
                };
            }
            locationManager.addNmeaListener(nmeaListener);
        }
    }

    @Override
    public void onClose() {
        // stop normal listener
        for(String providerId : activeProviders) {
            // only stop those we are allowed to use
            if(isProviderPermitted(providerId)) {
                try {
                    // removeUpdates(this) detaches this listener from all providers at once, so
                    // later iterations repeat the same removal.
                    locationManager.removeUpdates(this);
                } catch (Exception komt) {
                    // ignore
                }
            }
        }
        // stop nmea listener
        if(activeProviders.contains(LocationManager.GPS_PROVIDER) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // This test relies on activeProviders, so it must run before the set is cleared below.
            if(nmeaListener != null) {
                locationManager.removeNmeaListener(nmeaListener);
                nmeaListener = null;
            }
        }
        // Cleared so the next onOpen rebuilds the set from scratch.
        activeProviders.clear();

        // store current location
        if(saveLastKnown && currentLocation != null && currentLocation.hasAccuracy() &&
           currentLocation.getAccuracy() < 1000f) {
            // Only fixes reporting an accuracy under 1000 m are saved.
            writeLastKnown(currentLocation);
        }
    }

    public void setLocationUpdateMinTime(long t) {
        minTime = t;
    }
    public void setLocationUpdateMinDistance(float d) {
        minDistance = d;
    }

    @Override
    public void onLocationChanged(Location location) {
        // Raw listeners are called first, even for a null location, before any filtering.
        for(final PositionListener listener : listeners) {
            listener.onLocationChanged(location);
        }

        // notify data listener
        if(location == null) return;
        // A repeat has the same provider and the same time as the current fix; it changes nothing
        // and sends no packet.
        boolean equal = currentLocation != null &&
                        location.getProvider().equals(currentLocation.getProvider()) &&
                        location.getTime() == currentLocation.getTime();
        if(equal) {
            // ignore this event
            return;
        }

        // replace current location
        currentLocation = location;
        long now = System.currentTimeMillis();

        // store location if needed
        if(saveLastKnown && currentLocation.hasAccuracy() &&
           currentLocation.getAccuracy() < 1000f &&
           now > lastSaveTime + 60000) {
            // Saves when accuracy is under 1000 m and more than 60000 ms have passed since the
            // last save; because lastSaveTime starts at 0, the first such fix is saved.
            writeLastKnown(currentLocation);
            lastSaveTime = now;
        }

        synchronized (PositionServiceHelper.class) {
            lastKnownLocation = currentLocation;
        }

        if(!listeners.isEmpty()) {
            // The payload starts at byte 16, leaving the front of the array for
            // PacketWriter.writeHeader. Because the wrapped buffer's position starts at 16,
            // bb.position() is the full packet length including that space.
            byte[] data = new byte[1024];
            ByteBuffer bb = ByteBuffer.wrap(data, 16, data.length - 16);
            int flags = 0;
            bb.order(ByteOrder.LITTLE_ENDIAN);
            // Bit flags mark which optional fields are valid: altitude 1, accuracy 2, bearing 4,
            // speed 8. A fix with altitude and speed gives 9.
            if(location.hasAltitude()) flags |= 1;
            if(location.hasAccuracy()) flags |= 2;
            if(location.hasBearing()) flags |= 4;
            if(location.hasSpeed()) flags |= 8;
            // The fixed fields take 1 + 4 + 3×8 + 3×4 + 8 = 49 bytes, so the provider string
            // starts at position 65. The time is multiplied by 1000, turning Location's
            // milliseconds into microseconds.
            bb.put(MSG_LOCATION_CHANGED)
                    .putInt(flags)
                    .putDouble(location.getLatitude())
                    .putDouble(location.getLongitude())
                    .putDouble(location.getAltitude())
                    .putFloat(location.getSpeed())
                    .putFloat(location.getBearing())
                    .putFloat(location.getAccuracy())
                    .putLong(1000L * location.getTime());
            PacketWriter.writeString(bb, location.getProvider());
            PacketWriter.writeHeader(data, (short) MSG_DATA_DOWN_LINK, bb.position(), (short) 0);
            for(final PositionListener listener : listeners) {
                listener.onDataReceived(data, 0, bb.position());
            }
        }
    }

    @Override
    public void onProviderEnabled(String provider) {
        dispatchProviderEvent(provider, MSG_PROVIDER_CHANGED, 1);
    }

    @Override
    public void onProviderDisabled(String provider) {
        dispatchProviderEvent(provider, MSG_PROVIDER_CHANGED, 0);
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
        dispatchProviderEvent(provider, MSG_PROVIDER_STATUS, status);
    }

    /**
     * Maps gps to the fine and network to the coarse location permission; any other provider needs
     * no check and counts as permitted.
     */
    public final boolean isProviderPermitted(String providerId) {
        // check to make sure we are allowed to use this provider
        String perm = LocationManager.GPS_PROVIDER.equals(providerId)     ? Manifest.permission.ACCESS_FINE_LOCATION :
                      LocationManager.NETWORK_PROVIDER.equals(providerId) ? Manifest.permission.ACCESS_COARSE_LOCATION :
                      null;
        return (perm == null) || (a_2.a(mContext, perm) == PackageManager.PERMISSION_GRANTED);
    }

    /**
     * Packet layout is the type byte, a 4-byte parameter and the provider name, after the same
     * 16-byte front space as location packets. The parameter is 1 or 0 for enabled or disabled, or
     * else the status code.
     */
    public final void dispatchProviderEvent(String provider, byte eventType, int param) {
        if(!listeners.isEmpty()) {
            byte[] data = new byte[1024];
            ByteBuffer bb = ByteBuffer.wrap(data, 16, data.length - 16);
            bb.order(ByteOrder.LITTLE_ENDIAN);
            bb.put(eventType).putInt(param);
            PacketWriter.writeString(bb, provider);
            PacketWriter.writeHeader(data, (short) MSG_DATA_DOWN_LINK, bb.position(), (short) 0);
            for(final PositionListener listener : listeners) {
                listener.onDataReceived(data, 0, bb.position());
            }
        }
    }

    /**
     * Builds its own 16-byte header: a 2-byte zero, an 8-byte microsecond timestamp, a 2-byte type
     * and a 4-byte length, followed by the trimmed sentence bytes. A 70-byte sentence gives an
     * 86-byte packet.
     */
    public final void dispatchNmea(String nmea) {
        if(nmea != null && !listeners.isEmpty() && nmea.length() > 0) {
            byte[] tmp = nmea.trim().getBytes();
            byte[] data = new byte[16 + tmp.length];
            ByteBuffer bb = ByteBuffer.wrap(data);
            bb.order(ByteOrder.LITTLE_ENDIAN);
            bb.putShort((short) 0).putLong(1000L * System.currentTimeMillis()).putShort((short) 48).putInt(tmp.length);
            System.arraycopy(tmp, 0, data, 16, tmp.length);
            for(final PositionListener listener : listeners) {
                listener.onDataReceived(data, 0, data.length);
            }
        }
    }

    public final void addDataListener(PositionListener listener) {
        listeners.add(listener);
    }

    public final void removeDataListener(PositionListener listener) {
        listeners.remove(listener);
    }

    /**
     * Overwrites the cache file with provider, latitude and longitude only; accuracy, time and
     * other fields are lost, and failures are ignored.
     */
    public final void writeLastKnown(Location location) {
        try {
            File file = new File(mContext.getCacheDir(), "last_known");
            FileOutputStream fos = new FileOutputStream(file);
            JSONObject j = (new JSONObject()).put("provider", location.getProvider())
                                                .put("latitude", location.getLatitude())
                                                .put("longitude", location.getLongitude());
            fos.write(j.toString().getBytes());
            fos.close();
        } catch(Exception err) {
            // ignore
        }
    }

    /**
     * Returns null on any failure, such as a missing file, bad JSON or an absent key.
     */
    public static Location readLastKnown(Context context) {
        try {
            File file = new File(context.getCacheDir(), "last_known");
            JSONObject j = new JSONObject(FileUtil.toString(new FileInputStream(file)));
            Location location = new Location(j.getString("provider"));
            location.setLongitude(j.getDouble("longitude"));
            location.setLatitude(j.getDouble("latitude"));
            return location;
        } catch(Exception err) {
            return null;
        }
    }
}
