/*
 * Exposes the Context given to its constructor as a singleton-scoped Context binding.
 */
package com.fenteno.web.di.modules

import android.content.Context
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
class ContextModule(private val context: Context) {

    @Provides
    @Singleton
    fun provideContext(): Context = context
}
