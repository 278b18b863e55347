// Stand-in for ArcGIS Runtime's GeodeticDistanceResult (com.esri.arcgisruntime.geometry).
package com.esri.arcgisruntime.geometry;

/**
 * Only the distance is stored; ArcGIS's result also gives the unit and azimuths.
 */
public class GeodeticDistanceResult {

    private final double distance;

    GeodeticDistanceResult(double distance) {
        this.distance = distance;
    }

    public double getDistance() {
        return distance;
    }
}
