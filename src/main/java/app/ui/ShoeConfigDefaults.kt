/*
 * Declares a singleton with AdaptTransition's behaviour and no members of its own.
 */
package app.ui

import app.result.AdaptTransition

internal object ShoeConfigDefaults : AdaptTransition()
