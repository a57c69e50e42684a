/*
 * Base for onboarding rules: subclasses register states in order with put, and nextState or
 * previousState find the current state's key and add the subclass offset to reach a neighbour.
 */
package com.jalsalix.adapt.model

import android.os.Parcelable
import androidx.collection.SparseArrayCompat
import java.util.concurrent.atomic.AtomicInteger

abstract class OnBoardingRule: Parcelable {

    protected val states = SparseArrayCompat<OnBoarding.State>()
    /**
     * Keys start at 1 and rise by one per put, so the first registered state is key 1.
     */
    private val start = AtomicInteger(0)

    protected var currentState: OnBoarding.State? = null

    internal abstract fun setStatesOrder()

    protected abstract fun countIncrement(): Int
    protected abstract fun countDecrement(): Int
    private var increment = false

    private fun incrementBy() = if(increment) 1 else -1

    fun nextState(currentState: OnBoarding.State): OnBoarding.State? {
        increment = true
        this.currentState = currentState
        // A key missing from the array yields null; e.g. with four states, COMPLETED at key 4 plus
        // 1 is key 5, so null.
        return states[states.keyAt(states.indexOfValue(currentState)) + countIncrement()]
    }

    fun previousState(currentState: OnBoarding.State): OnBoarding.State? {
        increment = false
        this.currentState = currentState
        return states[states.keyAt(states.indexOfValue(currentState)) + countDecrement()]
    }

    fun isInCurrentOnBoarding(checker:() -> Boolean): Boolean {
        return checker()
    }

    fun put(state: OnBoarding.State) {
        states.put(start.incrementAndGet(), state)
    }
}
