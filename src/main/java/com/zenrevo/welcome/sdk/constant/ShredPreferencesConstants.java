/*
 * Two string constants, read through the interface as ShredPreferencesConstants.NAME.
 */
package com.zenrevo.welcome.sdk.constant;

public interface ShredPreferencesConstants {
    String IS_WELCOME_IP = "isWelcomeIp";

    String LICENSE_DIALOG = "LicenseDialog";
}
