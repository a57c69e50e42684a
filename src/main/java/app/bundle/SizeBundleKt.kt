/*
 * Wraps Bundle.putSize and Bundle.putSizeF, both of which need API 21, so callers must check the
 * version first.
 */
package app.bundle

import android.os.Bundle
import android.util.Size
import android.util.SizeF
import androidx.annotation.RequiresApi

@RequiresApi(21)
public fun putSize(bundle: Bundle, key: String, value: Size?) {
    bundle.putSize(key, value)
}

@RequiresApi(21)
public fun putSizeF(bundle: Bundle, key: String, value: SizeF?) {
    bundle.putSizeF(key, value)
}
