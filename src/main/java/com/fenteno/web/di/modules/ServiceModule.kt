/*
 * Builds the app's services by hand, each provider call constructing a new object. One
 * OkHttpClient, with fixed timeouts and an ApiInterceptor, is created per module instance and
 * passed to both ApiService types, so they share its interceptor and connection pool. A Room
 * database named "RemoteCache.db" comes from provideRemoteCache and is passed into both database
 * services. Each call to provideRemoteCache builds a new database object, so sharing one cache
 * means calling it once and passing the result on. ConnectApiService wraps an ApiService, so
 * provideApi has to supply one first.
 */
package com.fenteno.web.di.modules

import android.content.Context

import androidx.room.Room

import com.fenteno.web.services.api.ApiService
import com.fenteno.web.services.api.ConnectApiService
import com.fenteno.web.services.api.interceptors.ApiInterceptor
import com.fenteno.web.services.audio.IMediaService
import com.fenteno.web.services.audio.MediaService
import com.fenteno.web.services.database.DatabaseService
import com.fenteno.web.services.database.IRemoteDatabaseExtended
import com.fenteno.web.services.database.RemoteDatabase
import com.fenteno.web.services.preferences.PreferenceService
import com.fenteno.web.services.sip.ISignalingService
import com.fenteno.web.services.sip.SignalingService
import com.fenteno.web.services.xmpp.XmppService

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient

class ServiceModule {

    /**
     * Connects time out after 10 seconds, and reads and writes after 30 seconds. The interceptor
     * runs on every request made through this client by either API service.
     */
    private val client: OkHttpClient = OkHttpClient.Builder()
        .connectTimeout(10, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .writeTimeout(30, TimeUnit.SECONDS)
        .addInterceptor(ApiInterceptor())
        .build()

    fun provideRemoteCache(appContext: Context): IRemoteDatabaseExtended {
        // With fallbackToDestructiveMigration, a schema version change that has no migration makes
        // Room drop and recreate the tables, which loses all cached data.
        return Room.databaseBuilder(
            appContext,
            RemoteDatabase::class.java, "RemoteCache.db"
        )
            .fallbackToDestructiveMigration()
            .build()
    }

    fun provideApi(): ApiService = ApiService(client)

    /**
     * The fully qualified name keeps this core ApiService apart from the imported class of the
     * same simple name. Both still use the shared client.
     */
    fun provideCoreApiService(): connect.remote.okhttp_retrofit.ApiService = connect.remote.okhttp_retrofit.ApiService(client)

    fun provideConnectApi(apiService: ApiService): ConnectApiService {
        return ConnectApiService(apiService)
    }

    fun provideDatabaseService(
        appContext: Context,
        remoteCache: IRemoteDatabaseExtended
    ): DatabaseService {
        return DatabaseService(appContext, remoteCache)
    }

    fun provideCoreDatabaseService(remoteCache: IRemoteDatabaseExtended): connect.local.room.DatabaseService {
        return connect.local.room.DatabaseService(remoteCache)
    }

    fun provideXmppService(): XmppService {
        return XmppService()
    }

    fun provideSipService(): ISignalingService {
        return SignalingService()
    }

    fun provideAudioService(): IMediaService {
        return MediaService()
    }

    fun providePreferencesService(
        context: Context
    ): PreferenceService {
        return PreferenceService(context)
    }

    fun provideCorePreferencesService(
        context: Context
    ): connect.local.PreferenceService {
        return connect.local.PreferenceService(context)
    }
}
