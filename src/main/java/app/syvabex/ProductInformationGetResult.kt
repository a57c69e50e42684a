/*
 * Parcelable result carrying the product information string along with the request id and adapt
 * identifier.
 */
package app.syvabex

import kotlinx.parcelize.Parcelize

@Parcelize
data class ProductInformationGetResult(
    val id: String,
    override val adaptIdentifier: AdaptIdentifier,
    val productInformation: String,
) : NordaNorResult(id, adaptIdentifier) {

    /**
     * The label reads productionInformation, so a value X yields "productionInformation: X".
     */
    override val qualifier: String? get() = "productionInformation: $productInformation"

    override val resultName: String
        get() = "ProductInformationGetResult"
}
