// Stand-in for ArcGIS Runtime's Layer (com.esri.arcgisruntime.layers). No layer draws or fetches.
package com.esri.arcgisruntime.layers;

public abstract class Layer {
}
