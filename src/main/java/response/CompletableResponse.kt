/*
 * Combines progress and completion callbacks, contravariant in both types.
 */
package response

import callback.ProgressCallback

interface CompletableResponse<in Response, in Complete> : ProgressCallback<Response, Complete>
