package com.lorrovia.sdk.ubform.utils

import android.util.Log

/**
 * Errors are always logged; info only with debugging enabled (Lorrovia.setDebugEnabled).
 */
internal object LoggingUtils {

    private const val TAG = "Lorrovia"

    var debugEnabled = false

    fun logInfo(message: String) {
        if (debugEnabled) {
            Log.i(TAG, message)
        }
    }

    fun logError(message: String) {
        Log.e(TAG, message)
    }
}
