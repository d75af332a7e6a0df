package com.lorrovia.sdk.ubform.net.http

import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.VolleyError

internal class CannotConvertRequestException(message: String) : Exception(message)

/**
 * Turns a [LorroviaHttpRequest] into a Volley request whose outcome goes to the listener. A Volley
 * error becomes a failure response with the status code and body the server sent, if any.
 */
internal class UbRequestAdapter {

    fun convertRequest(request: LorroviaHttpRequest, listener: LorroviaHttpListener): UbInternalRequest {
        val method = when (request.method) {
            LorroviaHttpRequestMethod.GET.name -> Request.Method.GET
            LorroviaHttpRequestMethod.POST.name -> Request.Method.POST
            LorroviaHttpRequestMethod.PATCH.name -> Request.Method.PATCH
            else -> throw CannotConvertRequestException("Unknown method ${request.method}")
        }
        return UbInternalRequest(
            method,
            request.url,
            Response.Listener { listener.onSuccess(it) },
            Response.ErrorListener { listener.onFailure(errorResponse(it)) },
            request.headers,
            request.body
        )
    }

    private fun errorResponse(volleyError: VolleyError) = object : LorroviaHttpResponse {
        override val error: String? = volleyError.message ?: volleyError.javaClass.simpleName
        override val statusCode: Int? = volleyError.networkResponse?.statusCode
        override val body: String? = volleyError.networkResponse?.data?.let { String(it, Charsets.UTF_8) }
        override val headers: Map<String, String>? = volleyError.networkResponse?.headers
    }
}
