// Stand-in for ArcGIS Runtime's AngularUnitId (com.esri.arcgisruntime.geometry).
package com.esri.arcgisruntime.geometry;

public enum AngularUnitId {
    DEGREES
}
