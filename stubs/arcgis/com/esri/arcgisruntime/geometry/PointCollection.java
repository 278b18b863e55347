// Stand-in for ArcGIS Runtime's PointCollection (com.esri.arcgisruntime.geometry).
package com.esri.arcgisruntime.geometry;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class PointCollection extends AbstractList<Point> {

    private final List<Point> points = new ArrayList<>();

    /**
     * The spatial reference is dropped; ArcGIS Runtime keeps it.
     */
    public PointCollection(SpatialReference spatialReference) {
    }

    @Override
    public Point get(int index) {
        return points.get(index);
    }

    @Override
    public int size() {
        return points.size();
    }

    @Override
    public void add(int index, Point point) {
        points.add(index, point);
    }

    @Override
    public Point set(int index, Point point) {
        return points.set(index, point);
    }

    @Override
    public Point remove(int index) {
        return points.remove(index);
    }
}
