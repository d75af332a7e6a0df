/*
 * Holds the SDK's state for the whole process: one instance made when the class loads, a
 * dependency component rebuilt by each initialize, the custom variables and the last fragment
 * manager. Calls from the facade look up their collaborators in the component at call time. All
 * network work runs as coroutines on the main dispatcher, so callbacks reach the app on the main
 * thread. initialize must come first: sendEvent and loadFeedbackForm check the initialized flag
 * and turn away earlier calls.
 */
package com.lorrovia.sdk.ubform

import android.content.Context
import androidx.fragment.app.FragmentManager
import com.lorrovia.sdk.ubform.db.QueuedForm
import com.lorrovia.sdk.ubform.db.RetryQueueDB
import com.lorrovia.sdk.ubform.di.Component
import com.lorrovia.sdk.ubform.di.HasComponent
import com.lorrovia.sdk.ubform.net.FeedbackResubmissionService
import com.lorrovia.sdk.ubform.net.RequestBuilderInterface
import com.lorrovia.sdk.ubform.net.http.LorroviaHttpClient
import com.lorrovia.sdk.ubform.sdk.campaign.CampaignManager
import com.lorrovia.sdk.ubform.sdk.campaign.CampaignStore
import com.lorrovia.sdk.ubform.sdk.featurebilla.FeaturebillaManager
import com.lorrovia.sdk.ubform.sdk.form.FormClient
import com.lorrovia.sdk.ubform.sdk.form.FormType
import com.lorrovia.sdk.ubform.sdk.passiveForm.PassiveFormService
import com.lorrovia.sdk.ubform.telemetry.TelemetryClient
import com.lorrovia.sdk.ubform.telemetry.TelemetryOption
import com.lorrovia.sdk.ubform.utils.LoggingUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import org.json.JSONObject
import java.lang.ref.WeakReference
import java.util.UUID

/**
 * The SDK's state in this process, behind the [Lorrovia] facade.
 */
internal class LorroviaInternal private constructor() : HasComponent {

    companion object {
        private val instance = LorroviaInternal()

        fun getInstance(): LorroviaInternal = instance
    }

    /**
     * Empty until initialize, so any lookup before then throws IllegalStateException from the
     * component.
     */
    override var component: Component = Component(emptyList())
    var customVariables = HashMap<String, Any>()
    var isFooterLogoClickable = true
    private var initialized = false
    private var fragmentManager: WeakReference<FragmentManager>? = null
    /**
     * SupervisorJob keeps one failed coroutine from cancelling the others or the scope.
     */
    private val scope = CoroutineScope(Dispatchers.Main + SupervisorJob())

    /**
     * Fetches the feature settings and the app's campaigns, records the app's metadata, then calls
     * the ready callback, whether or not the service answered.
     */
    fun initialize(context: Context, appId: String, httpClient: LorroviaHttpClient?, readyCallback: LorroviaReadyCallback?) {
        // A fresh component means fresh providers, so calling initialize again creates new
        // clients, stores and managers instead of reusing the earlier ones.
        component = Component(
            listOf(createCommonModule(context.applicationContext, appId, httpClient), createTelemetryModule(), createCampaignFormModule())
        )
        // Set before the campaigns arrive, so an event sent meanwhile finds an empty campaign list
        // and shows nothing.
        initialized = true
        val features = component.get(FeaturebillaManager::class.java)
        val telemetry = component.get(TelemetryClient::class.java)
        val campaigns = component.get(CampaignStore::class.java)
        scope.launch {
            // Features come first so the telemetry option they set is in place before the metadata
            // is recorded. Each catch logs and ends its flow, so a failed step still lets the
            // later steps and the ready callback run.
            features.fetchFeatures().catch { LoggingUtils.logError("${it.message}") }.collect()
            telemetry.getRecorder().startAndStop(TelemetryOption.METADATA) { it.addMetaData(telemetry.appInfo) }
            campaigns.loadCampaigns(appId).catch { LoggingUtils.logError("${it.message}") }.collect()
            readyCallback?.onLorroviaInitialized()
        }
    }

    fun updateFragmentManager(fragmentManager: FragmentManager) {
        this.fragmentManager = WeakReference(fragmentManager)
    }

    /**
     * Shows the form of the first campaign targeted at this event and the current custom variables.
     */
    fun sendEvent(event: String) {
        if (!initialized) {
            LoggingUtils.logError("Event $event sent before initialize")
            return
        }
        val store = component.get(CampaignStore::class.java)
        // Returns here without a request when no campaign matches, including before the campaigns
        // have loaded.
        val campaign = store.campaignFor(event, customVariables) ?: return
        val manager = component.get(CampaignManager::class.java)
        // If the screen's fragment manager has been collected, the campaign manager keeps
        // whichever one it was given before.
        fragmentManager?.get()?.let { manager.updateFragmentManager(it) }
        scope.launch {
            store.getCampaignForm(campaign.formId, customVariables)
                .onEach { manager.displayCampaign(it, campaign.formId) }
                .catch { LoggingUtils.logError("Campaign ${campaign.id} not shown. ${it.message}") }
                .collect()
        }
    }

    fun loadFeedbackForm(formId: String, callback: LorroviaFormCallback) {
        if (!initialized) {
            LoggingUtils.logError("Form $formId loaded before initialize")
            callback.formLoadFail()
            return
        }
        val service = passiveFormService()
        scope.launch {
            // first() takes only the first result and throws on an empty flow; any error becomes
            // null. Custom variables are converted to strings, so 3 becomes "3".
            val form = try {
                service.getPassiveForm(formId).first().copy(customVars = customVariables.mapValues { it.value.toString() })
            } catch (e: Exception) {
                LoggingUtils.logError("${e.message}")
                null
            }
            if (form == null) {
                callback.formLoadFail()
            } else {
                // Both callbacks run on the main thread: success first, then the form's button
                // text.
                callback.formLoadSuccess(FormClient(form, FormType.PASSIVE_FEEDBACK))
                callback.mainButtonTextUpdated(form.buttonText)
            }
        }
    }

    /**
     * A result the service did not take is queued, and the resubmission service sends it again.
     */
    fun submitPassiveForm(context: Context, payload: JSONObject) {
        // A random id gives each submission its own row key in the retry queue.
        val form = QueuedForm(UUID.randomUUID().toString(), payload.toString())
        scope.launch {
            passiveFormService().submitPassiveForm(form)
                .catch { error ->
                    LoggingUtils.logError("Submit feedback failed, queued for retry. ${error.message}")
                    RetryQueueDB.getInstance(context).add(form)
                    FeedbackResubmissionService().startSubmissionService(context)
                }.collect()
        }
    }

    /**
     * Creates a new service on each call, but its client, request builder and telemetry are the
     * component's shared instances.
     */
    private fun passiveFormService() = PassiveFormService(
        component.get(LorroviaHttpClient::class.java),
        component.get(RequestBuilderInterface::class.java),
        component.get(TelemetryClient::class.java)
    )
}
