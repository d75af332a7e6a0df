/*
 * Builds AbbRequest objects, mostly through native factory methods. The Java helpers compose query
 * fragments and comma-joined event-type lists, pass them to createPolling or createGenericRequest,
 * and then add fields to the returned request. Requests are only built here; they are sent through
 * PortalManager.sendRequest.
 */
package org.linphone.abb;

import android.util.Base64;

public class AbbRequestFactory {
	static final String rawEmpty = "";
	public native static AbbRequest createRevokeRequest();
	public native static AbbRequest createPortalPairing(String portalAddress, String username, String password);
	public native static AbbRequest createPortalPairingWithCSR(String portalAddress, String csr, String username);
	public native static AbbRequest createPortalPairingWithDevType(String portalAddress, String username, String password, String devType);
	public native static AbbRequest createGatewayPairing(String validationCode);
	public native static AbbRequest createRenewCertificationRequest(String existingCertificate, String csr);

	/**
	 * applicableTypes is a comma-separated list of event types, and extra is a query fragment in
	 * which each condition starts with "&".
	 */
	public native static AbbRequest createPolling(String since, String applicableTypes, String extra);

	public  static AbbRequest createEchoRequest(String destination) {
		return createGenericRequest(AbbEvent.ECHO, destination, rawEmpty);
	}
	public  static AbbRequest createEchoRequest() {
		return createEchoRequest(rawEmpty);
	}

	public static AbbRequest createHistoryPolling(String fromId, String portalGruu) {
		// Default page size is 10.
		return createHistoryPolling(fromId, portalGruu, 10);
	}


	public static AbbRequest createHistoryPolling(String fromId, String portalGruu, int pagination_limit) {
		// Example: a limit of 10 and fromId "42" give
		// "&pagination_limit=10&pagination_page=1&order=desc&older_than_id=42"; a null or empty
		// fromId leaves off the older_than_id part. portalGruu is passed as the since argument.
		final String conditions = "&pagination_limit=" + pagination_limit + "&pagination_page=1&order=desc";
		final String extra = (fromId == null || fromId.length() <= 0) ? conditions : conditions + "&older_than_id=" + fromId;
		return createPolling(portalGruu, AbbEvent.HISTORY, extra);
	}

	public static AbbRequest createAclUpdatePolling(String portalGruu, String clientType){
		// The since argument is null in both branches; a non-null portalGruu goes into the
		// newer_than query condition, and a null one leaves that condition out.
		if(portalGruu == null) {
			return createPolling(null, AbbEvent.ACL_UPDATE, "&portal_client=" + clientType);
		}else {
			return createPolling(null, AbbEvent.ACL_UPDATE, "&portal_client=" + clientType + "&newer_than=" + portalGruu);
		}
	}

	public static AbbRequest createAclUpdatePolling(String portalGruu){
		// Unlike the two-argument overload, the gruu here is passed as the since argument and no
		// query conditions are added.
		return createPolling(portalGruu, AbbEvent.ACL_UPDATE, "");
	}

	public static AbbRequest createDiscoveryAndAclUpdatePolling(String gruu) {
		return createPolling(gruu, AbbEvent.ACL_UPDATE + "," + AbbEvent.DISCOVERY, "");
	}

	public static AbbRequest createDiscoveryPolling() {
		// A page size of 1 with descending order asks only for the newest discovery event.
		final String conditions = "&pagination_limit=1&pagination_page=1&order=desc";
		return createPolling("", AbbEvent.DISCOVERY, conditions);
	}

	/**
	 * @param uuid destination to be revoked
	 * @return request configured
	 */
	public static AbbRequest createACLRevokeRequest(String uuid ) {
		// Destination and query are left empty; the uuid is sent as a one-element "destinations"
		// list.
		final AbbRequest req = createGenericRequest(AbbEvent.ACL_REVOKE, "", "");
		req.addFieldMany("destinations", new String[]{uuid});
		return req;
	}

	public static AbbRequest createDeleteHistoryEvent(String event_id) {
		final AbbRequest req = createGenericRequest(AbbEvent.DELETE_EVENT, "", "/event");
		req.addField("belongsto", event_id);
		return req;
	}

	public static AbbRequest createDeviceInfo(String buildInfo) {
		final AbbRequest req = createGenericRequest(AbbEvent.DEVICE_INFO, "", "/event");
		// NO_WRAP keeps the encoded payload on one line; getBytes uses the platform default
		// charset.
		req.addField("payload", Base64.encodeToString(buildInfo.getBytes(), Base64.NO_WRAP));
		return req;
	}

	private native static AbbRequest createGenericRequest(String event_type, String destination, String queryWhat);
}
