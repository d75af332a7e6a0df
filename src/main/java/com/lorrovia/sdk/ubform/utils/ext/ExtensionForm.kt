package com.lorrovia.sdk.ubform.utils.ext

import android.content.Context

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.lorrovia.sdk.ubform.sdk.entity.FeedbackResult
import com.lorrovia.sdk.ubform.sdk.form.FormType
import com.lorrovia.sdk.ubform.sdk.form.IntentCloserFactory

/**
 * Extension method to send a local broadcast to close a form
 */
internal fun Context.sendCloseFormBroadcast(formType: FormType, feedbackResult: FeedbackResult?) {
    // The broadcast stays within this app's process and carries the form type plus an optional
    // result.
    LocalBroadcastManager.getInstance(this).sendBroadcast(IntentCloserFactory.createIntent(formType, feedbackResult))
}
