package com.lorrovia.sdk.ubform.telemetry

import com.lorrovia.sdk.ubform.AppInfo
import com.lorrovia.sdk.ubform.db.dao.telemetry.TelemetryDao
import com.lorrovia.sdk.ubform.sdk.featurebilla.FeaturebillaManager

import kotlinx.coroutines.flow.Flow

import org.json.JSONObject

/**
 * <p>
 * Interface that produces the telemetry recorders and holds the recorded logs.
 * </p>
 */
@Suppress("TooManyFunctions")
internal interface TelemetryClient {

    /**
     * Data access object for the telemetry.
     */
    var dao: TelemetryDao

    /**
     * Information about the app and the device.
     */
    var appInfo: AppInfo

    /**
     * Boolean that tells if the app is debuggable.
     */
    var isAppDebuggable: Boolean

    /**
     * FeaturebillaManager to get the telemetry tracking option.
     */
    var featureFlagManager: FeaturebillaManager

    /**
     * Flow that emits log file after the logs had been recorded.
     */
    val logs: Flow<String>

    /**
     * Method to create the object that will record the log objects.
     *
     * @return a TelemetryRecorder instance
     */
    fun getRecorder(log: JSONObject = JSONObject()): TelemetryRecorder

    /**
     * Method to remove old logs and replace them with newer ones.
     * @param logsAsString, String format of the new log file
     */
    fun restoreLogs(logsAsString: String)

    /**
     * Method to remove logs.
     */
    fun clearLogs()
}
