/*
 * Common accessors for a paired device shown in a multi-item list: id, name, address, and a type
 * that can be set from a string or an int but is read as an int. It also covers gateway name and
 * UUID and an image resource.
 */
package com.zenrevo.welcome.config;

import com.common.library.adapter.base.entity.MultiItemEntity;

/**
 * 设备(如门口机)公共接口
 */
public interface IDevice extends MultiItemEntity {

    Long getId();

    void setId(Long id);

    /**
     * 设备名称
     */
    String getName();

    void setName(String name);

    /**
     * 地址
     */
    String getAddress();

    void setAddress(String address);

    /**
     * 设备类型
     */
    void setType(String type);

    /**
     * 设备类型
     */
    void setType(int type);

    /**
     * 设备类型
     */
    int getType();

    /**
     * IPGW网关名字
     */
    String getGetwayName();

    /**
     * IPGW网关名字
     */
    void setGetwayName(String getwayName);

    /**
     * IPGW网关UUID
     */
    String getDevUuid();

    /**
     * IPGW网关UUID
     */
    void setDevUuid(String devUuid);

    /**
     * 设备自定义的图片
     */
    int getImageResId();

    /**
     * The Boolean wrapper return types allow null, so callers that unbox them need a null check.
     */
    Boolean isAuthorized();

    Boolean getIsRelayincall();

    Boolean Secondunlock();
}
