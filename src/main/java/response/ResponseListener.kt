/*
 * A Callback for responses, contravariant in its response type.
 */
package response

import callback.Callback

interface ResponseListener<in Response> : Callback<Response>
