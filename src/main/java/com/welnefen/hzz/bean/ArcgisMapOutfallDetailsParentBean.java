/*
 * Top-level group row for an expandable list of outfalls, holding an outfall name and its area.
 * Its children are outfall detail items, and it returns item type 0 and level 0 like the other
 * parent beans.
 */
package com.welnefen.hzz.bean;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

public class ArcgisMapOutfallDetailsParentBean extends AbstractExpandableItem<ArcgisMapOutfallDetailsSonBean> implements MultiItemEntity {
    public String outfallName;
    public String area;

    /**
     * @param outfallName 排污口名称
     * @param area        所属区域
     */
    public ArcgisMapOutfallDetailsParentBean(String outfallName, String area) {
        this.outfallName = outfallName;
        this.area = area;
    }

    /**
     * Type 0 is shared by every parent bean, so an adapter that mixes them cannot tell them apart
     * by type alone.
     */
    @Override
    public int getItemType() {
        return 0;
    }

    @Override
    public int getLevel() {
        return 0;
    }
}
