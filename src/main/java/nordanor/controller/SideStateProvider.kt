/*
 * Supplier that returns the ConnectedDevicesChecker object as the ConnectionChecker on each call.
 */
package nordanor.controller

import firmware3.ConnectedDevicesChecker
import firmware3.ConnectionChecker

internal class SideStateProvider : () -> ConnectionChecker by { ConnectedDevicesChecker }
