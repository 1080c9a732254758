/*
 * Marker interface with no members that only makes person types Serializable.
 */
package com.fenteno.web.domain.entities

import java.io.Serializable

interface IPerson : Serializable
