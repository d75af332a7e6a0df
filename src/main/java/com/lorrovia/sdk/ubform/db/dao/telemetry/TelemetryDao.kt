/*
 * Stores telemetry entries in private shared preferences as a single JSON array string under one
 * key.
 */
package com.lorrovia.sdk.ubform.db.dao.telemetry

import android.content.Context
import org.json.JSONArray
import org.json.JSONObject

/**
 * Keeps the recorded telemetry entries as one JSON array string ("" when there are none).
 */
internal class TelemetryDao(context: Context) {

    private val preferences = context.getSharedPreferences("lorrovia_telemetry", Context.MODE_PRIVATE)

    fun getLogs(): String = preferences.getString(KEY_LOGS, "") ?: ""

    fun setLogs(logs: String) {
        preferences.edit().putString(KEY_LOGS, logs).apply()
    }

    fun addLog(entry: JSONObject) {
        val logs = getLogs()
        // Reads, appends and writes back. An empty string starts a new array, so the first entry
        // gives an array with one element.
        setLogs((if (logs.isEmpty()) JSONArray() else JSONArray(logs)).put(entry).toString())
    }

    private companion object {
        const val KEY_LOGS = "logs"
    }
}
