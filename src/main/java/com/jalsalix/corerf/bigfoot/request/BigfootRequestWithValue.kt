/*
 * Extends a Bigfoot request with a typed value it carries.
 */
package com.jalsalix.corerf.bigfoot.request

interface BigfootRequestWithValue<Response, Value> : BigfootRequest<Response> {
  val value: Value
}
