/*
 * Smack XMPPException with a fixed message reporting that flooding was detected.
 */
package com.fenteno.web.services.xmpp.exceptions

import org.jivesoftware.smack.XMPPException

class FloodDetectedException() : XMPPException("Flood detected")
