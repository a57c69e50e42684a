/*
 * Lists of model names; pairedModels starts empty and is matched by isModelOnList.
 */
package app.device.firmware

object ModelLists {
    @JvmField
    val unsupportedModels = arrayListOf("SM-N98","SM-N97", "SM-N96","SC-01M", "SCV45", "SM-N770F", "SC-01L", "SCV40")
    val pairedModels = arrayListOf<String>()
}
