/*
 * Gathers nine modules into one, so a component can list just this module and receive every
 * binding they declare. It declares nothing itself and, being abstract, is never instantiated.
 */
package com.fenteno.web.di.modules

import com.fenteno.web.di._new_modules.DaoModule
import com.fenteno.web.di._new_modules.LocalStorageModule
import com.fenteno.web.di._new_modules.RemoteStorageModule
import com.fenteno.web.di._new_modules.UseCaseModule
import com.fenteno.web.di._new_modules.UtilsModule
import dagger.Module

@Module(
    includes = [
        ContextModule::class,
        InteractorModule::class,
        RepositoryModule::class,
        ServiceModule::class,
        LocalStorageModule::class,
        DaoModule::class,
        RemoteStorageModule::class,
        UseCaseModule::class,
        UtilsModule::class,
    ]
)
abstract class AppModule
