/*
 * Private supplier that returns the ScanRepository object as the ScanController on each call.
 */
package nordanor.controller

import scan.ScanController
import scan.ScanRepository

private class ScanResultProvider : () -> ScanController by { ScanRepository }
