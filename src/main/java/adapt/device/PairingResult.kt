/*
 * Seven pairing outcomes as bare constants, with no codes or parcelling.
 */
package adapt.device

enum class PairingResult {
  NOT_BONDED_CANNOT_WRITE, CANCELED, BONDED_AND_READY, GATT_GONE_COULD_NOT_INVOKE, RIPLEY_SERVICE_NOT_FOUND, TIMED_OUT, USER_DID_NO_ACTION
}
