/*
 * Loads a passive form's definition and posts a queued form's result, each as a cold flow around
 * one HTTP request. Both go through executeRequest and serviceFlow. A success is mapped to the
 * returned value. A failure throws a UbParseError that ends the flow. Submission first puts the
 * stored telemetry into the request headers, and only the success branch clears it.
 */
package com.lorrovia.sdk.ubform.sdk.passiveForm

import com.lorrovia.sdk.ubform.db.QueuedForm
import com.lorrovia.sdk.ubform.net.RequestBuilderInterface
import com.lorrovia.sdk.ubform.net.http.LorroviaHttpClient
import com.lorrovia.sdk.ubform.net.http.addTelemetryToHeader
import com.lorrovia.sdk.ubform.response.UbError
import com.lorrovia.sdk.ubform.sdk.form.model.FormModel
import com.lorrovia.sdk.ubform.telemetry.TelemetryClient
import com.lorrovia.sdk.ubform.utils.ext.executeRequest
import com.lorrovia.sdk.ubform.utils.ext.serviceFlow
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapConcat
import org.json.JSONObject

internal class PassiveFormService(
    private val client: LorroviaHttpClient,
    private val requestBuilder: RequestBuilderInterface,
    private val telemetryClient: TelemetryClient
) {

    /**
     * Each collection sends one GET. A null body becomes empty text, which JSONObject refuses with
     * a JSONException, also ending the flow.
     */
    fun getPassiveForm(formId: String): Flow<FormModel> =
        client.executeRequest(requestBuilder.requestGetPassiveForm(formId)).serviceFlow(
            { response -> FormModel.fromJson(JSONObject(response.body ?: "")) },
            { response -> throw UbError.UbParseError("Form $formId not loaded, code: ${response.statusCode}, error: ${response.error}") }
        )

    /**
     * Sends the result with the stored telemetry, which is cleared once the server has it. Emits the
     * server's answer; a refused or failed request ends the flow with an error.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    fun submitPassiveForm(form: QueuedForm): Flow<String> =
        requestBuilder.requestPostPassiveFormResult(JSONObject(form.payload))
            .addTelemetryToHeader(telemetryClient)
            .flatMapConcat { client.executeRequest(it) }
            .serviceFlow(
                { response ->
                    telemetryClient.clearLogs()
                    // Runs after clearLogs, so the logs are already gone before the answer, or
                    // empty text, is emitted.
                    response.body ?: ""
                },
                { response -> throw UbError.UbParseError("Form ${form.id} not sent, code: ${response.statusCode}, error: ${response.error}") }
            )
}
