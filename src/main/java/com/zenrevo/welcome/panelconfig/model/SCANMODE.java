package com.zenrevo.welcome.panelconfig.model;

/**
 * The activity parses the "mode" extra with valueOf, so a renamed constant breaks callers.
 */
public enum SCANMODE {
    FULL_FUNCTION,   // Full function
    CONFIG_DEVICE,   // Only config a device
    PAIRING_DEVICE   // Only pairing a device
}
