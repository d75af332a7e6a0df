/*
 * A TelemetryRecorder that records nothing: start and startAndStop still run the block, while
 * every other method does nothing and log gives a new empty JSONObject on each read.
 */
package com.lorrovia.sdk.ubform.telemetry

import com.lorrovia.sdk.ubform.AppInfo

import java.io.Serializable

import org.json.JSONObject

internal class DebugTelemetryRecorder : TelemetryRecorder {

    /**
     * The block's result is discarded, so callers always get null here, unlike the release
     * recorder.
     */
    override fun <T> start(recordingOption: TelemetryOption, block: (TelemetryRecorder) -> T): T? {
        block(this)
        return null
    }

    override fun <T> startAndStop(recordingOption: TelemetryOption, block: (TelemetryRecorder) -> T): T? {
        block(this)
        return null
    }

    override fun <T : Serializable> add(data: TelemetryData.Specific<T>): TelemetryRecorder = this

    override fun stop() = Unit

    override fun pruneData(newServerOption: Int) = Unit

    override val log: JSONObject
        get() = JSONObject()

    override fun addMetaData(appInfo: AppInfo) = Unit
}
