// Stand-in for ArcGIS Runtime's LinearUnitId (com.esri.arcgisruntime.geometry).
package com.esri.arcgisruntime.geometry;

public enum LinearUnitId {
    METERS
}
