/*
 * Marks Bigfoot requests as core requests producing a typed Response.
 */
package com.jalsalix.corerf.bigfoot.request

import com.jalsalix.corerf.bigfoot.internal.CoreRFRequest

interface BigfootRequest<Response> : CoreRFRequest<Response>
