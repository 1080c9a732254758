/*
 * Creates executor threads that all get one fixed name, ShareProcessThread.
 */
package com.fenteno.web.utils.threadfactories

import java.util.concurrent.ThreadFactory

class ShareProcessThreadFactory : ThreadFactory {
    override fun newThread(r: Runnable): Thread {
        return Thread(r, "ShareProcessThread")
    }
}
