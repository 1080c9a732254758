/*
 * Declares saving of the single allow-search-me profile setting.
 */
package connect.core.domain.usecase

interface ISaveAllowSearchMeUseCase {

    suspend operator fun invoke(allowSearchMe: Boolean)

}
