package com.fenteno.web.domain.new_arch.use_cases.getprovidedlinescount

import com.fenteno.web.domain.new_arch.storages.local.ISupportLineLocalStorage

internal class GetProvidedLinesCountUseCase(
    private val supportLineLocalStorage: ISupportLineLocalStorage,
) : IGetProvidedLinesCountUseCase {

    override fun invoke(): Int = supportLineLocalStorage.getProvidedLinesCount()
}
