/*
 * Creates the two settings DAOs directly with no arguments, returning a new instance on every
 * call.
 */
package com.fenteno.web.di._new_modules

import com.fenteno.web.services.database.dao.CommonSettingsDao
import com.fenteno.web.services.database.dao.UserSettingsDao

// Модуль для предоставления DAO
class DaoModule {

    // ------ BD ---------------

    fun provideUserSettingsDao() = UserSettingsDao()

    fun provideCommonSettingsDao() = CommonSettingsDao()
}
