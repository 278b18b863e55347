// Stand-in for ArcGIS Runtime's TileInfo (com.esri.arcgisruntime.arcgisservices): a tiling
// scheme. Nothing is drawn, so nothing reads it.
package com.esri.arcgisruntime.arcgisservices;

import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.SpatialReference;

import java.util.List;

public class TileInfo {

    public enum ImageFormat {
        PNG, PNG8, PNG24, PNG32, JPG, MIXED
    }

    public TileInfo(int dpi, ImageFormat format, List<LevelOfDetail> levelsOfDetail, Point origin,
                    SpatialReference spatialReference, int tileHeight, int tileWidth) {
    }
}
