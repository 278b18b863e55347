// Stand-in for ArcGIS Runtime's IdentifyGraphicsOverlayResult (com.esri.arcgisruntime.mapping.view).
package com.esri.arcgisruntime.mapping.view;

import java.util.List;

/**
 * Holds only the graphics, unlike ArcGIS Runtime's result, which also gives the overlay and any
 * error.
 */
public class IdentifyGraphicsOverlayResult {

    private final List<Graphic> graphics;

    IdentifyGraphicsOverlayResult(List<Graphic> graphics) {
        this.graphics = graphics;
    }

    public List<Graphic> getGraphics() {
        return graphics;
    }
}
