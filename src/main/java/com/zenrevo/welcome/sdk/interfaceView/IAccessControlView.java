/*
 * View receiving access-control items in six category lists; the wildcard types let each list hold
 * any IAccessControlItem subtype.
 */
package com.zenrevo.welcome.sdk.interfaceView;

import com.zenrevo.welcome.config.IAccessControlItem;

import java.util.List;

public interface IAccessControlView extends IBaseView{
    void updateAccessControlDeviceList(List<? extends IAccessControlItem> _cctvDevicesEntityList,List<? extends IAccessControlItem> _gatewayList,List<? extends IAccessControlItem> _doorLockList,List<? extends IAccessControlItem> _garageGateList,List<? extends IAccessControlItem> _videoCameraList,List<? extends IAccessControlItem>  _otherList);
}
