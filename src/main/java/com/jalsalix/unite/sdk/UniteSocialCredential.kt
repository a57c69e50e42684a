package com.jalsalix.unite.sdk

import java.io.Serializable

/** A social provider's token that the app already holds, completed on the sign-in page once it has loaded. */
class UniteSocialCredential(val provider: String?, val token: String?, val secret: String?) : Serializable
