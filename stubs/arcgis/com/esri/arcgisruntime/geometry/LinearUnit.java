// Stand-in for ArcGIS Runtime's LinearUnit (com.esri.arcgisruntime.geometry).
package com.esri.arcgisruntime.geometry;

public class LinearUnit {

    private final LinearUnitId linearUnitId;

    public LinearUnit(LinearUnitId linearUnitId) {
        this.linearUnitId = linearUnitId;
    }

    public LinearUnitId getLinearUnitId() {
        return linearUnitId;
    }
}
