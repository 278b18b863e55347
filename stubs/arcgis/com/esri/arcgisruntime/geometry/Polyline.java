// Stand-in for ArcGIS Runtime's Polyline (com.esri.arcgisruntime.geometry).
package com.esri.arcgisruntime.geometry;

import java.util.Collections;
import java.util.List;

public class Polyline extends Multipart {

    public Polyline(PointCollection points) {
        // Shares points; ArcGIS Runtime copies them.
        super(Collections.singletonList(points));
    }

    Polyline(List<PointCollection> paths) {
        super(paths);
    }
}
