/*
 * Builds the three dependency modules that initialize puts into one component. Each provider is a
 * lazy factory run with the asking component as its receiver, so its get calls resolve across all
 * modules of that component, and each provider makes its object once. The telemetry and campaign
 * modules take their HTTP client, request builder and context from the common module, and fail
 * with IllegalStateException without it.
 */
package com.lorrovia.sdk.ubform

import android.content.Context
import android.content.pm.ApplicationInfo
import com.lorrovia.sdk.ubform.db.dao.telemetry.TelemetryDao
import com.lorrovia.sdk.ubform.di.Module
import com.lorrovia.sdk.ubform.di.Provider
import com.lorrovia.sdk.ubform.di.module
import com.lorrovia.sdk.ubform.net.RequestBuilder
import com.lorrovia.sdk.ubform.net.RequestBuilderInterface
import com.lorrovia.sdk.ubform.net.baseUrl
import com.lorrovia.sdk.ubform.net.http.HttpRequestHelper
import com.lorrovia.sdk.ubform.net.http.LorroviaHttpClient
import com.lorrovia.sdk.ubform.net.http.UbInternalClient
import com.lorrovia.sdk.ubform.net.http.UbRequestAdapter
import com.lorrovia.sdk.ubform.sdk.campaign.CampaignManager
import com.lorrovia.sdk.ubform.sdk.campaign.CampaignStore
import com.lorrovia.sdk.ubform.sdk.featurebilla.FeaturebillaManager
import com.lorrovia.sdk.ubform.telemetry.TelemetryClient
import com.lorrovia.sdk.ubform.telemetry.TelemetryClientImpl

/**
 * Context, HTTP client (the given one, else Volley) and the service's requests, which name the
 * app in an "app-id" header when appId is not empty.
 */
internal fun createCommonModule(context: Context, appId: String, httpClient: LorroviaHttpClient? = null): Module = module {
    providers[Context::class.java] = Provider { context }
    providers[LorroviaHttpClient::class.java] = Provider {
        // Built only on first request; a client passed in is used as it is.
        httpClient ?: UbInternalClient(UbInternalClient.createRequestQueue(context), UbRequestAdapter())
    }
    providers[HttpRequestHelper::class.java] = Provider {
        HttpRequestHelper(if (appId.isEmpty()) emptyMap() else mapOf("app-id" to appId))
    }
    providers[RequestBuilderInterface::class.java] = Provider {
        // baseUrl() is read when the request builder is first requested, so the system property
        // must be set before then.
        RequestBuilder(baseUrl(), get(HttpRequestHelper::class.java))
    }
}

/**
 * Telemetry; needs the common module beside it.
 */
internal fun createTelemetryModule(): Module = module {
    // FeaturebillaManager is provided once here, so the instance that initialize fetches features
    // into is the same one TelemetryClientImpl receives.
    providers[FeaturebillaManager::class.java] = Provider {
        FeaturebillaManager(get(LorroviaHttpClient::class.java), get(RequestBuilderInterface::class.java))
    }
    providers[TelemetryClient::class.java] = Provider {
        val context = get(Context::class.java)
        // The third argument is true only when the app's flags have FLAG_DEBUGGABLE set.
        TelemetryClientImpl(
            TelemetryDao(context),
            AppInfo(context),
            (context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0,
            get(FeaturebillaManager::class.java)
        )
    }
}

/**
 * Campaigns; needs the common module beside it.
 */
internal fun createCampaignFormModule(): Module = module {
    providers[CampaignStore::class.java] = Provider {
        CampaignStore(get(LorroviaHttpClient::class.java), get(RequestBuilderInterface::class.java))
    }
    providers[CampaignManager::class.java] = Provider {
        CampaignManager(get(LorroviaHttpClient::class.java), get(RequestBuilderInterface::class.java))
    }
}
