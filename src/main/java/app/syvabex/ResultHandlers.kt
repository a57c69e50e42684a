/*
 * Holds optional success, failure and per-side progress callbacks, each taking the result type as
 * its receiver.
 */
package app.syvabex

import nordanor.controller.Side
import app.nordanor.AdaptDeviceInfo

class ResultHandlers<T: AdaptDeviceInfo>(result: T) {
    var onSuccess: (T.() -> Unit)? = null
    var onFailure: (T.() -> Unit)? = null
    var onProgress: (T.(side: Side) -> Unit)? = null
}
