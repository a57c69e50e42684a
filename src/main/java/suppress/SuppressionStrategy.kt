/*
 * Records a suppressed exception by platform: below SDK 19 it defers to the base platform, and
 * otherwise, including off Android where no SDK is found, it calls Throwable.addSuppressed.
 */
package suppress

import platform.BasePlatform

open class SuppressionStrategy : BasePlatform() {
    final override fun addSuppressed(cause: Throwable, exception: Throwable) {
        val sdkVersion = SdkVersionHolder.sdkVersion
        if (sdkVersion != null && sdkVersion < 19) {
            super.addSuppressed(cause, exception)
        } else {
            cause.addSuppressed(exception)
        }
    }

    object SdkVersionHolder {
        @JvmField
        val sdkVersion: Int? = try {
            // Reflection keeps the class loadable off Android; any failure, a non-Int value or a
            // value of zero or less gives null.
            Class.forName("android.os.Build\$VERSION").getField("SDK_INT").get(null) as? Int
        } catch (e: Throwable) {
            null
        }?.takeIf { it > 0 }
    }
}
