// Stand-in for ArcGIS Runtime's Multipart (com.esri.arcgisruntime.geometry): the parts of a
// polyline (paths) or polygon (rings).
package com.esri.arcgisruntime.geometry;

import java.util.Collections;
import java.util.List;

public abstract class Multipart extends Geometry {

    private final List<PointCollection> parts;

    Multipart(List<PointCollection> parts) {
        this.parts = parts;
    }

    public List<PointCollection> getParts() {
        // A read-only view of the list given, not ArcGIS Runtime's ImmutablePartCollection.
        return Collections.unmodifiableList(parts);
    }

    @Override
    public Envelope getExtent() {
        double xMin = Double.NaN, yMin = Double.NaN, xMax = Double.NaN, yMax = Double.NaN;
        for (PointCollection part : parts) {
            for (Point p : part) {
                xMin = Double.isNaN(xMin) ? p.getX() : Math.min(xMin, p.getX());
                yMin = Double.isNaN(yMin) ? p.getY() : Math.min(yMin, p.getY());
                xMax = Double.isNaN(xMax) ? p.getX() : Math.max(xMax, p.getX());
                yMax = Double.isNaN(yMax) ? p.getY() : Math.max(yMax, p.getY());
            }
        }
        return new Envelope(xMin, yMin, xMax, yMax);
    }
}
