package com.zenrevo.welcome.config;

import org.linphone.abb.AbbGatewayItem;

import java.util.List;

/**
 * Told by PollService about each portal poll (on the main thread).
 */
public interface PollServiceTrigger {
    /**
     * After every poll answer, whatever its outcome.
     */
    void commonTrigger();

    /**
     * After a poll answered OK and its events (gateway discovery, access updates) were stored.
     */
    void okTrigger();

    /**
     * Gateways whose access to this app was withdrawn; their configs are already removed.
     */
    void ipgwRemoved(List<AbbGatewayItem> ipgwRemoved);
}
