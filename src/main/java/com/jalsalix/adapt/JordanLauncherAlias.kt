/*
 * Declares an empty class, which @Keep keeps through code shrinking.
 */
package com.jalsalix.adapt

import androidx.annotation.Keep

@Keep
class JordanLauncherAlias
