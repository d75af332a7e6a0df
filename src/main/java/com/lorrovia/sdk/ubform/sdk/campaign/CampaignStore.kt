/*
 * Loads the app's campaigns with their targeting, keeps them in memory, picks the campaign for an
 * event and fetches its form. loadCampaigns must have succeeded first: campaignFor searches only
 * the stored list, and getCampaignForm attaches a campaign id only for forms found in it. Every
 * request fails its flow with UbParseError when the service reports a failure.
 */
package com.lorrovia.sdk.ubform.sdk.campaign

import com.lorrovia.sdk.ubform.net.RequestBuilderInterface
import com.lorrovia.sdk.ubform.net.http.LorroviaHttpClient
import com.lorrovia.sdk.ubform.response.UbError
import com.lorrovia.sdk.ubform.sdk.form.model.FormModel
import com.lorrovia.sdk.ubform.utils.ext.executeRequest
import com.lorrovia.sdk.ubform.utils.ext.serviceFlow
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapConcat
import kotlinx.coroutines.flow.onEach
import org.json.JSONArray
import org.json.JSONObject

/**
 * A campaign of the app: its form shows on the event its targeting names, when every custom
 * variable the targeting names has the value it gives.
 */
internal class Campaign(val id: String, val formId: String, val event: String, val customVars: Map<String, String>)

class CampaignStore internal constructor(
    private val client: LorroviaHttpClient,
    private val requestBuilder: RequestBuilderInterface
) {

    /**
     * Replaced only when a load succeeds; a failed load keeps the previous list, which starts
     * empty.
     */
    private var campaigns: List<Campaign> = emptyList()

    /**
     * Fetches the app's campaigns, then the targeting of all of them in one request.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    internal fun loadCampaigns(appId: String): Flow<List<Campaign>> =
        client.executeRequest(requestBuilder.requestGetCampaigns(appId)).serviceFlow(
            { response -> JSONArray(response.body ?: "[]") },
            { response -> throw UbError.UbParseError("Campaigns not loaded, code: ${response.statusCode}, error: ${response.error}") }
        ).flatMapConcat { list ->
            val items = (0 until list.length()).map { list.getJSONObject(it) }
            // Makes one targeting request for all campaigns, in campaign order. A campaign without
            // a targetingId makes getString throw, which fails the load.
            client.executeRequest(requestBuilder.requestGetAllTargetingOptions(items.map { it.getString("targetingId") })).serviceFlow(
                { response ->
                    val targeting = JSONArray(response.body ?: "[]")
                    val byId = (0 until targeting.length()).map { targeting.getJSONObject(it) }.associateBy { it.getString("id") }
                    // Campaigns whose targeting id is missing from the answer are dropped.
                    // Example: campaign {id c1, formId f1, targetingId t1} with targeting {id t1,
                    // event purchase, customVars {plan: gold}} gives Campaign(c1, f1, purchase,
                    // {plan=gold}).
                    items.mapNotNull { item ->
                        byId[item.getString("targetingId")]?.let { target ->
                            val vars = target.optJSONObject("customVars") ?: JSONObject()
                            Campaign(
                                item.getString("id"),
                                item.getString("formId"),
                                target.getString("event"),
                                vars.keys().asSequence().associateWith { vars.getString(it) }
                            )
                        }
                    }
                },
                { response -> throw UbError.UbParseError("Targeting not loaded, code: ${response.statusCode}, error: ${response.error}") }
            )
        }.onEach { campaigns = it }

    /**
     * Returns the first stored campaign, in service order, whose event matches and whose every
     * targeted variable, as a string, equals the given one. With {plan=gold}, the variables {plan:
     * "gold"} match, while {plan: "silver"} or a missing plan do not; a campaign with no targeted
     * variables matches on its event alone.
     */
    internal fun campaignFor(event: String, customVars: Map<String, Any>): Campaign? =
        campaigns.firstOrNull { campaign ->
            campaign.event == event && campaign.customVars.all { (name, value) -> customVars[name]?.toString() == value }
        }

    /**
     * The campaign's form, carrying the campaign's id (when the campaign is one of the app's) and
     * the custom variables to send with it.
     */
    fun getCampaignForm(campaignFormId: String, customVars: Map<String, Any>): Flow<FormModel> =
        client.executeRequest(requestBuilder.requestGetCampaignForm(campaignFormId)).serviceFlow(
            { response ->
                FormModel.fromJson(JSONObject(response.body ?: "")).copy(
                    campaignId = campaigns.firstOrNull { it.formId == campaignFormId }?.id,
                    customVars = customVars.mapValues { it.value.toString() }
                )
            },
            { response -> throw UbError.UbParseError("Campaign form $campaignFormId not loaded, code: ${response.statusCode}, error: ${response.error}") }
        )
}
