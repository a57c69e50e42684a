package com.jalsalix.corerf.bigfoot

/**
 * The module that is used. Example: Bigfoot vs PCA.
 */
enum class Module(val id: Int) {
    /**
     * Each id is set explicitly, so reordering entries leaves ids unchanged.
     */
    SHOE(0x00),
    ENGINE(0x01),
    PCA(0x02)
}
