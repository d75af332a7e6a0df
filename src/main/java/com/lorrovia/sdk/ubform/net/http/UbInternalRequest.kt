/*
 * Volley request that sends the optional headers and a UTF-8 JSON body, and turns each network
 * response into a LorroviaHttpResponse. parseNetworkResponse runs on Volley's worker and returns
 * either a success, which Volley passes to deliverResponse and then the listener, or an error,
 * which goes to errorListener. Status codes 400 through 599 count as errors, and all others
 * succeed with the body decoded as UTF-8.
 */
package com.lorrovia.sdk.ubform.net.http

import com.android.volley.NetworkResponse
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.VolleyError
import com.android.volley.toolbox.HttpHeaderParser

class UbInternalRequest(
    method: Int,
    url: String,
    var listener: Response.Listener<LorroviaHttpResponse>?,
    errorListener: Response.ErrorListener,
    private val requestHeaders: Map<String, String>? = null,
    private val requestBody: String? = null
) : Request<LorroviaHttpResponse>(method, url, errorListener) {

    private companion object {
        /**
         * Both bounds are inclusive: 400 and 599 are errors, while 399 and 600 succeed.
         */
        private const val RESPONSE_CODE_CLIENT_ERROR = 400
        private const val RESPONSE_CODE_SERVER_ERROR = 599
    }

    /**
     * Without supplied headers, this falls back to Volley's default headers.
     */
    override fun getHeaders(): Map<String, String> = requestHeaders ?: super.getHeaders()

    /**
     * A null requestBody sends no body.
     */
    override fun getBody(): ByteArray? = requestBody?.toByteArray(Charsets.UTF_8)

    override fun getBodyContentType(): String = "application/json; charset=utf-8"

    /**
     * The listener is mutable, so when it has been set to null the parsed response is dropped.
     */
    override fun deliverResponse(response: LorroviaHttpResponse) {
        if (this.listener != null) {
            listener?.onResponse(response)
        }
    }

    /**
     * For example, a 404 yields an error holding the NetworkResponse. A 200 with data {"a":1}
     * yields a success whose body is that text, with Volley's cache entry built from the response
     * headers.
     */
    override fun parseNetworkResponse(networkResponse: NetworkResponse): Response<LorroviaHttpResponse> {
        val code = networkResponse.statusCode
        return if (code in RESPONSE_CODE_CLIENT_ERROR..RESPONSE_CODE_SERVER_ERROR) {
            Response.error(VolleyError(networkResponse))
        } else {
            Response.success<LorroviaHttpResponse>(object : LorroviaHttpResponse {
                override val error: String? = null
                override val statusCode: Int? = networkResponse.statusCode
                override val body: String? = String(networkResponse.data, Charsets.UTF_8)
                override val headers: Map<String, String>? = networkResponse.headers
            }, HttpHeaderParser.parseCacheHeaders(networkResponse))
        }
    }
}
