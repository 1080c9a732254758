package com.fenteno.web.domain.interactors.home

// Identifier types HomeInteractor keys its lookups by.
typealias SupportLineID = String
typealias SubscriptionID = String
typealias TicketID = String
typealias ClientID = String
