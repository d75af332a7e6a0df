/*
 * Defines the JSON request shape consumed by a LorroviaHttpClient and two helpers that carry
 * telemetry logs in a Base64 "telemetry-data" header. addTelemetryToHeader reads the
 * TelemetryClient's log flow and emits a copy of the request carrying the encoded logs, while
 * getTelemetryFromHeader reverses that encoding on a request that has the header.
 */
package com.lorrovia.sdk.ubform.net.http

import android.util.Base64
import com.lorrovia.sdk.ubform.telemetry.TelemetryClient
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapConcat
import kotlinx.coroutines.flow.flowOf

/**
 * A request for a [LorroviaHttpClient]: method is a [LorroviaHttpRequestMethod] name, body is JSON.
 */
interface LorroviaHttpRequest {
    val method: String
    val url: String
    val headers: Map<String, String>?
    val body: String?
}

/**
 * Emits one request per log string from telemetry.logs, in order; with no log flow it emits the
 * request unchanged.
 */
internal fun LorroviaHttpRequest.addTelemetryToHeader(telemetry: TelemetryClient): Flow<LorroviaHttpRequest> = telemetry.logs
    ?.flatMapConcat { encodedLogs ->
        when {
            // An empty log string adds no header, so the original request passes through.
            encodedLogs.isEmpty() -> flowOf(this)
            else -> {
                // Android's DEFAULT Base64 inserts line breaks, so they are stripped to keep the
                // header value on one line.
                val telemetryHeader = Base64.encodeToString(encodedLogs.toByteArray(Charsets.UTF_8), Base64.DEFAULT)
                    .replace("\n", "")
                flowOf(object : LorroviaHttpRequest {
                    override val method = this@addTelemetryToHeader.method
                    override val url = this@addTelemetryToHeader.url
                    // Null original headers stay null in the copy, so no telemetry header is
                    // attached then.
                    override val headers = this@addTelemetryToHeader.headers?.plus("telemetry-data" to telemetryHeader)
                    override val body = this@addTelemetryToHeader.body
                })
            }
        }
    } ?: flowOf(this)

/**
 * Returns null when headers or the telemetry entry are absent.
 */
fun LorroviaHttpRequest.getTelemetryFromHeader(): String? = headers?.get("telemetry-data")?.let {
    String(Base64.decode(it, Base64.DEFAULT), Charsets.UTF_8)
}
