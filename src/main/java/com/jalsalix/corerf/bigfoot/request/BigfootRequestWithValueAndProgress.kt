/*
 * Combines a valued Bigfoot request with core progress-reporting request behaviour.
 */
package com.jalsalix.corerf.bigfoot.request

import com.jalsalix.corerf.bigfoot.internal.CoreRFProgressRequest

interface BigfootRequestWithValueAndProgress<Response, Value> : BigfootRequestWithValue<Response, Value>, CoreRFProgressRequest<Response>
