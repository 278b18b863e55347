// Stand-in for ArcGIS Runtime's ArcGISMap (com.esri.arcgisruntime.mapping): keeps its basemap and
// operational layers.
package com.esri.arcgisruntime.mapping;

import com.esri.arcgisruntime.layers.Layer;

import java.util.ArrayList;
import java.util.List;

public class ArcGISMap {

    private final List<Layer> operationalLayers = new ArrayList<>();
    private Basemap basemap;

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
}
