/*
 * An empty sealed base type, so when expressions over its subclasses can be exhaustive.
 */
package com.jalsalix.adapt.ui.helper

sealed class UserPelsaLiaState
