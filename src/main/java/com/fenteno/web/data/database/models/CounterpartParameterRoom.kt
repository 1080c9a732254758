/*
 * One named, coloured parameter value of a counterpart, stored in chat_counterpart_parameter under
 * a composite key. The key joins the parameter id and the counterpart id. Rows come from explicit
 * values, from a REST ParameterResponse, or in bulk from XMPP update items through the companion
 * helper. All three paths build the key the same way, so the same parameter arriving from either
 * source maps to the same row.
 */
package com.fenteno.web.data.database.models

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.fenteno.web.data.api.responses.v1.ParameterResponse
import com.fenteno.web.data.xmpp.messages.CounterpartUpdate
import java.util.ArrayList

@Entity(tableName = "chat_counterpart_parameter")
class CounterpartParameterRoom() : BaseRoom() {
    @PrimaryKey
    var key: String = ""
    @ColumnInfo(name = "parameter_id")
    lateinit var parameterID: String
    @ColumnInfo(name = "counterpart_id")
    lateinit var counterpartID: String
    @ColumnInfo(name = "parameter_name")
    lateinit var name: String
    @ColumnInfo(name = "parameter_value")
    lateinit var value: String
    @ColumnInfo(name = "parameter_color")
    var color = 0

    constructor(
        parameterID: String,
        counterpartID: String,
        name: String,
        value: String,
        color: Int
    ) : this() {
        this.key = parameterID + "-" + counterpartID
        this.parameterID = parameterID
        this.counterpartID = counterpartID
        this.name = name
        this.value = value
        this.color = color
    }

    constructor(counterpartID: String, parameterResponse: ParameterResponse): this() {
        this.key = parameterResponse.id + "-" + counterpartID
        this.counterpartID = counterpartID
        this.parameterID = parameterResponse.id
        this.name = parameterResponse.name
        this.value = parameterResponse.value
        this.color = parameterResponse.color
    }

    companion object {
        /**
         * Converts each XMPP item in order, so the result has the same size as the input, and an
         * empty input gives an empty list.
         */
        fun formParametersFromXmpp(
            counterpartID: String,
            parametersXmpp: List<CounterpartUpdate.ParameterItem>
        ): List<CounterpartParameterRoom> {
            val parameters = ArrayList<CounterpartParameterRoom>(parametersXmpp.size)
            parametersXmpp.forEach {
                parameters.add(
                    CounterpartParameterRoom(
                        parameterID = it.id,
                        counterpartID = counterpartID,
                        name = it.name,
                        value = it.value,
                        color = it.color
                    )
                )
            }
            return parameters
        }
    }
}
