package app.device.firmware

/**
 * The phone models (parts of Build.MODEL) whose firmware transfers run at the low priority. None
 * is listed.
 */
object LowPriorityDevices {
    val models: List<String> = emptyList()
}
