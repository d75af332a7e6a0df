/*
 * Maps each service call to a URL under the base URL and hands it to HttpRequestHelper, which adds
 * the method, the default headers and the JSON body. The base URL comes from a system property,
 * with a fixed fallback.
 */
package com.lorrovia.sdk.ubform.net

import com.lorrovia.sdk.ubform.net.http.HttpRequestHelper
import com.lorrovia.sdk.ubform.net.http.LorroviaHttpRequest
import org.json.JSONObject

/**
 * The system property that sets the feedback service's base URL.
 */
internal const val BASE_URL_PROPERTY = "lorrovia.baseUrl"
private const val DEFAULT_BASE_URL = "http://127.0.0.1:8780"

/**
 * trimEnd drops trailing slashes so that joining with "/features" gives a single slash: "svc/"
 * becomes "svc".
 */
internal fun baseUrl(): String = System.getProperty(BASE_URL_PROPERTY, DEFAULT_BASE_URL).trimEnd('/')

internal class RequestBuilder(
    private val baseUrl: String,
    private val helper: HttpRequestHelper
) : RequestBuilderInterface {

    // POST creates a submission; the PATCH below targets one already made, named by feedbackId.
    override fun requestPostCampaignSubmission(campaignId: String, payload: JSONObject): LorroviaHttpRequest =
        helper.requestForPost("$baseUrl/campaigns/$campaignId/submissions", payload)

    override fun requestPatchCampaignSubmission(feedbackId: String, campaignId: String, body: JSONObject): LorroviaHttpRequest =
        helper.requestForPatch("$baseUrl/campaigns/$campaignId/submissions/$feedbackId", body)

    override fun requestIncrementCampaignViews(campaignId: String, body: JSONObject): LorroviaHttpRequest =
        helper.requestForPost("$baseUrl/campaigns/$campaignId/views", body)

    override fun requestPostPassiveFormResult(payload: JSONObject): LorroviaHttpRequest =
        helper.requestForPost("$baseUrl/forms/results", payload)

    override fun requestGetPassiveForm(formId: String): LorroviaHttpRequest =
        helper.requestForGet("$baseUrl/forms/$formId")

    override fun requestGetCampaigns(appId: String): LorroviaHttpRequest =
        helper.requestForGet("$baseUrl/apps/$appId/campaigns")

    override fun requestGetCampaignForm(campaignFormId: String): LorroviaHttpRequest =
        helper.requestForGet("$baseUrl/campaigns/forms/$campaignFormId")

    override fun requestGetFeatures(): LorroviaHttpRequest = helper.requestForGet("$baseUrl/features")

    // Ids are joined with commas into one query value: ["a", "b"] gives "?ids=a,b", and an empty
    // list gives "?ids=".
    override fun requestGetAllTargetingOptions(targetingIds: List<String>): LorroviaHttpRequest =
        helper.requestForGet("$baseUrl/targeting?ids=${targetingIds.joinToString(",")}")
}
