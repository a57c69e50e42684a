package auth

import com.jalsalix.adapt.BuildConfig
import resources.StringResources

/**
 * Resolves to the single BigfootAuthProvider instance.
 */
val authProvider = StringResources.lazyValue { BigfootAuthProvider }

// True only when the instrumentation test class is present and the build type is debug.
val debugBuild = StringResources.lazyValue {
    try {
        Class.forName("com.jalsalix.adapt.ExampleInstrumentedTest")
        BuildConfig.BUILD_TYPE == "debug"
    } catch (e: ClassNotFoundException) {
        false
    }
}
/**
 * The auth provider reads this to skip forced logout.
 */
val isDebugBuild: Boolean by debugBuild
