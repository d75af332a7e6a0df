/*
 * Stand-in for BaseRecyclerViewAdapterHelper 2.x's IExpandable: an item whose sub-items the adapter inserts below it
 * (expand) or takes out again (collapse).
 */
package com.common.library.adapter.base.entity;

import java.util.List;

public interface IExpandable<T> {
    boolean isExpanded();

    void setExpanded(boolean expanded);

    List<T> getSubItems();

    /** Nesting depth of this item. */
    int getLevel();
}
