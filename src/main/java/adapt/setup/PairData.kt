/*
 * Holds per-pair state under a fixed pair id, and every other field is mutable so it can be
 * updated in place; equality compares all of these fields.
 */
package adapt.setup

data class PairData(val staticPairId: String,
                    var isDefaultAndConnected: Boolean,
                    var hasSeenZendeZoIntro: Boolean,
                    var isZendeZoEnabled: Boolean,
                    var zendeZoDefault: ZendeZoDefaults,
                    var needToPullInitialZendeZoDefault: Boolean,
                    var hasInteractedWithGestures: Boolean,
                    var hasInteractedWithGestureBottomSheet: Boolean)
