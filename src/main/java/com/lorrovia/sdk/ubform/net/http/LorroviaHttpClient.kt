package com.lorrovia.sdk.ubform.net.http

/**
 * Sends a request and reports the outcome to the listener, once.
 */
interface LorroviaHttpClient {
    fun execute(request: LorroviaHttpRequest, listener: LorroviaHttpListener)
}

interface LorroviaHttpListener {
    fun onSuccess(response: LorroviaHttpResponse)

    fun onFailure(response: LorroviaHttpResponse)
}

interface LorroviaHttpResponse {
    val error: String?
    val statusCode: Int?
    val body: String?
    val headers: Map<String, String>?
}

enum class LorroviaHttpRequestMethod {
    GET, POST, PATCH
}
