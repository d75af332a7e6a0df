/*
 * Stand-in for BaseRecyclerViewAdapterHelper 2.x's BaseMultiItemQuickAdapter: the view type of a row is its
 * MultiItemEntity's item type, each type with the layout given to addItemType. Removing a row also takes it out of
 * its parent's sub-items, and takes an expanded item's shown sub-items with it.
 */
package com.chad.library.adapter.base;

import android.util.SparseIntArray;

import com.common.library.adapter.base.entity.IExpandable;
import com.common.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public abstract class BaseMultiItemQuickAdapter<T extends MultiItemEntity, K extends BaseViewHolder>
        extends BaseQuickAdapter<T, K> {
    private final SparseIntArray layouts = new SparseIntArray();

    public BaseMultiItemQuickAdapter(List<T> data) {
        super(data);
    }

    protected void addItemType(int type, int layoutResId) {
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

    @Override
    public void remove(int position) {
        if (position < 0 || position >= mData.size()) {
            return;
        }
        T item = mData.get(position);
        if (item instanceof IExpandable && ((IExpandable<?>) item).isExpanded()) {
            collapse(position);
        }
        int parent = getParentPosition(item, position);
        if (parent >= 0) {
            List<?> siblings = ((IExpandable<?>) mData.get(parent)).getSubItems();
            for (int i = 0; i < siblings.size(); i++) {
                if (siblings.get(i) == item) {
                    siblings.remove(i);
                    break;
                }
            }
        }
        super.remove(position);
    }
}
