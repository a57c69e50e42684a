package app.connection.registry

import telemetry2.TelemetryInfo

interface ConnectionStateRegistry {

    fun addStates(vararg states: TelemetryInfo)

    fun getStates(): List<TelemetryInfo>

    fun getActiveStates(): List<TelemetryInfo>

    fun getInactiveStates(): List<TelemetryInfo>

    fun removeStates(vararg states: TelemetryInfo)

    /**
     * Both removal methods take varargs, so a call with no states passes an empty array.
     */
    fun clearStates(vararg states: TelemetryInfo)

}
