// Stand-in for ArcGIS Runtime's LevelOfDetail (com.esri.arcgisruntime.arcgisservices): one level
// of a tiling scheme. Nothing is drawn, so nothing reads it.
package com.esri.arcgisruntime.arcgisservices;

public class LevelOfDetail {

    public LevelOfDetail(int level, double resolution, double scale) {
    }
}
