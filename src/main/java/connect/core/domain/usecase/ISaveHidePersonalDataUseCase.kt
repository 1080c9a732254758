/*
 * Declares saving of the single hide-personal-data profile setting.
 */
package connect.core.domain.usecase

interface ISaveHidePersonalDataUseCase {

    suspend operator fun invoke(hidePersonalData: Boolean)

}
