package com.lorrovia.sdk.ubform.utils.ext

import com.lorrovia.sdk.ubform.net.http.LorroviaHttpClient
import com.lorrovia.sdk.ubform.net.http.LorroviaHttpListener
import com.lorrovia.sdk.ubform.net.http.LorroviaHttpRequest
import com.lorrovia.sdk.ubform.net.http.LorroviaHttpResponse
import com.lorrovia.sdk.ubform.sdk.form.model.FormModel
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.map
import org.json.JSONObject
import kotlin.reflect.KClass

/**
 * The outcome of one request: the response and whether the client counted it a success.
 */
class HttpResult(val success: Boolean, val response: LorroviaHttpResponse)

/**
 * Cold: each collection sends the request once, emits its outcome and completes.
 */
fun LorroviaHttpClient.executeRequest(request: LorroviaHttpRequest): Flow<HttpResult> = callbackFlow {
    execute(request, object : LorroviaHttpListener {
        override fun onSuccess(response: LorroviaHttpResponse) {
            trySend(HttpResult(true, response))
            close()
        }

        override fun onFailure(response: LorroviaHttpResponse) {
            trySend(HttpResult(false, response))
            close()
        }
    })
    awaitClose()
}

/**
 * Maps each outcome through onSuccess or onFailure; either may throw to end the flow with an error.
 */
fun <T> Flow<HttpResult>.serviceFlow(
    onSuccess: (LorroviaHttpResponse) -> T,
    onFailure: (LorroviaHttpResponse) -> T
): Flow<T> = map { if (it.success) onSuccess(it.response) else onFailure(it.response) }

fun interface ModelParser<T> {
    fun parse(json: JSONObject): T
}

val modelParserMap: Map<KClass<*>, ModelParser<*>> = mapOf(
    FormModel::class to ModelParser { FormModel.fromJson(it) }
)
