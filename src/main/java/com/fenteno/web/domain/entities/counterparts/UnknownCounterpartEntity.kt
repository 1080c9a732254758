/*
 * Builds a placeholder counterpart with a fixed id, the localized unknown-company text as both
 * names, ITS level NONE, and no dates, parameters or responsible ids.
 */
package com.fenteno.web.domain.entities.counterparts

import com.fenteno.web.R
import com.fenteno.web.data.enums.ITSLevel
import com.fenteno.web.utils.Utils

class UnknownCounterpartEntity : CounterpartEntity(
    "00000000-0000-0000-0000-000000000000",
    Utils.getString(R.string.common_unknown_company),
    Utils.getString(R.string.common_unknown_company),
    null,
    null,
    null,
    ITSLevel.NONE,
    null,
    null,
    emptyList(),
    emptyList()
) {
}
