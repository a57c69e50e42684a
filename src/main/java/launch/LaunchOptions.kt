package launch

import kotlin.time.Duration

/**
 * How the sign-in page is launched: timeout bounds the wait for its answer (none by default).
 */
data class LaunchOptions(val timeout: Duration? = null)
