// Stand-in for ArcGIS Runtime's LinearUnitId (com.esri.arcgisruntime.geometry).
package com.esri.arcgisruntime.geometry;

public enum LinearUnitId {
    METERS(1.0),
    KILOMETERS(1000.0);

    final double metersPerUnit;

    LinearUnitId(double metersPerUnit) {
        this.metersPerUnit = metersPerUnit;
    }
}
