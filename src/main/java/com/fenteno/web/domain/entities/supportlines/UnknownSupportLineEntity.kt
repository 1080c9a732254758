/*
 * Fallback support line that has a fixed nil-UUID id, the localized unknown-line name and two
 * empty strings.
 */
package com.fenteno.web.domain.entities.supportlines

import com.fenteno.web.R
import com.fenteno.web.utils.Utils

class UnknownSupportLineEntity : BaseSupportLineEntity(
    "00000000-0000-0000-0000-000000000000",
    Utils.getString(R.string.common_unknown_line),
    "", ""
)
