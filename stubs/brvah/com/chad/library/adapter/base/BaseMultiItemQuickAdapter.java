// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library): an adapter whose rows pick
// their layout by MultiItemEntity.getItemType, with expandable rows (AbstractExpandableItem).
package com.chad.library.adapter.base;

import android.util.SparseIntArray;

import androidx.annotation.LayoutRes;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.Collection;
import java.util.List;

public abstract class BaseMultiItemQuickAdapter<T extends MultiItemEntity, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {

    private final SparseIntArray layouts = new SparseIntArray();

    public BaseMultiItemQuickAdapter(List<T> data) {
        super(data);
    }

    protected void addItemType(int type, @LayoutRes int layoutResId) {
        layouts.put(type, layoutResId);
    }

    @Override
    protected int getDefItemViewType(int position) {
        return mData.get(position).getItemType();
    }

    @Override
    protected int getLayoutId(int viewType) {
        return layouts.get(viewType);
    }

    /**
     * Shows the sub rows of the expandable row at this adapter position, right below it.
     * Returns how many rows were added. No animation in this stand-in.
     */
    @SuppressWarnings("unchecked")
    public int expand(int position, boolean animate) {
        AbstractExpandableItem<?> item = getExpandableItem(position);
        if (item == null || item.isExpanded()) {
            return 0;
        }
        item.setExpanded(true);
        List<?> subItems = item.getSubItems();
        int count = subItems == null ? 0 : subItems.size();
        if (count > 0) {
            mData.addAll(position - getHeaderLayoutCount() + 1, (Collection<T>) subItems);
            notifyItemRangeInserted(position + 1, count);
        }
        notifyItemChanged(position);
        return count;
    }

    /** Hides the sub rows of the expandable row at this adapter position; returns how many. */
    public int collapse(int position, boolean animate) {
        AbstractExpandableItem<?> item = getExpandableItem(position);
        if (item == null || !item.isExpanded()) {
            return 0;
        }
        item.setExpanded(false);
        List<?> subItems = item.getSubItems();
        int next = position - getHeaderLayoutCount() + 1;
        int count = 0;
        while (subItems != null && next < mData.size() && subItems.contains(mData.get(next))) {
            mData.remove(next);
            count++;
        }
        if (count > 0) {
            notifyItemRangeRemoved(position + 1, count);
        }
        notifyItemChanged(position);
        return count;
    }

    /** Index in the data list of the expandable row holding this sub row, or -1. */
    public int getParentPosition(T item) {
        for (int i = mData.indexOf(item) - 1; i >= 0; i--) {
            if (mData.get(i) instanceof AbstractExpandableItem) {
                List<?> subItems = ((AbstractExpandableItem<?>) mData.get(i)).getSubItems();
                if (subItems != null && subItems.contains(item)) {
                    return i;
                }
            }
        }
        return -1;
    }

    private AbstractExpandableItem<?> getExpandableItem(int position) {
        int dataPosition = position - getHeaderLayoutCount();
        if (dataPosition < 0 || dataPosition >= mData.size() || !(mData.get(dataPosition) instanceof AbstractExpandableItem)) {
            return null;
        }
        return (AbstractExpandableItem<?>) mData.get(dataPosition);
    }
}
