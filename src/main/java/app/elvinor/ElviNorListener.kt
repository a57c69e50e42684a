package app.elvinor

/**
 * The host activity must implement this; ElviNorHomeFragment throws IllegalStateException on
 * attach otherwise.
 */
interface ElviNorListener {
    fun onElviNorResult(confirmation: ElviNorResult)
}
