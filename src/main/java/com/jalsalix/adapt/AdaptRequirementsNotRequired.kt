/*
 * Declares an empty marker interface with no members or behavior.
 */
package com.jalsalix.adapt

interface AdaptRequirementsNotRequired
