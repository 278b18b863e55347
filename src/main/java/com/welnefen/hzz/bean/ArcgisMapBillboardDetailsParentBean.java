/*
 * Top-level group row for an expandable list that carries only a river name. Its children are
 * billboard detail items. Item type 0 and level 0 mark it as a parent row at the top of the tree.
 */
package com.welnefen.hzz.bean;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

public class ArcgisMapBillboardDetailsParentBean extends AbstractExpandableItem<ArcgisMapBillboardDetailsSonBean> implements MultiItemEntity {
    //父项目只有一项数据就是河流名称
    public String riverName;

    public ArcgisMapBillboardDetailsParentBean(String riverName) {
        this.riverName = riverName;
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
