/*
 * Declares an internal class with no body, fields or methods.
 */
package com.fenteno.web.ui.call.services

internal class CallControllerApiModel
