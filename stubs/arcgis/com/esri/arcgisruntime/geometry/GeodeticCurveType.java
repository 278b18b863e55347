// Stand-in for ArcGIS Runtime's GeodeticCurveType (com.esri.arcgisruntime.geometry).
package com.esri.arcgisruntime.geometry;

public enum GeodeticCurveType {
    GEODESIC
}
