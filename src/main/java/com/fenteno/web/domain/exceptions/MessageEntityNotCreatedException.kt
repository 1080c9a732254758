/*
 * Subclass of EntityNotCreatedException that passes its message and ID unchanged to the parent.
 */
package com.fenteno.web.domain.exceptions

import com.fenteno.web.domain.new_arch.exceptions.EntityNotCreatedException

class MessageEntityNotCreatedException(message: String, id: String): EntityNotCreatedException(message, id)
