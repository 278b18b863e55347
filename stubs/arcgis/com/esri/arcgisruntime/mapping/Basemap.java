// Stand-in for ArcGIS Runtime's Basemap (com.esri.arcgisruntime.mapping).
package com.esri.arcgisruntime.mapping;

import com.esri.arcgisruntime.layers.Layer;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps base layers only, unlike ArcGIS Runtime's Basemap, which also has reference layers.
 */
public class Basemap {

    private final List<Layer> baseLayers = new ArrayList<>();

    public Basemap(Layer baseLayer) {
        baseLayers.add(baseLayer);
    }

    public List<Layer> getBaseLayers() {
        return baseLayers;
    }
}
