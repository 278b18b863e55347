// Stand-in for ArcGIS Runtime's LinearUnit (com.esri.arcgisruntime.geometry).
package com.esri.arcgisruntime.geometry;

public class LinearUnit {

    public LinearUnit(LinearUnitId linearUnitId) {
    }
}
