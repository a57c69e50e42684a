/*
 * ServiceHolder singleton that the firmware fetch tasks read their API client from.
 */
package app.firmware

import di.ServiceHolder

object FirmwareServiceHolder : ServiceHolder()
