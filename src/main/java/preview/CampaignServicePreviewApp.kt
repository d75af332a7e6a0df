/*
 * Fetches a campaign by id over HTTP and turns the response into a FormModel flow. The request
 * comes from a path template, the client executes it, and serviceFlow gets one lambda that parses
 * the body as JSON and one that logs and throws.
 */
package preview

import com.lorrovia.sdk.ubform.net.http.HttpRequestHelper
import com.lorrovia.sdk.ubform.net.http.LorroviaHttpClient
import com.lorrovia.sdk.ubform.net.http.LorroviaHttpRequest
import com.lorrovia.sdk.ubform.net.http.LorroviaHttpResponse
import com.lorrovia.sdk.ubform.response.UbError
import com.lorrovia.sdk.ubform.sdk.form.model.FormModel
import com.lorrovia.sdk.ubform.utils.LoggingUtils
import com.lorrovia.sdk.ubform.utils.ext.executeRequest
import com.lorrovia.sdk.ubform.utils.ext.modelParserMap
import com.lorrovia.sdk.ubform.utils.ext.serviceFlow

import kotlinx.coroutines.flow.Flow

import org.json.JSONObject

class CampaignServicePreviewApp(
    private val client: LorroviaHttpClient,
    private val httpHelper: HttpRequestHelper
) {
    private val pathGetCampaign = "/campaigns/%s"

    fun getCampaignForm(campaignId: String): Flow<FormModel> {
        val request: LorroviaHttpRequest = requestGetCampaign(campaignId)
        return client.executeRequest(request).serviceFlow(
            { response: LorroviaHttpResponse ->
                val json = JSONObject(response.body)
                val parser = modelParserMap[FormModel::class]
                // A missing parser and a result that isn't a FormModel both reach the throw, since
                // as? yields null for either.
                parser?.parse(json) as? FormModel ?: throw IllegalStateException("Parser not found")
            },
            { response: LorroviaHttpResponse ->
                LoggingUtils.logError("${request.url}, code: ${response.statusCode}, error: ${response.error}")
                // Throws after logging, so this branch never yields a model.
                throw UbError.UbParseError("Parsing exception ${response.error}")
            }
        )
    }

    private fun requestGetCampaign(campaignId: String): LorroviaHttpRequest {
        // For id abc the template gives /campaigns/abc, which is appended to a fixed host below.
        val path = String.format(pathGetCampaign, campaignId)
        return httpHelper.requestForGet("https://service.example$path")
    }
}
