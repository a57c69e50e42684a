/*
 * Declares the single callback that handles a priority request.
 */
package request.queue

interface RequestHandler {
    fun handle(request: Request2.PriorityRequest)
}
