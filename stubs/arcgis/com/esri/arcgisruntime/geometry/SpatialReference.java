// Stand-in for ArcGIS Runtime's SpatialReference (com.esri.arcgisruntime.geometry).
package com.esri.arcgisruntime.geometry;

public class SpatialReference {

    private final int wkid;

    private SpatialReference(int wkid) {
        this.wkid = wkid;
    }

    public static SpatialReference create(int wkid) {
        return new SpatialReference(wkid);
    }

    public int getWkid() {
        return wkid;
    }
}
