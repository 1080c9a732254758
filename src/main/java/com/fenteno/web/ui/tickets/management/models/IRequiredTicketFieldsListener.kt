/*
 * Receives EditTicketModel's missing-field reports; the flag says whether to highlight that field.
 */
package com.fenteno.web.ui.tickets.management.models

import kotlinx.coroutines.Job

interface IRequiredTicketFieldsListener {
    fun onKindRequire(highlightField: Boolean): Job
    fun onTypeRequire(highlightField: Boolean): Job
    fun onSolutionRequire(highlightField: Boolean): Job
}
