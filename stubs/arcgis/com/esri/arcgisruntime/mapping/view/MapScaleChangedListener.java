// Stand-in for ArcGIS Runtime's MapScaleChangedListener (com.esri.arcgisruntime.mapping.view):
// told by the stand-in MapView whenever its scale changes.
package com.esri.arcgisruntime.mapping.view;

public interface MapScaleChangedListener {
    void mapScaleChanged(MapScaleChangedEvent mapScaleChangedEvent);
}
