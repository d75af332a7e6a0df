/*
 * Records one telemetry entry into a shared JSONObject, gated by a server-supplied bit mask. start
 * writes a timestamp, an id and the caller's class at the top level, and for METHOD or PROPERTY
 * also stores the start time under "dur" in section "a". add files each Specific item into a
 * section chosen by its subtype. stop turns that start time into elapsed milliseconds and hands
 * the recorder to the callback, and pruneData drops sections that a new mask disallows.
 */
package com.lorrovia.sdk.ubform.telemetry

import com.lorrovia.sdk.ubform.AppInfo
import com.lorrovia.sdk.ubform.utils.getDateFromMilliseconds
import com.lorrovia.sdk.ubform.utils.ext.getJSONObjectOrNull

import java.io.Serializable

import org.json.JSONObject

internal class ReleaseTelemetryRecorder(
    private val serverOptions: Int,
    override val log: JSONObject,
    private val callback: (TelemetryRecorder) -> Unit
) : TelemetryRecorder {

    override fun <T> start(recordingOption: TelemetryOption, block: (TelemetryRecorder) -> T): T? {
        record(recordingOption)
        return block(this)
    }

    override fun <T> startAndStop(recordingOption: TelemetryOption, block: (TelemetryRecorder) -> T): T? {
        // If the block throws, stop is skipped and the callback never runs.
        val result = start(recordingOption, block)
        stop()
        return result
    }

    override fun stop() {
        // An empty log means neither record nor add wrote anything, so the callback is skipped.
        if (log.length() > 0) {
            val endTimestamp = System.currentTimeMillis()
            val endTimeData = TelemetryData.Specific.Method("dur", endTimestamp.toString())
            // "dur" holds a String only when record stored it; the cast relies on that. Example:
            // start 1000, end 1250 makes "dur" the Long 250.
            val startTimestamp = log.getJSONObjectOrNull("a")?.get(endTimeData.key)
            if (startTimestamp != null) {
                log.getJSONObjectOrNull("a")?.put(endTimeData.key, endTimestamp - (startTimestamp as String).toLong())
            }
            callback(this)
        }
    }

    override fun <T : Serializable> add(data: TelemetryData.Specific<T>): TelemetryRecorder {
        if (shouldLog(data.option)) {
            // The when covers every Specific subtype with no else branch, so a new subtype needs a
            // section key here.
            val key = when (data) {
                is TelemetryData.Specific.Method, is TelemetryData.Specific.Property -> "a"
                is TelemetryData.Specific.Network -> "n"
                is TelemetryData.Specific.Database -> "d"
                is TelemetryData.Specific.Metadata -> "m"
                is TelemetryData.Specific.Info -> "i"
            }
            // Puts the pair into the existing section, or creates the section when none is found;
            // a repeated key overwrites the earlier value.
            log.getJSONObjectOrNull(key)
                ?.put(data.key, data.value)
                ?: log.put(key, JSONObject().put(data.key, data.value))
        }
        return this
    }

    override fun pruneData(newServerOption: Int) {
        // Section "a" is kept while either METHOD or PROPERTY stays enabled, since both write
        // there; sections "m" and "i" are never pruned.
        if ((TelemetryOption.METHOD.value and newServerOption) != TelemetryOption.METHOD.value &&
            (TelemetryOption.PROPERTY.value and newServerOption) != TelemetryOption.PROPERTY.value
        ) {
            log.remove("a")
        }
        if ((TelemetryOption.NETWORK.value and newServerOption) != TelemetryOption.NETWORK.value) {
            log.remove("n")
        }
        if ((newServerOption and TelemetryOption.MEMORY.value) != TelemetryOption.MEMORY.value) {
            log.remove("d")
        }
    }

    override fun addMetaData(appInfo: AppInfo) {
        // Info items carry NO_TRACKING, so they are added only when all of its bits are set in
        // serverOptions and serverOptions is not NO_TRACKING itself.
        add(TelemetryData.Specific.Info("appV", appInfo.appVersion))
        add(TelemetryData.Specific.Info("appN", appInfo.appName))
        add(TelemetryData.Specific.Info("device", appInfo.device))
        add(TelemetryData.Specific.Info("osV", appInfo.osVersion))
        add(TelemetryData.Specific.Info("root", appInfo.rooted))
        add(TelemetryData.Specific.Info("screen", appInfo.screenSize))
        add(TelemetryData.Specific.Info("sdkV", appInfo.sdkVersion))
        add(TelemetryData.Specific.Info("system", appInfo.system))
        add(TelemetryData.Specific.Info("totMem", appInfo.totalMemory))
        add(TelemetryData.Specific.Info("totSp", appInfo.totalSpace))
        add(TelemetryData.Specific.Metadata("freeMem", appInfo.freeMemory))
        add(TelemetryData.Specific.Metadata("freeSp", appInfo.freeSpace))
        add(TelemetryData.Specific.Metadata("orient", appInfo.orientation))
        add(TelemetryData.Specific.Metadata("reach", appInfo.connectivity))
    }

    @Suppress("MagicNumber")
    private fun record(recordingOption: TelemetryOption) {
        if (shouldLog(recordingOption)) {
            val startTimestamp = System.currentTimeMillis()
            val cleanTimestamp = startTimestamp.getDateFromMilliseconds()

            // The first stack frame whose class name contains neither this class nor
            // TelemetryClient names the caller; first() throws if no such frame exists.
            val originStackTraceElement = Throwable().stackTrace
                .filter { !it.className.contains(this::class.java.name) }
                .filter { !it.className.contains(TelemetryClient::class.java.name) }
                .first()

            // Top-level keys, so a second record on the same log overwrites them.
            log.put(TelemetryData.Base.Timestamp(cleanTimestamp).key, TelemetryData.Base.Timestamp(cleanTimestamp).value)
            log.put(TelemetryData.Base.Id(startTimestamp.toString()).key, TelemetryData.Base.Id(startTimestamp.toString()).value)
            log.put(TelemetryData.Base.OriginClass(originStackTraceElement.className).key, TelemetryData.Base.OriginClass(originStackTraceElement.className).value)

            if (recordingOption == TelemetryOption.METHOD || recordingOption == TelemetryOption.PROPERTY) {
                // add checks METHOD, not the recording option, so a PROPERTY recording without
                // METHOD enabled gets no start time and no duration.
                add(TelemetryData.Specific.Method("dur", startTimestamp.toString()))
                add(TelemetryData.Specific.Method("name", originStackTraceElement.methodName))
            }
        }
    }

    private fun shouldLog(desiredOption: TelemetryOption): Boolean {
        // Example: serverOptions 0b0110 logs an option of 0b0100 but skips 0b1000.
        return serverOptions != TelemetryOption.NO_TRACKING.value && (desiredOption.value and serverOptions) == desiredOption.value
    }
}
