package app.syvabex

/**
 * A requester's pending acknowledgement, handed to the device controller once when the requester
 * is reset.
 */
class AckRequest
