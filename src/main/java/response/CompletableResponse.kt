package response

import callback.ProgressCallback

/**
 * Adds no members; it names a ProgressCallback with a completion type.
 */
interface CompletableResponse<Response, Complete> : ProgressCallback<Response, Complete>
