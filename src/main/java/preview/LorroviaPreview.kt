/*
 * Lets a preview host show a campaign form or fetch a campaign's string data through the Lorrovia
 * SDK. Construction first installs a component holding the campaign form module plus a provider
 * for CampaignManagerPreviewApp. Both public methods then launch coroutines in the caller's scope
 * that resolve that app object and collect its flows.
 */
package preview

import android.content.Context
import androidx.fragment.app.FragmentManager
import com.lorrovia.sdk.ubform.LorroviaInternal
import com.lorrovia.sdk.ubform.createCampaignFormModule
import com.lorrovia.sdk.ubform.di.Component
import com.lorrovia.sdk.ubform.di.Provider
import com.lorrovia.sdk.ubform.di.UbComponent
import com.lorrovia.sdk.ubform.di.module
import com.lorrovia.sdk.ubform.net.http.HttpRequestHelper
import com.lorrovia.sdk.ubform.net.http.LorroviaHttpClient
import com.lorrovia.sdk.ubform.sdk.campaign.CampaignManager
import com.lorrovia.sdk.ubform.sdk.campaign.CampaignStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

/**
 * Shows and fetches campaigns for previewing, using a component that adds
 * [CampaignManagerPreviewApp] to the campaign form module.
 */
class LorroviaPreview(private val scope: CoroutineScope) {

    /**
     * The lookup runs on first access, which comes only after construction has finished, so it
     * always reads from the component installed in init.
     */
    private val campaignManagerPreviewApp: CampaignManagerPreviewApp by lazy {
        LorroviaInternal.getInstance().component.get(CampaignManagerPreviewApp::class.java)
    }

    fun showCampaign(context: Context, supportFragmentManager: FragmentManager, formId: String) {
        // The empty collect() only drives the flow to completion and discards what it emits, and
        // cancelling the scope stops it.
        scope.launch {
            campaignManagerPreviewApp.showCampaign(context, supportFragmentManager, formId).collect()
        }
    }

    fun getCampaign(campaignId: String, campaignCallback: (String) -> Unit) {
        scope.launch {
            // The callback runs once for each emitted string, on the scope's dispatcher.
            campaignManagerPreviewApp.getCampaign(campaignId).collect { campaignCallback(it) }
        }
    }

    /**
     * Replaces the component on the shared LorroviaInternal instance, so every later lookup
     * through it, including other SDK calls, resolves from this module list.
     */
    init {
        val lorroviaInternal = LorroviaInternal.getInstance()
        lorroviaInternal.component = Component(
            listOf(
                createCampaignFormModule(),
                module {
                    // The factory's dependencies are resolved with get from the same component, so
                    // they come from the campaign form module.
                    providers[CampaignManagerPreviewApp::class.java] = Provider<CampaignManagerPreviewApp> {
                        CampaignManagerPreviewApp(
                            get(CampaignManager::class.java),
                            get(CampaignStore::class.java),
                            get(LorroviaHttpClient::class.java),
                            get(HttpRequestHelper::class.java)
                        )
                    }
                }
            ),
            UbComponent()
        )
    }
}
