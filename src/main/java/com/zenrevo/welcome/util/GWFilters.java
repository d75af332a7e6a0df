/*
 * Returns a new list without gateways whose name starts with "_no_app" in any letter case; entries
 * with a null name are kept, and the input list is left unchanged.
 */
package com.zenrevo.welcome.util;

import java.util.ArrayList;
import java.util.List;

import org.linphone.abb.AbbGatewayItem;

public class GWFilters {

    public static List<AbbGatewayItem> filterIPGW(List<AbbGatewayItem> funcGatewasList) {
        ArrayList<AbbGatewayItem> result = new ArrayList<AbbGatewayItem>();
        for (AbbGatewayItem gw : funcGatewasList) {
            // Lowercasing first means a name like "_NO_APP_X" is excluded too.
            if (gw.name != null && gw.name.toLowerCase().startsWith("_no_app")) {
            } else {
                result.add(gw);
            }
        }

        return result;
    }
}
