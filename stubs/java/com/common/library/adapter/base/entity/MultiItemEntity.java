/*
 * Stand-in for BaseRecyclerViewAdapterHelper 2.x's MultiItemEntity (here under the package the code imports):
 * an item that tells the adapter which of its registered layouts shows it.
 */
package com.common.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}
