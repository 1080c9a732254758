/*
 * Maps push type strings from notifications to enum constants.
 */
package com.fenteno.web.services.notifications.data

enum class PushType(val value: String)
{
    UNKNOWN(""),
    READ_MARK("read_mark"),
    MESSAGE("message"),
    CALL("call");


    companion object
    {
        // Linear search comparing exact, case-sensitive strings; null or any unmatched value falls
        // back to UNKNOWN.
        fun getInstanceByValue(value: String?): PushType
        {
            for (pushType in values())
            {
                if (pushType.value == value)
                {
                    return pushType
                }
            }
            return UNKNOWN
        }
    }
}
