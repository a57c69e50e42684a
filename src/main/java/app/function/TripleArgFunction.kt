package app.function

/**
 * Starting point for higher-order (3 argument) functions
 */
interface TripleArgFunction<P1, P2, P3, R>: Function<R>
