// Stand-in for ArcGIS Runtime's ArcGISMap (com.esri.arcgisruntime.mapping): keeps its basemap,
// operational layers, initial viewpoint and scale limits. Scales are map-scale denominators: the
// min scale is the farthest the map zooms out, the max scale the nearest it zooms in, 0 = no limit.
package com.esri.arcgisruntime.mapping;

import com.esri.arcgisruntime.layers.Layer;

import java.util.ArrayList;
import java.util.List;

public class ArcGISMap {

    private final List<Layer> operationalLayers = new ArrayList<>();
    private Basemap basemap;
    private Viewpoint initialViewpoint;
    private double minScale;
    private double maxScale;

    public ArcGISMap() {
    }

    public List<Layer> getOperationalLayers() {
        return operationalLayers;
    }

    public Basemap getBasemap() {
        return basemap;
    }

    public void setBasemap(Basemap basemap) {
        this.basemap = basemap;
    }

    public Viewpoint getInitialViewpoint() {
        return initialViewpoint;
    }

    public void setInitialViewpoint(Viewpoint initialViewpoint) {
        this.initialViewpoint = initialViewpoint;
    }

    public double getMinScale() {
        return minScale;
    }

    public void setMinScale(double minScale) {
        this.minScale = minScale;
    }

    public double getMaxScale() {
        return maxScale;
    }

    public void setMaxScale(double maxScale) {
        this.maxScale = maxScale;
    }
}
