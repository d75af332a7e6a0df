/*
 * Shows a campaign form through the campaign manager, or fetches just a campaign's form id via the
 * preview store and service. Showing sets the fragment manager first, then loads the form and
 * passes each loaded model to the manager for display.
 */
package preview

import android.content.Context
import android.widget.Toast

import androidx.fragment.app.FragmentManager

import com.lorrovia.sdk.ubform.net.http.HttpRequestHelper
import com.lorrovia.sdk.ubform.net.http.LorroviaHttpClient
import com.lorrovia.sdk.ubform.sdk.campaign.CampaignManager
import com.lorrovia.sdk.ubform.sdk.campaign.CampaignStore
import com.lorrovia.sdk.ubform.sdk.form.model.FormModel

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.onEach

class CampaignManagerPreviewApp(
    private val campaignManager: CampaignManager,
    private val campaignStore: CampaignStore,
    private val httpClient: LorroviaHttpClient,
    private val requestHelper: HttpRequestHelper
) {

    /**
     * Lazy, so it can use the service field declared below; both are built only on first use of
     * getCampaign.
     */
    private val campaignStorePreviewApp: CampaignStorePreviewApp by lazy {
        CampaignStorePreviewApp(campaignServicePreviewApp)
    }

    private val campaignServicePreviewApp: CampaignServicePreviewApp by lazy {
        CampaignServicePreviewApp(httpClient, requestHelper)
    }

    fun showCampaign(context: Context, supportFragmentManager: FragmentManager, formId: String): Flow<FormModel> {
        campaignManager.updateFragmentManager(supportFragmentManager)
        return campaignStore.getCampaignForm(formId, hashMapOf())
            .catch {
                val errorMessage = "Campaign $formId invalid\nMissing BANNER or TOAST page"
                Toast.makeText(context, errorMessage, Toast.LENGTH_LONG).show()
            }
            .onEach { formModel -> campaignManager.displayCampaign(formModel, formId) }
    }

    fun getCampaign(campaignId: String): Flow<String> {
        return campaignStorePreviewApp.getCampaignForm(campaignId)
    }
}
