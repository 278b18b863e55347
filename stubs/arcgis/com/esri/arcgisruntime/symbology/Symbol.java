// Stand-in for ArcGIS Runtime's Symbol (com.esri.arcgisruntime.symbology).
package com.esri.arcgisruntime.symbology;

public abstract class Symbol {
}
