// Stand-in for ArcGIS Runtime's MapScaleChangedEvent (com.esri.arcgisruntime.mapping.view): the
// map view whose scale changed is its source.
package com.esri.arcgisruntime.mapping.view;

import java.util.EventObject;

public class MapScaleChangedEvent extends EventObject {

    public MapScaleChangedEvent(MapView source) {
        super(source);
    }
}
