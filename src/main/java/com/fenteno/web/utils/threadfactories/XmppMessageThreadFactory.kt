/*
 * Thread factory that names threads XmppMessageThread- followed by a count starting at 0.
 */
package com.fenteno.web.utils.threadfactories

import java.util.concurrent.ThreadFactory

class XmppMessageThreadFactory: ThreadFactory {
    private var counter = 0
    override fun newThread(r: Runnable?): Thread {
        return Thread(r, "XmppMessageThread-" + counter++)
    }
}
