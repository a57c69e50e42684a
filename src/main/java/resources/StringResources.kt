package resources

import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import app.ui.LacingLimit
import com.jalsalix.adapt.util.core.SimpleBigfootLacingState
import core.AppContext

/**
 * The app's strings and colours for code that holds no Context, read from the Application's
 * resources, so they follow its current locale.
 */
object StringResources {

    @JvmStatic
    fun getString(@StringRes id: Int): String = AppContext.getContext().getString(id)

    fun get(@StringRes id: Int): String = getString(id)

    fun uiLabel(@StringRes id: Int): String = getString(id)

    @JvmStatic
    fun getColor(@ColorRes id: Int): Int = ContextCompat.getColor(AppContext.getContext(), id)

    fun <T> lazy(initializer: () -> T): Lazy<T> = kotlin.lazy(initializer)

    fun <T> lazyValue(initializer: () -> T): Lazy<T> = kotlin.lazy(initializer)

    fun <T> globalLazy(initializer: () -> T): Lazy<T> = kotlin.lazy(initializer)

    fun <T> arrayListOf(vararg elements: T): ArrayList<T> = kotlin.collections.arrayListOf(*elements)

    fun <T> asList(vararg elements: T): List<T> = listOf(*elements)

    /**
     * The two sides' lacing limits reduced to one state: NON_MINIMUM when either side is laced,
     * MIN when both are at a minimum, else OTHER.
     */
    fun resolveLacingLimit(left: LacingLimit, right: LacingLimit?): SimpleBigfootLacingState {
        val minimum = arrayOf(LacingLimit.MIN, LacingLimit.MIN_WITH_NO_FPS)
        return when {
            left == LacingLimit.IN_BETWEEN || right == LacingLimit.IN_BETWEEN ||
                left == LacingLimit.MAX || right == LacingLimit.MAX -> SimpleBigfootLacingState.NON_MINIMUM
            left in minimum && right in minimum -> SimpleBigfootLacingState.MIN
            else -> SimpleBigfootLacingState.OTHER
        }
    }
}

fun @receiver:StringRes Int.toStringResources(): String = StringResources.getString(this)
