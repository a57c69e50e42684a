/*
 * Exception whose message defaults to a fixed cache-miss text.
 */
package adapt.settings

data class UserDoesNotExistInCacheException(
  override val message: String = "User does not exist in shared preference cache",
) : Exception(message)
