/*
 * Carries a server response whose payload is a list of AcGetLicenseResponse entries, stored as
 * given.
 */
package com.zenrevo.welcome.xmpp.event;

import com.zenrevo.welcome.xmpp.resp.AcGetLicenseResponse;
import com.zenrevo.welcome.xmpp.resp.BaseIQResponse;

import java.util.List;

public class AcGetLicenseEvent {
    public BaseIQResponse<List<AcGetLicenseResponse>> resp;

    public AcGetLicenseEvent(BaseIQResponse<List<AcGetLicenseResponse>> resp) {
        this.resp = resp;
    }
}
