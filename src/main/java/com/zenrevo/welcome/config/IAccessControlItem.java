/*
 * Describes one access-control event row for a multi-item list: product and device type, door
 * name, event date and unlock mode.
 */
package com.zenrevo.welcome.config;

import com.common.library.adapter.base.entity.MultiItemEntity;

public interface IAccessControlItem extends MultiItemEntity {

    /**
     * 产品类型
     */
    int getClassId();

    /**
     * 设备类型
     */
    int getDeviceType();

    /**
     * 设备名称
     */
    String getClassDoor();

    /**
     * 事件时间
     */
    String getEventDate();

    /**
     * 开锁方式
     */
    String getModeClass();
}
