/*
 * Contract returning the birthday notification day count; the operator lets callers invoke the
 * instance directly.
 */
package com.fenteno.web.domain.new_arch.use_cases.getbirthdaynotificationdays

interface IGetBirthdayNotificationDaysUseCase {
    operator fun invoke(): Int
}
