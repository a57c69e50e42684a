/*
 * Callback receiving either a typed response or the failure's throwable.
 */
package app.result

interface ResultCallback<Response> {

    fun onSuccess(response: Response)

    fun onFailure(throwable: Throwable)

}
