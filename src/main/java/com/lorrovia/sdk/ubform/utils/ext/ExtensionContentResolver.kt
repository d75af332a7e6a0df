/*
 * Reads the display name a content provider reports for a URI, returning null if the query, name
 * column or first row is missing.
 */
package com.lorrovia.sdk.ubform.utils.ext

import android.content.ContentResolver
import android.database.Cursor
import android.net.Uri
import android.provider.OpenableColumns

fun ContentResolver.getFileName(uri: Uri): String? {
    this.query(uri, null, null, null, null)?.use { cursor: Cursor ->
        val nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
        if (nameIndex < 0 || !cursor.moveToFirst()) return null
        return cursor.getString(nameIndex)
    }
    return null
}
