package nordanor.lang

/**
 * Thrown by a when over a closed set of values that reaches a value it does not list.
 */
class ExhaustiveException : RuntimeException()
