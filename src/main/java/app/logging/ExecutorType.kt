/*
 * Maps each kind of work to its shared pool in AppExecutors.
 */
package app.logging

import java.util.concurrent.ExecutorService

enum class ExecutorType(val executor: ExecutorService) {
    IO(AppExecutors.ioExecutor),
    NETWORK(AppExecutors.networkExecutor)
}
