package app.identity

import com.google.gson.annotations.SerializedName as b_2

data class AdaptIdentityFields(
  @b_2("fields")
  val fields: List<String>
) {
  /**
   * The no-argument form starts with an empty, mutable field list.
   */
  constructor(): this(mutableListOf<String>())
}
