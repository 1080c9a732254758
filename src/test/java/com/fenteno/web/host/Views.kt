package com.fenteno.web.host

import java.util.concurrent.CopyOnWriteArrayList
import moxy.MvpPresenter
import moxy.MvpView

/** Attaches a recording view to a presenter; [Recorded.last] waits for a call and gives its arguments. */
object Views {
    inline fun <reified V : MvpView> attach(presenter: MvpPresenter<V>): Recorded {
        val recorded = Recorded()
        recorded.view = recordingProxy(V::class.java) { name, args -> recorded.calls += name to args }
        presenter.attachView(recorded.view as V)
        return recorded
    }

    class Recorded {
        val calls = CopyOnWriteArrayList<Pair<String, List<Any?>>>()

        /** Held here as a screen holds itself: Moxy's view state keeps its views weakly, and a collected view gets no more calls. */
        var view: Any? = null

        /** Runs the main looper until [name] was called (60 s at most), lets pending work settle, and gives the last call's arguments. */
        fun last(name: String): List<Any?> {
            val deadline = System.currentTimeMillis() + 60_000
            while (calls.none { it.first == name }) {
                check(System.currentTimeMillis() < deadline) { "No $name; calls: ${calls.map { it.first }}" }
                Host.idle()
            }
            repeat(5) { Host.idle() }
            return latest(name)!!
        }

        /** The arguments of the latest call of [name] so far, or null if it was not called. */
        fun latest(name: String): List<Any?>? = calls.lastOrNull { it.first == name }?.second

        /** Runs the main looper until [name] was called [times] times (60 s at most). */
        fun awaitCount(name: String, times: Int) = Connection.waitFor { calls.count { it.first == name } >= times }
    }
}
