/*
 * Accessor for the XMPP service stub that the function interfaces take as a parameter.
 */
package com.zenrevo.welcome.sdk.interfaceView;

import com.zenrevo.welcome.xmpp.RoosterConnectionService;

public interface IGetXMPPService {
    RoosterConnectionService.IService getXMPPService();
}
