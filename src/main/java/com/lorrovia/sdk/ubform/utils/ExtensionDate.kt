package com.lorrovia.sdk.ubform.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * ISO 8601 with milliseconds and the device's offset, e.g. 2024-11-20T10:39:00.000+0100.
 */
internal fun Long.getDateFromMilliseconds(): String =
    SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US).format(Date(this))
