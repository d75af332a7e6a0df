package com.lorrovia.sdk.ubform.sdk.entity

import java.io.Serializable

/**
 * Sent with the close broadcast: whether the user sent the form or closed it unsent.
 */
class FeedbackResult(val sent: Boolean) : Serializable
