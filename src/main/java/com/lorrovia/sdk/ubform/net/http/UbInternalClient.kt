/*
 * Sends LorroviaHttpRequests through a Volley RequestQueue. execute has the UbRequestAdapter
 * convert each request into a UbInternalRequest, gives it a retry policy based on its HTTP method,
 * and queues it. PATCH and POST get a 20000 ms timeout with one retry, and every other method gets
 * a 10000 ms timeout with no retries. Neither policy lengthens its timeout between attempts.
 */
package com.lorrovia.sdk.ubform.net.http

import android.content.Context
import com.android.volley.DefaultRetryPolicy
import com.android.volley.RequestQueue
import com.android.volley.toolbox.Volley
import com.lorrovia.sdk.ubform.utils.LoggingUtils

class UbInternalClient internal constructor(
    private val requestQueue: RequestQueue,
    private val requestAdapter: UbRequestAdapter
) : LorroviaHttpClient {

    /**
     * These are declared before the policies so they already hold their values when the policies
     * read them. Both policies capture them at construction, so later changes have no effect.
     */
    private var backoffMultiplier = 0f
    private var maximumRetries = 0
    private val maximumRetriesSubmission = 1
    /**
     * With zero retries and a multiplier of 0, Volley tries once and gives up after 10000 ms.
     */
    private val defaultRetryPolicy = DefaultRetryPolicy(
        UB_TIMEOUT_RETRY_REQUEST,
        maximumRetries, backoffMultiplier
    )
    /**
     * This allows one retry. With a multiplier of 0, the second attempt also waits 20000 ms, for
     * up to about 40000 ms in total.
     */
    private val submissionRetryPolicy = DefaultRetryPolicy(
        UB_TIMEOUT_SUBMISSION_REQUEST,
        maximumRetriesSubmission, backoffMultiplier
    )

    companion object {
        private const val UB_TIMEOUT_RETRY_REQUEST = 10000
        private const val UB_TIMEOUT_SUBMISSION_REQUEST = 20000

        // Volley creates the queue and starts it, so requests added to it run without a further
        // call.
        fun createRequestQueue(context: Context): RequestQueue {
            return Volley.newRequestQueue(context)
        }
    }

    /**
     * If conversion fails, only an error is logged and nothing is queued.
     */
    override fun execute(request: LorroviaHttpRequest, listener: LorroviaHttpListener) {
        try {
            val volleyRequest =
                requestAdapter.convertRequest(request, listener)
            setRetryPolicy(volleyRequest, request.method)
            requestQueue.add(volleyRequest)
        } catch (e: CannotConvertRequestException) {
            LoggingUtils.logError("Could not convert request for lorrovia internal HTTP client")
        }
    }

    // Submissions (PATCH/POST) get a longer timeout than other requests
    private fun setRetryPolicy(request: UbInternalRequest, httpMethod: String) {
        // The names must match exactly, for example "POST". A lowercase "post" falls through to
        // the default policy.
        if (httpMethod == LorroviaHttpRequestMethod.PATCH.name ||
            httpMethod == LorroviaHttpRequestMethod.POST.name
        ) {
            request.retryPolicy = this.submissionRetryPolicy
        } else {
            request.retryPolicy = this.defaultRetryPolicy
        }
    }
}
