// Stand-in for ArcGIS Runtime's GraphicsOverlay (com.esri.arcgisruntime.mapping.view). Graphics
// keep no selection, so there is none to clear.
package com.esri.arcgisruntime.mapping.view;

import java.util.ArrayList;
import java.util.List;

public class GraphicsOverlay {

    private final List<Graphic> graphics = new ArrayList<>();
    private boolean visible = true;

    public List<Graphic> getGraphics() {
        return graphics;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void clearSelection() {
    }
}
