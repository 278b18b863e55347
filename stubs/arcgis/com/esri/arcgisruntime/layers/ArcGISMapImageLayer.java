// Stand-in for ArcGIS Runtime's ArcGISMapImageLayer (com.esri.arcgisruntime.layers). The app only
// declares a field of this type and never builds one, so it has no members.
package com.esri.arcgisruntime.layers;

public class ArcGISMapImageLayer extends Layer {
}
