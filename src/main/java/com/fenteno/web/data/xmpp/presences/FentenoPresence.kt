package com.fenteno.web.data.xmpp.presences

import com.fenteno.web.data.xmpp.models.FentenoXmppExt

/**
 * Inherits the "fenteno" element name, the "jabber:client" namespace and the throwing toXML().
 */
interface FentenoPresence : FentenoXmppExt
