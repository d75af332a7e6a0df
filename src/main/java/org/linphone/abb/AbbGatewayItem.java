/*
 * Immutable value for one discovered gateway: uuid, name, domain and client type. The
 * three-argument constructor sets clienttype to an empty string, so such an item never matches a
 * non-empty filter in AbbDiscoveryPayload.parse.
 */
package org.linphone.abb;

public final class AbbGatewayItem {
	public final String name;
	public final String domain;
	public final String uuid;
	public final String clienttype;

	public AbbGatewayItem(String uuid, String name, String domain) {
		this.uuid = uuid;
		this.name = name;
		this.domain = domain;
		this.clienttype = "";
	}

	public AbbGatewayItem(String uuid, String name, String domain, String clienttype) {
		this.uuid = uuid;
		this.name = name;
		this.domain = domain;
		this.clienttype = clienttype;
	}
	public String toString() {
		return "uuid = " + this.uuid + "name =  " + this.name +" domain =  " + this.domain + " clientType = " + this.clienttype;
	}
}
