package com.zenrevo.welcome.panelconfig.model;

/**
 * Outcomes of a portal login; LoginSuccess and AlreadyLogin are values here too, so not every
 * value is an error.
 */
public enum PortalLoginError {
    InvalidInput,           // Input is invalid
    XMPPConnectionError,    // XMPP connection error
    LoginPortalError,       // Portal login error
    LoginPortalTimeout,     // Portal login timeout
    LoginSuccess,           // Success
    UnknownErrorFromDevice, // Unknown error from device
    AlreadyLogin,           // Already login
    InvalidData
}
