/*
 * Top-level group row for an expandable list of rivers, holding a river name and riverLever. Its
 * children are river detail items, and it returns item type 0 and level 0 as a parent row.
 */
package com.welnefen.hzz.bean;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

public class ArcgisMapRiverDetailsParentBean extends AbstractExpandableItem<ArcgisMapRiverDetailsSonbean> implements MultiItemEntity {
   public String riverName;
   public String riverLever;

    public ArcgisMapRiverDetailsParentBean(String riverName, String riverLever) {
        this.riverName = riverName;
        this.riverLever = riverLever;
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
