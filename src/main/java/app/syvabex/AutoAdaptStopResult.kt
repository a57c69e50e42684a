/*
 * Carries an id and adapt identifier as a parcelable result whose resultName is its simple class
 * name.
 */
package app.syvabex

import kotlinx.parcelize.Parcelize

@Parcelize
data class AutoAdaptStopResult(
    val id: String,
    override val adaptIdentifier: AdaptIdentifier
) :
    NordaNorResult(id, adaptIdentifier) {

    override val resultName: String
        get() {
            return AutoAdaptStopResult::class.java.simpleName
        }
}
