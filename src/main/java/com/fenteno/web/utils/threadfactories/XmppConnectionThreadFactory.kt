/*
 * Thread factory that names every thread it creates XmppConnectionThread.
 */
package com.fenteno.web.utils.threadfactories

import java.util.concurrent.ThreadFactory

class XmppConnectionThreadFactory: ThreadFactory {
    override fun newThread(r: Runnable?): Thread {
        return Thread(r, "XmppConnectionThread")
    }
}
