package connect.core.domain.utility

/**
 * Input patterns of the core module.
 */
object Patterns {
    val EMAIL_ADDRESS = Regex("[a-zA-Z0-9+._%\\-]{1,256}@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})+")
}
