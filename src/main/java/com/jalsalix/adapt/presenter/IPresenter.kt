/*
 * Presenter contract for one request type; the in-variance lets a presenter of a broader type
 * serve narrower request types.
 */
package com.jalsalix.adapt.presenter

interface IPresenter<in Request: ActionRequest> {
    fun request(request: Request)
}
