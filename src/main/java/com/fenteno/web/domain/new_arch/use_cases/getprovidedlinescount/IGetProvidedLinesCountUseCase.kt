package com.fenteno.web.domain.new_arch.use_cases.getprovidedlinescount

interface IGetProvidedLinesCountUseCase {

    /**
     * The number of support lines the current user provides.
     */
    operator fun invoke(): Int
}
