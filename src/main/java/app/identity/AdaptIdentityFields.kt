/*
 * Gson request body listing identity field names under the fields key.
 */
package app.identity

import com.google.gson.annotations.SerializedName

data class AdaptIdentityFields(
  @SerializedName("fields")
  val fields: List<String>
) {
  constructor(): this(mutableListOf<String>())
}
