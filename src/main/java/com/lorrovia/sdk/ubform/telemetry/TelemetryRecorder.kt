package com.lorrovia.sdk.ubform.telemetry

import com.lorrovia.sdk.ubform.AppInfo
import java.io.Serializable
import org.json.JSONObject

/**
 * Records one log entry: start writes its header, add its data, stop hands it on.
 */
internal interface TelemetryRecorder {

    fun <T> start(recordingOption: TelemetryOption, block: (TelemetryRecorder) -> T): T?

    fun <T> startAndStop(recordingOption: TelemetryOption, block: (TelemetryRecorder) -> T): T?

    fun <T : Serializable> add(data: TelemetryData.Specific<T>): TelemetryRecorder

    fun stop()

    fun pruneData(newServerOption: Int)

    val log: JSONObject

    fun addMetaData(appInfo: AppInfo)
}
