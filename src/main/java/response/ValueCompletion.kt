/*
 * Joins a value-carrying response listener with progress and completion callbacks.
 */
package response

import callback.ProgressCallback

interface ValueCompletion<in Response, out Value, in Complete> : ValueResponse<Response, Value>,
    ProgressCallback<Response, Complete>
