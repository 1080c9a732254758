/*
 * Models a full counterpart on top of the short form: VAT, product serial, ITS level and period,
 * parameters and responsible ids. The secondary constructor assembles it from a counterpart row, a
 * details row, parameter rows and responsible ids. It parses both ITS dates with one timestamp
 * pattern and forces the level to NONE when there is no serial. getItsInfo then turns the serial,
 * level and end date into a localized status line or an empty string.
 */
package com.fenteno.web.domain.entities.counterparts

import com.fenteno.web.R
import com.fenteno.web.data.database.models.CounterpartDetailsRoom
import com.fenteno.web.data.database.models.CounterpartParameterRoom
import com.fenteno.web.data.database.models.CounterpartRoom
import com.fenteno.web.data.enums.ITSLevel
import com.fenteno.web.domain.entities.ParameterEntity
import com.fenteno.web.utilities.isNotNullOrEmpty
import com.fenteno.web.utils.Utils
import com.fenteno.web.utils.toDateTime
import org.joda.time.DateTime

open class CounterpartEntity(
    id: String,
    shortName: String,
    brandName: String?,
    nameOfRegion: String?,
    val vat: String?,
    val productSerialMainNumber: String?,
    val itsLevel: ITSLevel,
    private val itsFrom: DateTime?,
    val itsTo: DateTime?,
    val parameters: List<ParameterEntity>,
    val responsibleIDs: List<String>
) : CounterpartShortEntity(
    id,
    shortName,
    brandName,
    nameOfRegion
) {

    /**
     * The stored level is read only when a serial exists. Each parameter row maps to a
     * ParameterEntity by name, value and color.
     */
    constructor(
        counterpart: CounterpartRoom
        , counterpartDetails: CounterpartDetailsRoom
        , parameters: List<CounterpartParameterRoom>
        , responsibleIDs: List<String>
    ) : this(
        counterpart.id,
        counterpart.shortName,
        counterpart.brandName,
        counterpart.nameOfRegion,
        counterpartDetails.vat,
        counterpartDetails.productSerialMainNumber,
        if (counterpartDetails.productSerialMainNumber.isNotNullOrEmpty()) ITSLevel.getInstanceByValue(counterpartDetails.itsLevel) else ITSLevel.NONE,
        counterpartDetails.itsFrom.toDateTime("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ"),
        counterpartDetails.itsTo.toDateTime("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZZ"),
        parameters.map { ParameterEntity(it.name, it.value, it.color) },
        responsibleIDs
    )

    /**
     * An empty serial gives an empty string and a NONE level gives the unavailable text. A past
     * end date gives the expired text, and a future one gives the level text plus the end date as
     * dd.MM.yyyy.
     */
    fun getItsInfo(): String {
        if (productSerialMainNumber.isNotNullOrEmpty()) {
            if (itsLevel != ITSLevel.NONE) {
                val now = DateTime()
                val itsTo = itsTo
                if (itsTo != null && itsTo.isBefore(now)) {
                    return Utils.getString(R.string.activity_details_its_expired)
                }
                if (itsTo != null && itsTo.isAfter(now)) {
                    return "${Utils.getString(itsLevel.text)} / ${
                        Utils.getString(R.string.activity_details_until, itsTo.toString("dd.MM.yyyy"))
                    }"
                }
            } else {
                return Utils.getString(R.string.activity_details_its_unavailable)
            }
        }
        // A null end date, or one exactly equal to now, matches neither date check and ends here.
        return ""
    }

}
