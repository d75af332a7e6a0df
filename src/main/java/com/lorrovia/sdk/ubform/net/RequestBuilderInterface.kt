/*
 * Declares builders that turn ids and JSON bodies into LorroviaHttpRequest objects for campaigns,
 * passive forms, features and targeting options. PassiveFormService is constructed with an
 * implementation of this interface alongside the HTTP client, and the service that resubmits forms
 * resolves it by injection.
 */
package com.lorrovia.sdk.ubform.net

import com.lorrovia.sdk.ubform.net.http.LorroviaHttpRequest
import org.json.JSONObject

/**
 * Request Builder Interface.
 */
interface RequestBuilderInterface {

    fun requestPostCampaignSubmission(campaignId: String, payload: JSONObject): LorroviaHttpRequest

    fun requestPatchCampaignSubmission(feedbackId: String, campaignId: String, body: JSONObject): LorroviaHttpRequest

    fun requestIncrementCampaignViews(campaignId: String, body: JSONObject): LorroviaHttpRequest

    fun requestPostPassiveFormResult(payload: JSONObject): LorroviaHttpRequest

    fun requestGetPassiveForm(formId: String): LorroviaHttpRequest

    fun requestGetCampaigns(appId: String): LorroviaHttpRequest

    fun requestGetCampaignForm(campaignFormId: String): LorroviaHttpRequest

    fun requestGetFeatures(): LorroviaHttpRequest

    fun requestGetAllTargetingOptions(targetingIds: List<String>): LorroviaHttpRequest
}
