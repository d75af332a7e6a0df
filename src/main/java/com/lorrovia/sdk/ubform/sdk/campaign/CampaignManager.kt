/*
 * Displays a fetched campaign form by adding a FormFragment to the content view of the screen it
 * was last given, then counts a view; submitCampaign posts a result. Both network calls go through
 * send, which only logs the outcome and reports nothing back. Views and submissions are sent only
 * for forms that carry a campaign id.
 */
package com.lorrovia.sdk.ubform.sdk.campaign

import androidx.fragment.app.FragmentManager
import com.lorrovia.sdk.ubform.net.RequestBuilderInterface
import com.lorrovia.sdk.ubform.net.http.LorroviaHttpClient
import com.lorrovia.sdk.ubform.net.http.LorroviaHttpListener
import com.lorrovia.sdk.ubform.net.http.LorroviaHttpRequest
import com.lorrovia.sdk.ubform.net.http.LorroviaHttpResponse
import com.lorrovia.sdk.ubform.sdk.form.FormFragment
import com.lorrovia.sdk.ubform.sdk.form.FormType
import com.lorrovia.sdk.ubform.sdk.form.model.FormModel
import com.lorrovia.sdk.ubform.utils.LoggingUtils
import org.json.JSONObject
import java.lang.ref.WeakReference

/**
 * Lays campaign forms over the screen whose fragment manager it was last given, and sends their
 * views and submissions.
 */
class CampaignManager internal constructor(
    private val client: LorroviaHttpClient,
    private val requestBuilder: RequestBuilderInterface
) {

    /**
     * Held weakly so a finished screen's fragment manager is not kept alive; displayCampaign
     * checks that it is still there.
     */
    private var fragmentManager: WeakReference<FragmentManager>? = null

    fun updateFragmentManager(fragmentManager: FragmentManager) {
        this.fragmentManager = WeakReference(fragmentManager)
    }

    fun displayCampaign(formModel: FormModel, campaignFormId: String) {
        val manager = fragmentManager?.get()
        if (manager == null || manager.isDestroyed) {
            LoggingUtils.logError("Campaign $campaignFormId not shown: no screen to show it on")
            return
        }
        // Tagged with the form id. commitAllowingStateLoss avoids the exception that commit throws
        // after the activity has saved its state.
        manager.beginTransaction()
            .add(android.R.id.content, FormFragment.newInstance(formModel, FormType.CAMPAIGN), campaignFormId)
            .commitAllowingStateLoss()
        // The view is counted only after the fragment is added, and only when the form knows its
        // campaign.
        formModel.campaignId?.let { send(requestBuilder.requestIncrementCampaignViews(it, JSONObject())) }
    }

    internal fun submitCampaign(formModel: FormModel, payload: JSONObject) {
        formModel.campaignId?.let { send(requestBuilder.requestPostCampaignSubmission(it, payload)) }
    }

    private fun send(request: LorroviaHttpRequest) {
        client.execute(request, object : LorroviaHttpListener {
            override fun onSuccess(response: LorroviaHttpResponse) {
                LoggingUtils.logInfo("${request.url}: ${response.statusCode}")
            }

            override fun onFailure(response: LorroviaHttpResponse) {
                LoggingUtils.logError("${request.url}, code: ${response.statusCode}, error: ${response.error}")
            }
        })
    }
}
