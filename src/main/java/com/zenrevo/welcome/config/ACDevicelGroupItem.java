/*
 * Expandable list entry whose children are ACDeviceEntity items; its view type comes from the
 * public type field, and its level is always 1.
 */
package com.zenrevo.welcome.config;

import com.zenrevo.welcome.sdk.bean.ACDeviceEntity;
import com.common.library.adapter.base.entity.AbstractExpandableItem;
import com.common.library.adapter.base.entity.MultiItemEntity;

/**
 * 组下的多个设备
 */
public class ACDevicelGroupItem extends AbstractExpandableItem<ACDeviceEntity> implements MultiItemEntity {
    public int type;
    public String title;

    @Override
    public int getItemType() {
        return type;
    }


    @Override
    public int getLevel() {
        return 1;
    }

}
