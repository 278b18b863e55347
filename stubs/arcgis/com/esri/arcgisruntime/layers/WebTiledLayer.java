// Stand-in for ArcGIS Runtime's WebTiledLayer (com.esri.arcgisruntime.layers). No tile is
// fetched or drawn, so the template, sub-domains and tiling scheme are not kept.
package com.esri.arcgisruntime.layers;

import com.esri.arcgisruntime.arcgisservices.TileInfo;
import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.io.RequestConfiguration;

import java.util.List;

public class WebTiledLayer extends Layer {

    private RequestConfiguration requestConfiguration;

    public WebTiledLayer(String templateUri) {
    }

    public WebTiledLayer(String templateUri, List<String> subDomains) {
    }

    public WebTiledLayer(String templateUri, List<String> subDomains, TileInfo tileInfo, Envelope fullExtent) {
    }

    public void setRequestConfiguration(RequestConfiguration requestConfiguration) {
        this.requestConfiguration = requestConfiguration;
    }

    public RequestConfiguration getRequestConfiguration() {
        return requestConfiguration;
    }
}
