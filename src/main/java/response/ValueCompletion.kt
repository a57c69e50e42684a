package response

import callback.ProgressCallback

/**
 * Combines a carried value with progress callbacks over one Response type.
 */
interface ValueCompletion<Response, out Value, Complete> : ValueResponse<Response, Value>,
    ProgressCallback<Response, Complete>
