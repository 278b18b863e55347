// Stand-in for ArcGIS Runtime's LocationDataSource (com.esri.arcgisruntime.location). It takes its
// positions from Android's LocationManager (GPS and network providers). startAsync() needs a
// location permission; it takes the last known fix as the first position at once, and the
// callback hears of the start (posted to the main thread), each new position and the stop.
package com.esri.arcgisruntime.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.esri.arcgisruntime.geometry.Point;

/**
 * A concrete class here, while ArcGIS Runtime's LocationDataSource is abstract and
 * AndroidLocationDataSource reads Android's providers.
 */
public class LocationDataSource {

    /** A position: WGS84 longitude (x) and latitude (y), or null before the first fix. */
    public static class Location {

        private final Point position;
        private final double course;

        Location(Point position, double course) {
            this.position = position;
            this.course = course;
        }

        public Point getPosition() {
            return position;
        }

        /** Degrees clockwise from north, NaN when unknown. */
        public double getCourse() {
            return course;
        }
    }

    /**
     * ArcGIS Runtime's LocationDataSource has no such callback; it reports through listeners added
     * to it.
     */
    public interface Callback {

        void onStatusChanged(boolean started, Throwable error);

        void onLocationChanged(Location location);
    }

    private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};

    private final Context context;
    private final Callback callback;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final LocationListener listener = new LocationListener() {
        @Override
        public void onLocationChanged(android.location.Location fix) {
            location = toLocation(fix);
            callback.onLocationChanged(location);
        }
    };
    private Location location = new Location(null, Double.NaN);
    private Throwable error;
    private boolean started;

    public LocationDataSource(Context context, Callback callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * Returns nothing here, while ArcGIS Runtime's startAsync returns a ListenableFuture that
     * completes when the source has started or failed.
     */
    public void startAsync() {
        if (started) {
            return;
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        android.location.Location last = null;
        try {
            if (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    && context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                throw new SecurityException("No location permission granted");
            }
            for (String provider : PROVIDERS) {
                if (manager.getAllProviders().contains(provider)) {
                    manager.requestLocationUpdates(provider, 1000, 0, listener, Looper.getMainLooper());
                    if (last == null) {
                        last = manager.getLastKnownLocation(provider);
                    }
                }
            }
            error = null;
            started = true;
        } catch (RuntimeException e) {
            manager.removeUpdates(listener);
            error = e;
        }
        final boolean seeded = last != null && location.getPosition() == null;
        if (seeded) {
            location = toLocation(last);
        }
        final boolean nowStarted = started;
        final Throwable nowError = error;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onStatusChanged(nowStarted, nowError);
                if (seeded) {
                    callback.onLocationChanged(location);
                }
            }
        });
    }

    public void stop() {
        if (started) {
            ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).removeUpdates(listener);
            started = false;
            callback.onStatusChanged(false, null);
        }
    }

    public boolean isStarted() {
        return started;
    }

    public Location getLocation() {
        return location;
    }

    public Throwable getError() {
        return error;
    }

    private static Location toLocation(android.location.Location fix) {
        return new Location(new Point(fix.getLongitude(), fix.getLatitude()),
                fix.hasBearing() ? fix.getBearing() : Double.NaN);
    }
}
