// Stand-in for ArcGIS Runtime's ArcGISMapImageLayer (com.esri.arcgisruntime.layers). Nothing is
// fetched or drawn.
package com.esri.arcgisruntime.layers;

public class ArcGISMapImageLayer extends Layer {

    public ArcGISMapImageLayer(String uri) {
    }
}
