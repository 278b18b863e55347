// Stand-in for ArcGIS Runtime's Envelope (com.esri.arcgisruntime.geometry).
package com.esri.arcgisruntime.geometry;

/**
 * Keeps no spatial reference, unlike ArcGIS's Envelope, and this constructor is package-private.
 */
public class Envelope extends Geometry {

    private final double xMin;
    private final double yMin;
    private final double xMax;
    private final double yMax;

    Envelope(double xMin, double yMin, double xMax, double yMax) {
        this.xMin = Math.min(xMin, xMax);
        this.yMin = Math.min(yMin, yMax);
        this.xMax = Math.max(xMin, xMax);
        this.yMax = Math.max(yMin, yMax);
    }

    public double getXMin() {
        return xMin;
    }

    public double getYMin() {
        return yMin;
    }

    public double getXMax() {
        return xMax;
    }

    public double getYMax() {
        return yMax;
    }

    public Point getCenter() {
        return new Point((xMin + xMax) / 2, (yMin + yMax) / 2);
    }

    @Override
    public Envelope getExtent() {
        return this;
    }
}
