/*
 * Reads app and device facts once, in the constructor. Each property is computed from the context
 * and the platform when the object is built and is never refreshed, so memory, storage,
 * orientation and network are the values at that moment. Empty strings appear where the platform
 * gives no version.
 */
package com.lorrovia.sdk.ubform

import android.app.ActivityManager
import android.content.Context
import android.content.res.Configuration
import android.net.ConnectivityManager
import android.os.Build
import android.os.Environment

/**
 * The app and the device, as telemetry reports them; taken when the SDK starts.
 */
internal class AppInfo(context: Context) {
    val appVersion: String = context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
    val appName: String = context.applicationInfo.loadLabel(context.packageManager).toString()
    val device: String = "${Build.MANUFACTURER} ${Build.MODEL}"
    val osVersion: String = Build.VERSION.RELEASE ?: ""
    /**
     * True when the build tags contain "test-keys"; null tags give false.
     */
    val rooted: Boolean = Build.TAGS?.contains("test-keys") == true
    val screenSize: String = context.resources.displayMetrics.let { "${it.widthPixels}x${it.heightPixels}" }
    val sdkVersion: String = Build.VERSION.SDK_INT.toString()
    val system: String = "Android"
    /**
     * getMemoryInfo fills the object passed to it, so the object must exist before totalMemory and
     * freeMemory read it; declaration order ensures that.
     */
    private val memory = ActivityManager.MemoryInfo().also {
        (context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).getMemoryInfo(it)
    }
    val totalMemory: Long = memory.totalMem
    val freeMemory: Long = memory.availMem
    val totalSpace: Long = Environment.getDataDirectory().totalSpace
    val freeSpace: Long = Environment.getDataDirectory().freeSpace
    val orientation: String =
        if (context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) "landscape" else "portrait"
    val connectivity: String =
        (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo?.typeName ?: "none"
}
