// Stand-in for ArcGIS Runtime's LocationDisplay (com.esri.arcgisruntime.mapping.view). Positions
// come from a LocationDataSource over Android's LocationManager; with AutoPanMode.RECENTER each
// new position becomes the centre of the MapView. Nothing is drawn.
package com.esri.arcgisruntime.mapping.view;

import com.esri.arcgisruntime.location.LocationDataSource;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocationDisplay {

    public enum AutoPanMode {
        /**
         * ArcGIS Runtime also has NAVIGATION and COMPASS_NAVIGATION.
         */
        OFF, RECENTER
    }

    public interface LocationChangedListener {
        void onLocationChanged(LocationChangedEvent locationChangedEvent);
    }

    public interface DataSourceStatusChangedListener {
        void onStatusChanged(DataSourceStatusChangedEvent dataSourceStatusChangedEvent);
    }

    public class LocationChangedEvent {

        private final LocationDataSource.Location location;

        LocationChangedEvent(LocationDataSource.Location location) {
            this.location = location;
        }

        public LocationDataSource.Location getLocation() {
            return location;
        }
    }

    public class DataSourceStatusChangedEvent {

        private final boolean started;
        private final Throwable error;

        DataSourceStatusChangedEvent(boolean started, Throwable error) {
            this.started = started;
            this.error = error;
        }

        public boolean isStarted() {
            return started;
        }

        public Throwable getError() {
            return error;
        }

        public LocationDisplay getSource() {
            return LocationDisplay.this;
        }
    }

    private final List<LocationChangedListener> locationChangedListeners = new CopyOnWriteArrayList<>();
    private final List<DataSourceStatusChangedListener> statusChangedListeners = new CopyOnWriteArrayList<>();
    private final MapView mapView;
    private final LocationDataSource locationDataSource;
    private AutoPanMode autoPanMode = AutoPanMode.OFF;

    LocationDisplay(MapView mapView) {
        this.mapView = mapView;
        locationDataSource = new LocationDataSource(mapView.getContext(), new LocationDataSource.Callback() {
            @Override
            public void onStatusChanged(boolean started, Throwable error) {
                DataSourceStatusChangedEvent event = new DataSourceStatusChangedEvent(started, error);
                for (DataSourceStatusChangedListener listener : statusChangedListeners) {
                    listener.onStatusChanged(event);
                }
            }

            @Override
            public void onLocationChanged(LocationDataSource.Location location) {
                // Each position recentres the view here; in ArcGIS Runtime, RECENTER moves the
                // view only once the location leaves the wander extent.
                if (autoPanMode == AutoPanMode.RECENTER) {
                    LocationDisplay.this.mapView.setViewpointCenterAsync(location.getPosition());
                }
                LocationChangedEvent event = new LocationChangedEvent(location);
                for (LocationChangedListener listener : locationChangedListeners) {
                    listener.onLocationChanged(event);
                }
            }
        });
    }

    public LocationDataSource getLocationDataSource() {
        return locationDataSource;
    }

    public void startAsync() {
        locationDataSource.startAsync();
    }

    public void stop() {
        locationDataSource.stop();
    }

    public boolean isStarted() {
        return locationDataSource.isStarted();
    }

    /** Never null; its position is null before the first fix. */
    public LocationDataSource.Location getLocation() {
        return locationDataSource.getLocation();
    }

    /** The course of the last fix in degrees, NaN when unknown. */
    public double getHeading() {
        return locationDataSource.getLocation().getCourse();
    }

    public void setAutoPanMode(AutoPanMode autoPanMode) {
        // Panning the map leaves this mode as it is; in ArcGIS Runtime a user pan turns auto-pan
        // OFF.
        this.autoPanMode = autoPanMode;
    }

    public void addLocationChangedListener(LocationChangedListener listener) {
        locationChangedListeners.add(listener);
    }

    public void removeLocationChangedListener(LocationChangedListener listener) {
        locationChangedListeners.remove(listener);
    }

    public void addDataSourceStatusChangedListener(DataSourceStatusChangedListener listener) {
        statusChangedListeners.add(listener);
    }
}
