/*
 * Gives each listed device-manager model event an empty body, so a subclass needs to override only
 * the events it handles and every other notification is dropped silently. The events cover
 * discovery, pairing responses, JID results, binding, unbinding, new devices and network changes.
 */
package com.zenrevo.welcome.sdk.callback;

import com.zenrevo.welcome.event.NetworkEvent;
import com.zenrevo.welcome.sdk.bean.ACDedicateUserBean;
import com.zenrevo.welcome.sdk.bean.DeviceBean;
import com.zenrevo.welcome.sdk.contract.IDeviceMgrContract;
import com.zenrevo.welcome.xmpp.resp.RequestRemotePairingResponse;

public class IDeviceMgrModelCallback implements IDeviceMgrContract.Model.ICallback {

	public void onDiscovery(DeviceBean deviceBean) {
	}

	public void onFindClient(RequestRemotePairingResponse response, DeviceBean deviceBean) {
	}

	public void onGetJidResult(
	        DeviceBean deviceBean, ACDedicateUserBean acDedicateUserBean, boolean
	        result) {
	}

	public void onDeviceUnbound(DeviceBean deviceBean, boolean isGroup, boolean isRemote) {
	}

	/**
	 * Like every handler here it ignores its arguments; both beans and flags reach only a subclass
	 * that overrides it.
	 */
	public void onDeviceBound(
	        DeviceBean deviceBean, DeviceBean remoteBean, boolean
	        isGroup, boolean
	        isRemote) {
	}

	public void onFindNewDevice(DeviceBean deviceBean) {
	}

	public void onNetworkChanged(NetworkEvent event) {
	}
}
