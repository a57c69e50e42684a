package devices2

import com.jalsalix.adapt.migration.oldbigfoot.BigfootPairedDevices
import com.google.gson.reflect.TypeToken

/**
 * Gives List<BigfootPairedDevices> its own class for use with TypeToken.
 */
class PairedDevicesListType : TypeToken<List<BigfootPairedDevices>>() {
}
