/*
 * Keeps one shared set of ArcGIS Graphic lists for the map: river graphics, boundary graphics and
 * zj graphics. Getters return a new empty list while a field is null, setters store the given
 * list, and doClear empties the stored lists in place.
 */
package com.welnefen.hzz.home.container;

import com.esri.arcgisruntime.mapping.view.Graphic;

import java.util.ArrayList;
import java.util.List;

/**
 * 地图上河道容器
 */
public class MapRiverGraphicContainer {

    private List<Graphic> riverGraphicLists;
    private List<Graphic> bianjieGraphicLists;
    private List<Graphic> zjGraphicLists;

    private static MapRiverGraphicContainer container;

    static {
        container = new MapRiverGraphicContainer();
    }

    public static MapRiverGraphicContainer getInstance() {
        return container;
    }

    public MapRiverGraphicContainer() {
    }

    public List<Graphic> getRiverGraphicLists() {
        if (riverGraphicLists == null){
            return new ArrayList<>();
        }
        return riverGraphicLists;
    }

    public List<Graphic> getZjGraphicLists() {
        if (zjGraphicLists == null){
            return new ArrayList<>();
        }
        return zjGraphicLists;
    }

    public void setZjGraphicLists(List<Graphic> zjGraphicLists) {
        this.zjGraphicLists = zjGraphicLists;
    }

    public void setRiverGraphicLists(List<Graphic> riverGraphicLists) {
        this.riverGraphicLists = riverGraphicLists;
    }

    public List<Graphic> getBianjieGraphicLists() {
        if (bianjieGraphicLists == null){
            return new ArrayList<>();
        }
        return bianjieGraphicLists;
    }

    public void setBianjieGraphicLists(List<Graphic> bianjieGraphicLists) {
        this.bianjieGraphicLists = bianjieGraphicLists;
    }

    /**
     * Clears each list in place rather than dropping it, so any other holder of the same list also
     * sees it empty. Null fields are skipped and stay null.
     */
    public void doClear(){
        if (riverGraphicLists != null){
            riverGraphicLists.clear();
        }
        if (bianjieGraphicLists != null){
            bianjieGraphicLists.clear();
        }
        if (zjGraphicLists != null){
            zjGraphicLists.clear();
        }
    }
}
