// Stand-in for ArcGIS Runtime's SimpleFillSymbol (com.esri.arcgisruntime.symbology). Nothing is
// drawn, so the style is not kept.
package com.esri.arcgisruntime.symbology;

public class SimpleFillSymbol extends Symbol {

    public enum Style {
        SOLID
    }

    public SimpleFillSymbol(Style style, int color, SimpleLineSymbol outline) {
    }
}
