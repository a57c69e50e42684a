package devices2

import com.jalsalix.adapt.migration.oldbigfoot.BigfootPairedDevices
import com.google.gson.reflect.TypeToken as TypeHolder

/**
 * Gives List<BigfootPairedDevices> its own class for use with TypeHolder.
 */
class PairedDevicesListType : TypeHolder<List<BigfootPairedDevices>>() {
}
