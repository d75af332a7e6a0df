/*
 * Parses a JSON discovery object whose keys are uuids and whose values hold a "type" and a "name".
 * It keeps only entries whose type is one of the gateway client types, as AbbGatewayItem objects
 * with the domain set to "?". The constructor fills the items list, and the static parse overloads
 * wrap it; the second overload also narrows the result to the types the caller passes. A parse
 * failure is logged and leaves in place any items already added.
 */
package org.linphone.abb;

import com.zenrevo.welcome.sdk.util.LogLinphone;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;
import org.json.JSONTokener;

public class AbbDiscoveryPayload {
    public final List<AbbGatewayItem> items = new ArrayList<AbbGatewayItem>();

    public static String ClientType_Welcome_Gateway = "com.zenrevo.ispf.client.welcome.gateway";
    public static String ClientType_GlobalIP_Gateway = "com.zenrevo.ispf.client.globalip.gateway";
    public static String ClientType_Welcome_Panel = "com.zenrevo.ispf.client.welcome.panel";

    /**
     * isGateway compares each entry's "type" to these values ignoring case, so an entry whose type
     * is not listed here is dropped.
     */
    public static String[] gwClientTypes = new String[] { ClientType_Welcome_Gateway,
    	ClientType_GlobalIP_Gateway, ClientType_Welcome_Panel};


    public AbbDiscoveryPayload(String rawText) {
        // Null or empty text gives an empty item list and logs nothing.
        if(rawText == null || rawText.isEmpty()) return;
        try {
            // If the top-level value is not an object, the cast throws ClassCastException, which
            // the catch below handles.
            final JSONObject data = (JSONObject) new JSONTokener(rawText).nextValue();
            Iterator<String> names = data.keys();

			while (names.hasNext()) {
                String uuid =   names.next();
				// getJSONObject and getString throw when a key is missing, which ends the loop:
				// entries after a malformed one are lost, while earlier ones stay in items.
				JSONObject serialObject = data.getJSONObject(uuid);
				String type = serialObject.getString("type");
				if (isGateway(type)) {
					String name = serialObject.getString("name");
					items.add(new AbbGatewayItem(uuid, name, "?", type));
				}
			}
        } catch(Throwable t) {
            LogLinphone.e("Failed parsing " + rawText, t.toString());
        }
    }

    private boolean isGateway(String type) {
        for(String prefix : gwClientTypes) {
            if(prefix.equalsIgnoreCase(type)) {
                return true;
            }
        }
        return false;
    }

    public static List<AbbGatewayItem> parse(String rawText) {
        return new AbbDiscoveryPayload(rawText).items;
    }

    public static List<AbbGatewayItem> parse(String rawText, String[] filterTypes) {
        AbbDiscoveryPayload parser = new AbbDiscoveryPayload(rawText);
        List<AbbGatewayItem> items = new ArrayList<AbbGatewayItem>();

		for (AbbGatewayItem item : parser.items) {
			for (String filterType : filterTypes) {
				// An item is kept when its clienttype matches any filter, ignoring case; the break
				// keeps it from being added twice when filterTypes repeats a type. An empty
				// filterTypes array gives an empty list.
				if (filterType.equalsIgnoreCase(item.clienttype)) {
					items.add(item);
					break;
				}
			}
		}
        return items;
    }
}
