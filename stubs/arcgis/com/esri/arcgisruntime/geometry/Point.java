// Stand-in for ArcGIS Runtime's Point (com.esri.arcgisruntime.geometry).
package com.esri.arcgisruntime.geometry;

public class Point extends Geometry {

    private final double x;
    private final double y;

    public Point(double x, double y) {
        this.x = x;
        this.y = y;
    }

    /**
     * The spatial reference is dropped; ArcGIS Runtime keeps it.
     */
    public Point(double x, double y, SpatialReference spatialReference) {
        this(x, y);
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    @Override
    public Envelope getExtent() {
        return new Envelope(x, y, x, y);
    }

    @Override
    public String toString() {
        return "Point[x=" + x + ", y=" + y + "]";
    }
}
