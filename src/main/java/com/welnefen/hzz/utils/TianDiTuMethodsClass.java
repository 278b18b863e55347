/*
 * Builds an ArcGIS WebTiledLayer for one of two TianDiTu map layers. It fills a WMTS GetTile URL
 * template with a layer code and leaves {subDomain}, {level}, {row} and {col} for the layer to
 * fill for each tile.
 */
package com.welnefen.hzz.utils;

import com.esri.arcgisruntime.layers.WebTiledLayer;

import java.util.Arrays;
import java.util.List;

/**
 * 天地图切片图层
 */
public class TianDiTuMethodsClass {

    public enum LayerType {
        /**
         * 天地图矢量底图
         */
        TIANDITU_VECTOR_2000,
        /**
         * 天地图矢量中文注记
         */
        TIANDITU_VECTOR_ANNOTATION_CHINESE_2000
    }

    /**
     * Eight host indices substituted for {subDomain}, so tile requests are spread over hosts t0 to
     * t7.
     */
    private static final List<String> SUB_DOMAINS = Arrays.asList("0", "1", "2", "3", "4", "5", "6", "7");

    /**
     * The tiles come from the Web Mercator ("_w") services, whose tiling matches a WebTiledLayer
     * built from a template alone.
     */
    public static WebTiledLayer CreateTianDiTuTiledLayer(LayerType layerType) {
        String layer;
        // Any constant other than the annotation type falls to the vector base map "vec"; a null
        // layerType throws NullPointerException at the switch.
        switch (layerType) {
            case TIANDITU_VECTOR_ANNOTATION_CHINESE_2000:
                layer = "cva";
                break;
            case TIANDITU_VECTOR_2000:
            default:
                layer = "vec";
                break;
        }
        // The layer code goes in twice, once in the service path (for example "cva_w") and once as
        // the LAYER parameter, so the two always agree.
        String templateUri = "http://t{subDomain}.tianditu.gov.cn/" + layer + "_w/wmts?SERVICE=WMTS&REQUEST=GetTile&VERSION=1.0.0&LAYER="
                + layer + "&STYLE=default&TILEMATRIXSET=w&FORMAT=tiles&TILEMATRIX={level}&TILEROW={row}&TILECOL={col}&tk=YOUR_TIANDITU_KEY";
        return new WebTiledLayer(templateUri, SUB_DOMAINS);
    }
}
