package com.lorrovia.sdk.ubform.telemetry

/**
 * Bits of the server's telemetry setting; NO_TRACKING (0) turns all logging off.
 */
enum class TelemetryOption(val value: Int) {
    NO_TRACKING(0),
    METHOD(1),
    PROPERTY(2),
    NETWORK(4),
    MEMORY(8),
    METADATA(16)
}
