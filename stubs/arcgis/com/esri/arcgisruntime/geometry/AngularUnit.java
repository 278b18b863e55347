// Stand-in for ArcGIS Runtime's AngularUnit (com.esri.arcgisruntime.geometry).
package com.esri.arcgisruntime.geometry;

public class AngularUnit {

    public AngularUnit(AngularUnitId angularUnitId) {
    }
}
