package com.jalsalix.corerf.bigfoot

/**
 * A Throwable that carries the StageOfAuthentication that timed out; its message is that stage's
 * name.
 */
data class AuthenticationTimedOutException(val stageOfAuthentication: StageOfAuthentication) :
    Throwable(
        stageOfAuthentication.name
    )
