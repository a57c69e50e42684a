package com.jalsalix.unite.sdk

/** The status of a user state (a step of the account) that the sign-in page completed. */
enum class UniteUserStateStatus { VALID }
