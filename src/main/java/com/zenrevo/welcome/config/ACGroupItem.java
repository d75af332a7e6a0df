/*
 * Expandable list entry for a group of IAccessControlItem children, always reporting view type 1
 * and level 1.
 */
package com.zenrevo.welcome.config;

import com.common.library.adapter.base.entity.AbstractExpandableItem;
import com.common.library.adapter.base.entity.MultiItemEntity;

/**
 * 用来描述设备组
 */
public class ACGroupItem extends AbstractExpandableItem<IAccessControlItem> implements MultiItemEntity {
    public String title;
    @Override
    public int getItemType() {
        return 1;
    }

    @Override
    public int getLevel() {
        return 1;
    }

}
