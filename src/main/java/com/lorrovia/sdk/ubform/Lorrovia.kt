package com.lorrovia.sdk.ubform

import android.content.Context
import androidx.fragment.app.FragmentManager
import com.lorrovia.sdk.ubform.net.http.LorroviaHttpClient
import com.lorrovia.sdk.ubform.utils.LoggingUtils

/**
 * The SDK's entry point for the app.
 */
object Lorrovia {

    /**
     * Sent with every form; campaign targeting reads them when an event is sent.
     */
    var customVariables: HashMap<String, Any>
        get() = LorroviaInternal.getInstance().customVariables
        set(value) {
            LorroviaInternal.getInstance().customVariables = value
        }

    /**
     * httpClient: null for the SDK's own (Volley) client.
     */
    fun initialize(context: Context, appId: String, httpClient: LorroviaHttpClient?, readyCallback: LorroviaReadyCallback?) {
        LorroviaInternal.getInstance().initialize(context, appId, httpClient, readyCallback)
    }

    fun setDebugEnabled(enabled: Boolean) {
        LoggingUtils.debugEnabled = enabled
    }

    fun setFooterLogoClickable(clickable: Boolean) {
        LorroviaInternal.getInstance().isFooterLogoClickable = clickable
    }

    /**
     * Campaign forms show over the screen whose fragment manager was handed in last.
     */
    fun updateFragmentManager(fragmentManager: FragmentManager) {
        LorroviaInternal.getInstance().updateFragmentManager(fragmentManager)
    }

    fun sendEvent(context: Context, event: String) {
        LorroviaInternal.getInstance().sendEvent(event)
    }

    fun loadFeedbackForm(formId: String, callback: LorroviaFormCallback) {
        LorroviaInternal.getInstance().loadFeedbackForm(formId, callback)
    }
}
