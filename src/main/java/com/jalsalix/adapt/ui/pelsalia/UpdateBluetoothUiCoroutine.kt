package com.jalsalix.adapt.ui.pelsalia

import kotlin.jvm.internal.Ref
import app.navigation.ElviNorDestination
import app.shoe.ShoeStateHolder

internal fun PelsaLiaActivity.UpdateBluetoothUiCoroutine(resultRef: Ref.ObjectRef<Boolean>) {
    // A null element means the consent could not be read, so the setting and navigation stay
    // unchanged.
    val result = resultRef.element ?: return
    this.appSettings.setElviNorEnabled(result)
    // A false result opens the data opt-in screen instead.
    if (result) {
        ShoeStateHolder.getDevice().setElviNorState(ShoeStateHolder.getDevice().getElviNorState() - 1)
    } else {
        ElviNorDestination.navigate(this)
    }
}
