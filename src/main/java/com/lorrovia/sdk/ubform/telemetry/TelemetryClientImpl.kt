package com.lorrovia.sdk.ubform.telemetry

import com.lorrovia.sdk.ubform.AppInfo
import com.lorrovia.sdk.ubform.db.dao.telemetry.TelemetryDao
import com.lorrovia.sdk.ubform.sdk.featurebilla.FeaturebillaManager
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import org.json.JSONObject

/**
 * Stored entries go out as one JSON array; logs emits it once and completes (empty when none).
 * Its name starts with TelemetryClient so the release recorder skips its frames for the origin.
 */
internal class TelemetryClientImpl(
    override var dao: TelemetryDao,
    override var appInfo: AppInfo,
    override var isAppDebuggable: Boolean,
    override var featureFlagManager: FeaturebillaManager
) : TelemetryClient {

    override val logs: Flow<String> = flow { emit(dao.getLogs()) }

    override fun getRecorder(log: JSONObject): TelemetryRecorder =
        if (isAppDebuggable) {
            DebugTelemetryRecorder()
        } else {
            ReleaseTelemetryRecorder(featureFlagManager.telemetryOption, log) { dao.addLog(it.log) }
        }

    override fun restoreLogs(logsAsString: String) = dao.setLogs(logsAsString)

    override fun clearLogs() = dao.setLogs("")
}
