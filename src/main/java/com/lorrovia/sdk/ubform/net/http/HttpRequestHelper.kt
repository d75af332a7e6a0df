/*
 * Creates request objects for the HTTP client. Each method fixes the verb, and POST and PATCH
 * serialize their JSON body to a string.
 */
package com.lorrovia.sdk.ubform.net.http

import org.json.JSONObject

/**
 * Builds requests that all carry the same default headers; bodies are JSON.
 */
class HttpRequestHelper(private val defaultHeaders: Map<String, String>) {

    fun requestForGet(url: String): LorroviaHttpRequest = request(LorroviaHttpRequestMethod.GET, url, null)

    fun requestForPost(url: String, body: JSONObject): LorroviaHttpRequest =
        request(LorroviaHttpRequestMethod.POST, url, body.toString())

    fun requestForPatch(url: String, body: JSONObject): LorroviaHttpRequest =
        request(LorroviaHttpRequestMethod.PATCH, url, body.toString())

    private fun request(requestMethod: LorroviaHttpRequestMethod, requestUrl: String, requestBody: String?) =
        object : LorroviaHttpRequest {
            // The enum name, such as "POST", which is the value UbRequestAdapter matches on.
            override val method = requestMethod.name
            override val url = requestUrl
            // Every request shares the same header map given at construction.
            override val headers: Map<String, String>? = defaultHeaders
            override val body = requestBody
        }
}
