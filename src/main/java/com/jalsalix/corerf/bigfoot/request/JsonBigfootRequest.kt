/*
 * Bigfoot request answering with a String, able to serialize objects.
 */
package com.jalsalix.corerf.bigfoot.request

interface JsonBigfootRequest : BigfootRequest<String> {
  fun <T> parseToJson(obj: T): String
}
