/*
 * Creates executor threads named with a rising number from this factory's counter, giving
 * XmppPresenceThread-0, then XmppPresenceThread-1.
 */
package com.fenteno.web.utils.threadfactories

import java.util.concurrent.ThreadFactory

class XmppPresenceThreadFactory : ThreadFactory {

    private var counter = 0

    override fun newThread(r: Runnable): Thread {
        return Thread(r, "XmppPresenceThread-${counter++}")
    }
}
