// Stand-in for ArcGIS Runtime's Polygon (com.esri.arcgisruntime.geometry).
package com.esri.arcgisruntime.geometry;

import java.util.List;

public class Polygon extends Multipart {

    Polygon(List<PointCollection> rings) {
        super(rings);
    }
}
