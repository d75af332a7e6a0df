package com.zenrevo.welcome.xmpp.resp;

/**
 * Data of the "setFirmwareUpdateList" answer; only its envelope status is read.
 */
public class SetFirmwareUpdateListResponse {
}
