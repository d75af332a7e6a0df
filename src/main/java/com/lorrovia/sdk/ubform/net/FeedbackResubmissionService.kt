/*
 * Retries queued passive-form submissions when the device reports a network connection. onCreate
 * builds this service's own dependency component from the telemetry and common modules, then
 * registers a receiver for connectivity broadcasts. On a connected or connecting network,
 * handleSubmit reads the retryable forms from RetryQueueDB and sends each one through
 * PassiveFormService in its own coroutine. A form is removed from the queue only when its
 * submission emits a result, while errors are only logged.
 */
package com.lorrovia.sdk.ubform.net

import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.os.IBinder
import com.lorrovia.sdk.ubform.createCommonModule
import com.lorrovia.sdk.ubform.createTelemetryModule
import com.lorrovia.sdk.ubform.db.RetryQueueDB
import com.lorrovia.sdk.ubform.di.Component
import com.lorrovia.sdk.ubform.di.HasComponent
import com.lorrovia.sdk.ubform.di.inject
import com.lorrovia.sdk.ubform.net.http.LorroviaHttpClient
import com.lorrovia.sdk.ubform.sdk.passiveForm.PassiveFormService
import com.lorrovia.sdk.ubform.telemetry.TelemetryClient
import com.lorrovia.sdk.ubform.utils.LoggingUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect

internal class FeedbackResubmissionService : Service(), HasComponent {

    private var statusReceiver: BroadcastReceiver? = null
    /**
     * Action set on the explicit start intent built by getIntent.
     */
    private val actionSubmit = "com.lorrovia.sdk.ubform.net.action.SUBMIT"
    /**
     * Coroutines launched by handleSubmit run on the main dispatcher under this scope's single
     * Job.
     */
    private val scope = CoroutineScope(Dispatchers.Main + Job())

    fun startSubmissionService(context: Context) {
        context.startService(getIntent(context))
    }

    private fun getIntent(context: Context): Intent {
        val intent = Intent(context, FeedbackResubmissionService::class.java)
        intent.action = actionSubmit
        return intent
    }

    /**
     * Starts empty and is replaced in onCreate, which passes this empty component as the second
     * constructor argument.
     */
    override var component: Component = Component(emptyList())
    private val httpClient: LorroviaHttpClient by inject()
    private val requestBuilder: RequestBuilderInterface by inject()
    private val telemetryClient: TelemetryClient by inject()

    override fun onCreate() {
        super.onCreate()
        component = Component(mutableListOf(createTelemetryModule(), createCommonModule(baseContext, "")), component)
        statusReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                // activeNetworkInfo can be null with no network, so isConnected becomes null and
                // the == true check treats that as offline.
                val cm = context.getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
                val activeNetwork = cm.activeNetworkInfo
                val isConnected = activeNetwork?.isConnectedOrConnecting
                if (isConnected == true) {
                    handleSubmit()
                    LoggingUtils.logInfo("online")
                } else {
                    LoggingUtils.logInfo("offline")
                }
            }
        }
        // While the service is alive, each connectivity broadcast that finds a connection triggers
        // another pass over the retry queue.
        registerReceiver(statusReceiver, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
    }

    override fun onDestroy() {
        super.onDestroy()
        // Undoes the registration made in onCreate.
        unregisterReceiver(statusReceiver)
    }

    private fun handleSubmit() {
        val queue = RetryQueueDB.getInstance(this)
        val retryable = queue.getRetryable()
        LoggingUtils.logInfo("Handle submit retryable size: " + retryable.size)
        val service = PassiveFormService(httpClient, requestBuilder, telemetryClient)
        for (form in retryable) {
            LoggingUtils.logInfo("Handle submit retrying " + form.id)
            // Each form gets its own coroutine, so one slow or failing submission does not hold up
            // the rest.
            scope.launch {
                service.submitPassiveForm(form)
                    .catch { error ->
                        LoggingUtils.logError("Submit feedback encountered an error. ${error.localizedMessage}")
                    }.collect {
                        // Runs only when the submission flow emits; an error goes to catch
                        // instead, so that form stays queued for a later connectivity change.
                        removeFromRetryQueue(form.id)
                    }
            }
        }
        stopSelf()
    }

    internal fun removeFromRetryQueue(id: String) {
        RetryQueueDB.getInstance(this).remove(id)
        LoggingUtils.logInfo("$id Removed from retry queue")
    }

    override fun onBind(intent: Intent): IBinder? {
        // disable binding
        return null
    }
}
