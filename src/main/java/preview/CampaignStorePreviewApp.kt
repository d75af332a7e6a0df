/*
 * Maps each FormModel from the preview service's flow to its form id; errors pass through
 * unchanged.
 */
package preview

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

internal class CampaignStorePreviewApp(private val service: CampaignServicePreviewApp) {

    fun getCampaignForm(campaignId: String): Flow<String> {
        return service.getCampaignForm(campaignId)
            .map { campaignResponse -> campaignResponse.formId }
    }
}
