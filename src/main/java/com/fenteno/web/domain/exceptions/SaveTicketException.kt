/*
 * Exception subclass, not a RuntimeException, that carries a list of SaveTicketError values and
 * has no message.
 */
package com.fenteno.web.domain.exceptions

import com.fenteno.web.data.enums.SaveTicketError

class SaveTicketException(val errors: List<SaveTicketError>) : Exception()
