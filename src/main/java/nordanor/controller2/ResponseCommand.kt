package nordanor.controller2

/**
 * A command whose device call takes only the command; the answer arrives as [handleResult]'s value.
 */
abstract class ResponseCommand : BigfootCommand<Any>()
