/*
 * Wraps one shared greenrobot EventBus with all logging silenced, and subscriber exceptions are
 * neither thrown nor reposted. Objects implementing EventBased register and unregister here, and
 * ActionResult values are posted through the same instance. Each call catches any Throwable and
 * reports it through NikeLogger.debug rather than passing it on to the caller.
 */
package com.jalsalix.adapt.eventbus

import com.jalsalix.adapt.NikeLogger
import com.jalsalix.adapt.presenter.ActionResult
import java.util.logging.Level
import org.greenrobot.eventbus.Logger

/**
 * Convenient implementation of the [EventBus] with logging disabled.
 */
object EventBus {

    /**
     * eventInheritance(true) also delivers a posted result to subscribers of its supertypes and
     * interfaces.
     */
    private val eventBus = org.greenrobot.eventbus.EventBus.builder()
        .eventInheritance(true)
        .throwSubscriberException(false)
        .logNoSubscriberMessages(false)
        .logSubscriberExceptions(false)
        .sendNoSubscriberEvent(false)
        .sendSubscriberExceptionEvent(false)
        .logger(object: Logger {
            override fun log(level: Level?, msg: String?) { }
            override fun log(level: Level?, msg: String?, th: Throwable?) { }
        }).build()

    /**
     * Register the eventBased object
     */
    fun register(any: EventBased) {
        try {
            eventBus.register(any)
        } catch (t: Throwable) {
            // A null exception message is logged as the text "null" because of toString.
            NikeLogger.debug("EventBus", t.message.toString(), t)
        }
    }

    /**
     * Unregister the eventBased object
     */
    fun unregister(any: EventBased) {
        try {
            eventBus.unregister(any)
        } catch (t: Throwable) {
            NikeLogger.debug("EventBus", t.message.toString(), t)
        }
    }

    /**
     * Post an [ActionResult] to the [EventBus].
     */
    fun post(actionResult: ActionResult) {
        try {
            eventBus.post(actionResult)
        } catch (t: Throwable) {
            NikeLogger.debug("EventBus", t.message.toString(), t)
        }
    }
}
