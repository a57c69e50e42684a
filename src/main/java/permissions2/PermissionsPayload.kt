/*
 * A Gson-serializable record of principal, consent and permission strings. The one-argument
 * constructor takes only consent and fills in the other two with fixed values.
 */
package permissions2

import com.google.gson.annotations.SerializedName

data class PermissionsPayload(
    @SerializedName("principal")
    val principal: String,
    @SerializedName("consent")
    val consent: String,
    @SerializedName("permission")
    val permission: String
) {
    constructor(consent: String) : this(
        "adapt",
        consent,
        "productimprovement:laceenginestats"
    )
}
