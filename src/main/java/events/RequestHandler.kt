package events

/**
 * Interface for digesting requests
 */
interface RequestHandler<in Request : EventParcelable> {
    /**
     * The `in` variance lets a handler of a supertype stand in for handlers of its subtypes.
     */
    fun handle(request: Request)
}
