package solnelix

import java.util.concurrent.Executor
import java.util.concurrent.Executors

/**
 * The executor that WorkManager runs the app's workers on, set in the Application's WorkManager
 * configuration.
 */
class WorkConfigComponent : Executor by Executors.newCachedThreadPool()
