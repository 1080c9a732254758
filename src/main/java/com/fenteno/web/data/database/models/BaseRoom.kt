/*
 * Empty abstract supertype extended by the Room entity classes.
 */
package com.fenteno.web.data.database.models

abstract class BaseRoom
