/*
 * Contract reporting, as a boolean, whether the local database needs migration.
 */
package com.fenteno.web.domain.new_arch.use_cases.isdatabaseneedmigration

interface IIsDatabaseNeedsMigrationUseCase {

    operator fun invoke(): Boolean
}
