// Stand-in for ArcGIS Runtime's SpatialReference (com.esri.arcgisruntime.geometry). Nothing reads
// the wkid, so it is not kept.
package com.esri.arcgisruntime.geometry;

public class SpatialReference {

    private SpatialReference() {
    }

    public static SpatialReference create(int wkid) {
        return new SpatialReference();
    }
}
