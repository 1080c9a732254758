/*
 * Marker subtype of IChatEntity that adds no members of its own.
 */
package com.fenteno.web.domain.entities

interface IP2PChatEntity : IChatEntity
