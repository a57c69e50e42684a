package ratedialog

interface RateDialogSettings {
    fun getDontShowVersion(): Int
    fun setDontShowVersion()

    fun getHasRatedAppVersion(): Int
    fun setHasRated()

    /** Users need to revisit the app at least this amount, before they're prompted with the dialog again */
    fun getVisitsBeforeShow(): Int
    /**
     * Persists the required visit count. Reads fall back to 1 when it was never set.
     */
    fun setVisitsBeforeShow(count: Int)

    /** true if the past rate dialog interaction has caused us to wait for a new app visit */
    fun isWaitingForNewSession(): Boolean

    /**
     * Sets a persistent flag that nothing in these settings clears.
     */
    fun markWaitingForNewSession()
}
