/*
 * Fetches the feature settings and keeps the telemetry option they carry; the same instance is
 * passed to TelemetryClientImpl. The flow emits that option once it has been fetched.
 */
package com.lorrovia.sdk.ubform.sdk.featurebilla

import com.lorrovia.sdk.ubform.net.RequestBuilderInterface
import com.lorrovia.sdk.ubform.net.http.LorroviaHttpClient
import com.lorrovia.sdk.ubform.response.UbError
import com.lorrovia.sdk.ubform.telemetry.TelemetryOption
import com.lorrovia.sdk.ubform.utils.ext.executeRequest
import com.lorrovia.sdk.ubform.utils.ext.serviceFlow
import kotlinx.coroutines.flow.Flow
import org.json.JSONObject

/**
 * The server's feature settings; telemetry stays off until they are fetched.
 */
internal class FeaturebillaManager(
    private val client: LorroviaHttpClient,
    private val requestBuilder: RequestBuilderInterface
) {

    /**
     * Holds the no-tracking value until a fetch succeeds; a failed fetch leaves the current value.
     */
    var telemetryOption = TelemetryOption.NO_TRACKING.value
        private set

    /**
     * A missing body or telemetry key falls back to no tracking: {"telemetry": 2} sets 2, and {}
     * sets the no-tracking value.
     */
    fun fetchFeatures(): Flow<Int> = client.executeRequest(requestBuilder.requestGetFeatures()).serviceFlow(
        { response ->
            JSONObject(response.body ?: "{}").optInt("telemetry", TelemetryOption.NO_TRACKING.value)
                .also { telemetryOption = it }
        },
        { response -> throw UbError.UbParseError("Features not loaded, code: ${response.statusCode}, error: ${response.error}") }
    )
}
