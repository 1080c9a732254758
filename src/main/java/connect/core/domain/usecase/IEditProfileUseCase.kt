package connect.core.domain.usecase

interface IEditProfileUseCase {

    suspend operator fun invoke(
        login: String,
        lastName: String,
        firstName: String,
        nickname: String,
        gender: String,
        birthday: String,
        phone: String,
        email: String,
        avatarPreUrl: ByteArray?,
        money: Pair<Int, Int>?,
        status: Int?
    )

}
