/*
 * Singleton that starts Firebase, fetches the FCM token and registers it through an interactor,
 * and deletes the local token. Both token methods go through FirebaseMessaging.getInstance(),
 * which needs the Firebase app that init sets up. The interactor is read from BaseApp.component on
 * first access of this object, so the component must already exist.
 */
package com.fenteno.web.services.notifications

import android.content.Context
import com.fenteno.web.BaseApp
import com.fenteno.web.domain.entities.enums.PushServiceType
import com.fenteno.web.domain.new_arch.enums.AppType
import com.google.firebase.FirebaseApp
import com.google.firebase.messaging.FirebaseMessaging
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

object PushServiceManager {

    private val interactor = BaseApp.component.pushServiceManagerInteractor

    fun init(appContext: Context) {
        FirebaseApp.initializeApp(appContext)
    }

    /**
     * Suspends until the token task finishes. If the task fails, its exception propagates and
     * nothing is registered.
     */
    suspend fun registerToken() {
        val pushToken = getFirebaseToken()
        interactor.registerPushToken(pushToken, AppType.ANDROID, PushServiceType.FCM)
    }

    fun deleteLocalToken() {
        // The returned task is not awaited, so this returns before deletion completes.
        FirebaseMessaging.getInstance().deleteToken()
    }

    //region Private

    private suspend fun getFirebaseToken(): String =
        suspendCancellableCoroutine { continuation ->
            FirebaseMessaging.getInstance().token
                .addOnSuccessListener { continuation.resume(it) }
                .addOnFailureListener { continuation.resumeWithException(it) }
        }

    //endregion
}
