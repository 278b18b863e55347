// Stand-in for ArcGIS Runtime's Graphic (com.esri.arcgisruntime.mapping.view). A graphic may sit in
// several overlays at once. Nothing is drawn, so the symbol is not kept.
package com.esri.arcgisruntime.mapping.view;

import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.symbology.Symbol;

import java.util.HashMap;
import java.util.Map;

public class Graphic {

    private final Map<String, Object> attributes = new HashMap<>();
    private final Geometry geometry;
    private boolean selected;
    private boolean visible = true;

    public Graphic(Geometry geometry, Symbol symbol) {
        this.geometry = geometry;
    }

    public Geometry getGeometry() {
        return geometry;
    }

    public Map<String, Object> getAttributes() {
        return attributes;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
