/*
 * Combines a valued Bigfoot request with core stateful request behaviour, nothing more.
 */
package com.jalsalix.corerf.bigfoot.request

import com.jalsalix.corerf.bigfoot.internal.CoreRFStatefulRequest

interface BigfootRequestWithValueAndState<Response, Value> : BigfootRequestWithValue<Response, Value>, CoreRFStatefulRequest<Response>
