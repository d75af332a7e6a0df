/*
 * Builds the Intent that closes a form screen, choosing the action string and the extra's key by
 * FormType so that passive feedback and campaign flows deliver the FeedbackResult under separate
 * names.
 */
package com.lorrovia.sdk.ubform.sdk.form

import android.content.Intent

import com.lorrovia.sdk.ubform.sdk.entity.FeedbackResult

class IntentCloserFactory {

    companion object {

        /**
         * Creates an intent to close a Activity.
         * @return The intent created.
         */
        @JvmStatic
        fun createIntent(formType: FormType, feedbackResult: FeedbackResult?): Intent {
            // This when is used as a value with no else branch, so a new FormType value will not
            // compile until it gets its own case here.
            return when (formType) {
                FormType.PASSIVE_FEEDBACK -> Intent("com.lorrovia.closeForm").putExtra("feedbackResult", feedbackResult)
                FormType.CAMPAIGN -> Intent("com.lorrovia.closeCampaign").putExtra("feedbackResultCampaign", feedbackResult)
            }
        }
    }
}
