package com.zenrevo.welcome.config;

import com.common.library.adapter.base.entity.AbstractExpandableItem;
import com.common.library.adapter.base.entity.MultiItemEntity;

/**
 * Device group title of the surveillance list (level 0); its sub items are the devices.
 */
public class GroupItem extends AbstractExpandableItem<IDevice> implements MultiItemEntity {
    public String title;

    public GroupItem(String title) {
        this.title = title;
    }

    @Override
    public int getItemType() {
        return 1;
    }

    @Override
    public int getLevel() {
        return 0;
    }
}
