package com.jalsalix.corerf.bigfoot

import android.bluetooth.BluetoothGattCharacteristic

/**
 * Interface responsible for handling callbacks when ripley is ready to send data over ble.
 */
interface OnRipleyReadyToWriteCallback {

    /**
     * Prompt for writing data to a characteristic.
     *
     * @param ch Char to write data to.
     * @param dataToWrite Data to write to the characteristic.
     */
    fun writeDataToCharacteristic(ch: BluetoothGattCharacteristic, dataToWrite: ByteArray): Boolean
}
