// Stand-in for ArcGIS Runtime's SimpleLineSymbol (com.esri.arcgisruntime.symbology). Nothing is
// drawn, so the style is not kept.
package com.esri.arcgisruntime.symbology;

public class SimpleLineSymbol extends Symbol {

    public enum Style {
        SOLID, DASH
    }

    public SimpleLineSymbol(Style style, int color, float width) {
    }
}
