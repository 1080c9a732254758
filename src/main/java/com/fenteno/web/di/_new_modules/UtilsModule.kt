/*
 * Returns a new ExceptionUtils on each call, typed as the domain IExceptionUtils interface.
 */
package com.fenteno.web.di._new_modules

import com.fenteno.web.domain.new_arch.utils.IExceptionUtils
import com.fenteno.web.utils.ExceptionUtils

// Модуль для предоставления утилит
class UtilsModule {

    // ------ Utils -------------

    fun provideExceptionUtils(): IExceptionUtils {
        return ExceptionUtils()
    }
}
