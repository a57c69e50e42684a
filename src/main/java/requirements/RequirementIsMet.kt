package requirements

import android.support.v4.media.a_2

/**
 * One shared instance; toString is fixed so logs show the plain name.
 */
object RequirementIsMet : a_2() {
    override fun toString(): String = "RequirementIsMet"
}
