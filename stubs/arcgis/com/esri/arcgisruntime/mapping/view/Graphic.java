// Stand-in for ArcGIS Runtime's Graphic (com.esri.arcgisruntime.mapping.view). A graphic may sit in
// several overlays at once. Nothing is drawn, so the symbol and the selection are not kept.
package com.esri.arcgisruntime.mapping.view;

import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.symbology.Symbol;

import java.util.HashMap;
import java.util.Map;

public class Graphic {

    private final Map<String, Object> attributes = new HashMap<>();
    private final Geometry geometry;

    public Graphic(Geometry geometry, Symbol symbol) {
        this.geometry = geometry;
    }

    public Geometry getGeometry() {
        return geometry;
    }

    public Map<String, Object> getAttributes() {
        return attributes;
    }

    public void setSelected(boolean selected) {
    }
}
