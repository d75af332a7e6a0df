package com.zenrevo.welcome.sdk.model;

/**
 * Pairs and forgets the indoor panels of the panel list; a panel is an IP gateway to the portal,
 * so the requests are the same as for the gateways of the network settings.
 */
public class PanelPanelListModel extends NetworkSettingModel {
}
