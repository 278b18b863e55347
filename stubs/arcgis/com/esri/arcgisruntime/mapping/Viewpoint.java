// Stand-in for ArcGIS Runtime's Viewpoint (com.esri.arcgisruntime.mapping): a centre and a scale.
package com.esri.arcgisruntime.mapping;

import com.esri.arcgisruntime.geometry.Point;

public class Viewpoint {

    private final Point center;
    private final double scale;

    public Viewpoint(Point center, double scale) {
        this.center = center;
        this.scale = scale;
    }

    public Point getTargetGeometry() {
        return center;
    }

    public double getTargetScale() {
        return scale;
    }
}
