/*
 * Thread whose body runs the given lambda once start() is called.
 */
package threading

class ActionThread(
    val action: () -> Unit
) : Thread() {
    override fun run() {
        action.invoke()
    }
}
