/*
 * Configures and starts Leanplum, suspending the caller until Leanplum reports a start result. The
 * setup calls run in order inside suspendCoroutine. Then start is called, and a start response
 * handler resumes the coroutine with the success flag and the elapsed time. Push notifications
 * that pass through the compat builder get the given small icon and colour.
 */
package com.dravelin.common.leanplum

import android.app.Activity
import android.app.Application
import android.app.Notification
import android.os.Bundle

import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.core.app.NotificationCompat

import com.leanplum.Leanplum
import com.leanplum.LeanplumActivityHelper
import com.leanplum.LeanplumPushNotificationCustomizer
import com.leanplum.LeanplumPushService
import com.leanplum.annotations.Parser
import com.leanplum.callbacks.StartCallback

import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * Convenience method for initializing Leanplum.
 * After the initialization is complete, Leanplum can be used in the app according to its
 * documentation.
 */
suspend fun initializeLeanplum(
    application: Application,
    monitoredActivities: List<Class<out Activity>>,
    deviceIdProvider: () -> String,
    timeToWaitMillis: Int,
    @DrawableRes smallIconRes: Int,
    @ColorInt notificationColor: Int,
): LeanplumInitializationResult =
    suspendCoroutine { continuation ->
        Leanplum.setApplicationContext(application)
        Parser.parseVariables(application)
        LeanplumActivityHelper.enableLifecycleCallbacks(application)
        LeanplumActivityHelper.deferMessagesForActivities(*monitoredActivities.toTypedArray())
        // The provider is invoked once, here, and its value is set before start is called.
        Leanplum.setDeviceId(deviceIdProvider.invoke())
        LeanplumPushService.setCustomizer(object : LeanplumPushNotificationCustomizer {
            override fun customize(builder: NotificationCompat.Builder, notificationPayload: Bundle?) {
                // Only the compat builder path changes the notification's icon and colour.
                builder.setSmallIcon(smallIconRes)
                builder.setColor(notificationColor)
            }

            // The platform builder overload leaves notifications unchanged.
            override fun customize(
                builder: Notification.Builder?,
                notificationPayload: Bundle?,
                notificationStyle: Notification.Style?,
            ) = Unit
        })
        // The same value is passed for both timeout arguments.
        Leanplum.setNetworkTimeout(timeToWaitMillis, timeToWaitMillis)

        // Timing begins before start, so the reported time covers the start call and the wait for
        // its response.
        val leanplumBeginThreadTimeInMillis = System.currentTimeMillis()
        Leanplum.start(application)
        // The coroutine stays suspended until this handler fires, so the caller waits for
        // Leanplum's response.
        Leanplum.addStartResponseHandler(object : StartCallback() {
            override fun onResponse(success: Boolean) {
                // Elapsed wall-clock time is narrowed to Int; for example, a start that takes 1500
                // ms gives timeSpentInMs = 1500.
                val leanPlumLoadTimeInMillis = System.currentTimeMillis() - leanplumBeginThreadTimeInMillis
                continuation.resume(
                    LeanplumInitializationResult(
                        wasSuccessFul = success,
                        timeSpentInMs = leanPlumLoadTimeInMillis.toInt()
                    )
                )
            }
        })
    }
