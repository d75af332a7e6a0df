package com.lorrovia.sdk.ubform.telemetry

import java.io.Serializable

/**
 * These are top-level keys of a log entry and sit beside the one-letter sections "a", "n", "d",
 * "m" and "i" that the release recorder writes, so they must not reuse those letters. Each
 * Specific subtype's option decides whether that recorder keeps the data and which section it
 * joins. Database data is pruned through the MEMORY bit.
 */
private const val KEY_TIMESTAMP = "t"
/**
 * The release recorder fills this with the class of the first stack frame outside itself and the
 * telemetry client.
 */
private const val KEY_ORIGIN = "orig"
/**
 * The release recorder fills this with the start time in milliseconds as a string, so entries
 * started in the same millisecond share an id.
 */
private const val KEY_ID = "id"

/**
 * General telemetry data.
 * @param T Any type that should be captured
 */
sealed class TelemetryData<T> {

    /**
     * Base data types for telemetry data.
     * @property [key] Key of type String the parameter is inserted with in the telemetry log
     * @property [value] Value of type <T> inserted in the telemetry log
     */
    sealed class Base<T : Serializable>(
        val key: String,
        val value: T
    ) : TelemetryData<T>() {

        /**
         * [Base] Data Object to capture the [Date] & time of the message.
         * @property [value] String describing the [Date] & time of the message
         */
        class Timestamp(value: String = "") : Base<String>(KEY_TIMESTAMP, value)

        /**
         * [Base] Data Object to capture the original call [String].
         * @property [value] String describing the caller of the message.
         */
        class OriginClass(value: String = "") : Base<String>(KEY_ORIGIN, value)

        /**
         * [Base] Data Object to capture the ID of the message
         * @property [value] String identifying the message.
         */
        class Id(value: String = "") : Base<String>(KEY_ID, value)
    }

    /**
     * Specific data types for telemetry data.
     * @property [key] Key of type String the parameter is inserted with in the telemetry log
     * @property [value] Value of type <T> inserted in the telemetry log
     * @property [option] [TelemetryOption] the data is associated with
     */
    sealed class Specific<T : Serializable>(
        val key: String,
        val value: T,
        val option: TelemetryOption
    ) : TelemetryData<T>() {

        /**
         *  [Specific] Data Object to capture method data.
         * @property [key] String the [value] is inserted with in the telemetry log
         * @property [value] Value describing the method call.
         */
        class Method<T : Serializable>(key: String, value: T) : Specific<T>(key, value, TelemetryOption.METHOD)

        /**
         * [Specific] Data Object to capture the property.
         * @property [key] String the [value] is inserted with in the telemetry log
         * @property [value] Value describing the property.
         */
        class Property<T : Serializable>(key: String, value: T) : Specific<T>(key, value, TelemetryOption.PROPERTY)

        /**
         * [Specific] Data Object to capture network data.
         * @property [key] String the [value] is inserted with in the telemetry log
         * @property [value] Value describing the network data.
         */
        class Network<T : Serializable>(key: String, value: T) : Specific<T>(key, value, TelemetryOption.NETWORK)

        /**
         * [Specific] Data Object to capture database data.
         * @property [key] String the [value] is inserted with in the telemetry log
         * @property [value] Value describing the database data.
         */
        class Database<T : Serializable>(key: String, value: T) : Specific<T>(key, value, TelemetryOption.MEMORY)

        /**
         * [Specific] Data Object to capture the metadata tag.
         * @property [key] String the data is inserted with in the telemetry log
         * @property [value] Value of the metadata.
         */
        class Metadata<T : Serializable>(key: String, value: T) : Specific<T>(key, value, TelemetryOption.METADATA)

        /**
         * [Specific] Data Object to capture app and device information.
         * @property [key] String the [value] is inserted with in the telemetry log
         * @property [value] Value of the information.
         */
        class Info<T : Serializable>(key: String, value: T) : Specific<T>(key, value, TelemetryOption.NO_TRACKING)
    }
}
