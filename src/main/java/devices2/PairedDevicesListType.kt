package devices2

import com.jalsalix.adapt.migration.oldbigfoot.BigfootPairedDevices
import typeinfo.TypeHolder

/**
 * Gives List<BigfootPairedDevices> its own class for use with TypeHolder.
 */
class PairedDevicesListType : TypeHolder<List<BigfootPairedDevices>>() {
}
