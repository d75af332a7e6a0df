/*
 * Reads a nested object, null when the key is missing or holds another type.
 */
package com.lorrovia.sdk.ubform.utils.ext

import org.json.JSONObject

internal fun JSONObject.getJSONObjectOrNull(name: String): JSONObject? = optJSONObject(name)
