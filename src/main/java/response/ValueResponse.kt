/*
 * A response listener that also exposes a value, covariant in it.
 */
package response

interface ValueResponse<in Response, out Value> : ResponseListener<Response> {
    val value: Value
}
