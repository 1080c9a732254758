/*
 * Keeps one process-wide current call and a pending support-line wait, guarding both and the
 * listener set with the object's own monitor. setCall and release both clear the wait state and
 * then notify every listener, passing the new call or null.
 */
package com.fenteno.web.data.sip

import java.util.HashSet

// Хранит текущий активный звонок и уведомляет подписчиков об его изменении
object ActiveCallInfo {
    fun interface OnChangeListener {
        fun onChanged(call: Call?)
    }

    private var call: Call? = null
    private var isWaitingForSpec = false
    private var supportLineId: String = ""
    private val listeners = HashSet<OnChangeListener>()

    fun setCall(call: Call) = synchronized(this) {
        this.call = call
        isWaitingForSpec = false
        supportLineId = ""
        for (listener in listeners) listener.onChanged(call)
    }

    fun getCall(): Call? = synchronized(this) { return call }

    fun subscribeToChanges(listener: OnChangeListener) { synchronized(this) { listeners.add(listener) } }

    fun unsubscribeFromChanges(listener: OnChangeListener) { synchronized(this) { listeners.remove(listener) } }

    fun release() = synchronized(this) {
        call = null
        isWaitingForSpec = false
        supportLineId = ""
        for (listener in listeners) listener.onChanged(call)
    }

    fun isLocalVideoEnabled() = call?.isLocalVideoEnabled ?: false

    fun waitSpecForSupportLineCall(supportLineId: String) = synchronized(this) {
        isWaitingForSpec = true
        this.supportLineId = supportLineId
    }

    /**
     * Returns true only between waitSpecForSupportLineCall for the same ID and the next setCall or
     * release. For example, after waiting for "L1", a check for "L1" gives true and a check for
     * "L2" gives false.
     */
    fun isWaitForSupportLineCall(supportLineId: String) = synchronized(this) {
        isWaitingForSpec && this.supportLineId == supportLineId
    }
}
