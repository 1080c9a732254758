package com.fenteno.web.domain.interactors.tickets

// Identifier type the ticket interactors take ticket, file and owner ids as.
typealias ID = String
