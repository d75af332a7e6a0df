/*
 * Persists failed passive form submissions in a one-table SQLite database, one row per queued form
 * keyed by its id. add writes a row, getRetryable reads every row back, and remove deletes a row
 * once it has been sent, so rows outlive the process until they are removed.
 */
package com.lorrovia.sdk.ubform.db

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/**
 * A passive form result waiting to be sent again: payload is the JSON body of the submission.
 */
internal class QueuedForm(val id: String, val payload: String)

/**
 * Passive form results whose submission failed, kept until a resubmission succeeds.
 */
internal class RetryQueueDB private constructor(private val appContext: Context) :
    SQLiteOpenHelper(appContext, "lorrovia_retry_queue.db", null, 1) {

    companion object {
        private const val TABLE = "retry_queue"
        private var instance: RetryQueueDB? = null

        @Synchronized
        fun getInstance(context: Context): RetryQueueDB {
            val appContext = context.applicationContext
            // Cached per application context; a different application context gets a new helper.
            return instance?.takeIf { it.appContext === appContext } ?: RetryQueueDB(appContext).also { instance = it }
        }
    }

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL("CREATE TABLE $TABLE (id TEXT PRIMARY KEY, payload TEXT NOT NULL)")
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) = Unit

    fun add(form: QueuedForm) {
        val values = ContentValues()
        values.put("id", form.id)
        values.put("payload", form.payload)
        // An existing id is overwritten, so adding the same form twice keeps one row.
        writableDatabase.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE)
    }

    fun getRetryable(): List<QueuedForm> =
        readableDatabase.query(TABLE, arrayOf("id", "payload"), null, null, null, null, null).use { cursor ->
            generateSequence { if (cursor.moveToNext()) QueuedForm(cursor.getString(0), cursor.getString(1)) else null }.toList()
        }

    fun remove(id: String) {
        writableDatabase.delete(TABLE, "id = ?", arrayOf(id))
    }
}
