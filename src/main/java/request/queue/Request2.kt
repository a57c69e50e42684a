/*
 * Base request holding a parameter map; PriorityRequest passes its payload in as that map.
 */
package request.queue

abstract class Request2(val params: Map<String, Any>) {
    class PriorityRequest(type: String, payload: Map<String, Any>, priority: Int) : Request2(payload)
}
