// Stand-in for ArcGIS Runtime's Polygon (com.esri.arcgisruntime.geometry).
package com.esri.arcgisruntime.geometry;

import java.util.Collections;
import java.util.List;

public class Polygon extends Multipart {

    public Polygon(PointCollection points) {
        super(Collections.singletonList(points), points.getSpatialReference());
    }

    Polygon(List<PointCollection> rings, SpatialReference spatialReference) {
        super(rings, spatialReference);
    }
}
