// Stand-in for ArcGIS Runtime's WebTiledLayer (com.esri.arcgisruntime.layers). No tile is
// fetched or drawn, so the template, sub-domains and request configuration are not kept.
package com.esri.arcgisruntime.layers;

import com.esri.arcgisruntime.io.RequestConfiguration;

import java.util.List;

public class WebTiledLayer extends Layer {

    public WebTiledLayer(String templateUri, List<String> subDomains) {
    }

    public void setRequestConfiguration(RequestConfiguration requestConfiguration) {
    }
}
