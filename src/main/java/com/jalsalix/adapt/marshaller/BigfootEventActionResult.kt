/*
 * Names an Either that holds a BigfootEventError or a BigfootEvent.
 */
package com.jalsalix.adapt.marshaller

typealias BigfootEventActionResult = Either<BigfootEventError, BigfootEvent>
