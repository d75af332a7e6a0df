/*
 * Contract to pair with or forget a gateway; each operation reports back through a
 * NetworkSettingListener.
 */
package com.zenrevo.welcome.sdk.interfaceView;

import com.zenrevo.welcome.config.GatewayItem;
import com.zenrevo.welcome.sdk.listener.NetworkSettingListener;

public interface NetworkSettingsFuntion{
     void pair(GatewayItem gatewayItem, NetworkSettingListener networkSettingListener);
     void forgetGateway(GatewayItem gatewayItem, NetworkSettingListener networkSettingListener);
}
