package nordanor.controller2

import response.ValueResponse

/**
 * A command that carries the [value] its device call sends.
 */
abstract class ValueCommand<Value> : ResponseCommand(), ValueResponse<Any, Value>
