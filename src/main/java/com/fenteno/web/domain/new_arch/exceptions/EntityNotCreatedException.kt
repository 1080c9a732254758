/*
 * Open exception that carries both a message and the id string of the entity it concerns, so
 * subclasses and handlers can report which one.
 */
package com.fenteno.web.domain.new_arch.exceptions

open class EntityNotCreatedException(
    override val message: String, val id: String
) : Exception(message)
