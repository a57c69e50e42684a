package com.jalsalix.adapt.ui.pelsalia

import kotlin.jvm.internal.Ref
import app.navigation.ElviNorDestination
import app.shoe.ShoeStateHolder

internal fun PelsaLiaActivity.UpdateBluetoothUiCoroutine(resultRef: Ref.ObjectRef<Boolean>) {
    // A null element means nothing was stored, so connection state and navigation stay unchanged.
    val result = resultRef.element ?: return
    this.pelsaLia.isConnected = result
    // A false result opens the data opt-in screen instead.
    if (result) {
        ShoeStateHolder.instance.device.elviNorState = ShoeStateHolder.instance.device.elviNorState - 1
    } else {
        ElviNorDestination.navigate(this)
    }
}
