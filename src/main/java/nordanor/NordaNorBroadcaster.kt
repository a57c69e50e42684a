/*
 * Sends broadcasts to NordaNor receivers, limited to holders of the access permission. Each intent
 * first gets the common extras from putNordaNorExtras. The caller's sendingIntent hook then runs
 * and can add or overwrite extras before the send. Ordered requests return their final result
 * extras through a callback that runs on a shared background HandlerThread, which starts the first
 * time it is used.
 */
package nordanor

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.os.Process.THREAD_PRIORITY_BACKGROUND
import app.syvabex.NordaNor

object NordaNorBroadcaster {
    /**
     * Fire-and-forget; no result comes back to the caller.
     */
    fun sendDeviceNotification(context: Context, deviceId: String, sendingIntent: (Intent) -> Unit) {
        val intent = Intent("com.jalsalix.android.nordanor.ACTION_ADAPT_KIT_DEVICE_NOTIFICATION")
        NordaNorBroadcaster.putNordaNorExtras(context, intent, deviceId)
        // Runs after the common extras are added, so the hook can overwrite values such as the
        // device id.
        sendingIntent(intent)
        context.sendBroadcast(intent, "com.jalsalix.android.nordanor.permission.ACCESS_ADAPT_KIT")
    }

    fun sendOrderedRequest(
        context: Context,
        deviceId: String,
        action: String,
        sendingIntent: (Intent) -> Unit,
        callback: (Bundle) -> Unit,
    ) {
        val intent = Intent(action)
        NordaNorBroadcaster.putNordaNorExtras(context, intent, deviceId)
        sendingIntent(intent)
        // Gathers the result extras left by the last receiver in the ordered chain.
        val resultsReceiver = ResultExtrasReceiver { resultExtras ->
            callback(resultExtras)
        }

        // Using this handler means the callback runs on the background thread, not the main
        // thread.
        NordaNorBroadcaster.ReceiverHandlerThread.let { handlerThread ->
            context.sendOrderedBroadcast(
                /* intent */ intent,
                /* receiverPermission */ "com.jalsalix.android.nordanor.permission.ACCESS_ADAPT_KIT",
                /* resultReceiver */ resultsReceiver,
                /* scheduler */ handlerThread.handler,
                /* initialCode */ 0,
                /* initialData */ null,
                /* initialExtras */ null
            )
        }
    }

    /**
     * A null deviceId is stored as a null extra. The same intent is returned so calls can be
     * chained.
     */
    fun putNordaNorExtras(context: Context, intent: Intent, deviceId: String?): Intent {
        return intent.putExtra("EXTRA_ADK_VERSION_CODE", 1)
            .putExtra("EXTRA_APPLICATION_ID", context.packageName)
            .putExtra("EXTRA_UPM_ID", NordaNor.authProvider.getUpmId())
            .putExtra("EXTRA_ADAPT_KIT_DEVICE_ID", deviceId)
    }

    class ResultExtrasReceiver(val callback: (Bundle) -> Unit) : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            if (intent != null) {
                // Passing true creates an empty Bundle when no receiver set one, so the callback
                // never gets null.
                val extras = getResultExtras(true)
                callback(extras)
            }
        }
    }

    /**
     * Created on first access; init must start the thread before handler reads looper, since an
     * unstarted thread has no looper.
     */
    object ReceiverHandlerThread : HandlerThread("NordaNor_Receiver_Handler", THREAD_PRIORITY_BACKGROUND) {
        init {
            start()
        }

        val handler: Handler = Handler(looper)
    }
}
