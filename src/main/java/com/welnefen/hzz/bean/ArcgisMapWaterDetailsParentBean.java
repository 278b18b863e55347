/*
 * Top-level group row for an expandable list of water sections, holding only a section name. Its
 * children are water detail items, and it returns item type 0 and level 0 as a parent row.
 */
package com.welnefen.hzz.bean;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

public class ArcgisMapWaterDetailsParentBean extends AbstractExpandableItem<ArcgisMapWaterDetailsSonBean> implements MultiItemEntity {
    public String sectionName;

    public ArcgisMapWaterDetailsParentBean(String sectionName) {
        this.sectionName = sectionName;
    }

    @Override
    public int getItemType() {
        return 0;
    }

    @Override
    public int getLevel() {
        return 0;
    }
}
