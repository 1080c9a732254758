/*
 * Links an agent to a counterpart with a post; being a plain class, equality compares references,
 * not fields.
 */
package com.fenteno.web.domain.new_arch.data_objects

class CounterpartResponsiblePersonData(val counterpartID: String, val agentID: String,
                                       val responsibilityPost: String)
