package app.syvabex

import android.os.Parcelable

/**
 * Interface of a general requests callback when it completes. It returns either a result or error
 */
interface ResultCallback<in Result : Parcelable, in Error : DeviceError> {

    /**
     * The success callback if the request completed with a result
     *
     * @param result the result from the request
     */
    fun onSuccess(result: Result)

    /**
     * The error callback if the request has an error occur
     *
     * @param error the error from the request
     */
    fun onError(error: Error)

}
