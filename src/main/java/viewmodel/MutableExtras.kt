/*
 * CreationExtras whose constructor copies another instance's entries into its own map; the
 * no-argument form starts from CreationExtras.Empty.
 */
package viewmodel

import androidx.lifecycle.viewmodel.CreationExtras

class MutableExtras : CreationExtras {
    constructor() : this(CreationExtras.Empty)

    constructor(initialExtras: CreationExtras) {
        map.putAll(initialExtras.map)
    }
}
