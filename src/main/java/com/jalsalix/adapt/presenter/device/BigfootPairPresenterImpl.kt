/*
 * Turns pair requests into repository calls and posts results tagged with this presenter's
 * eventUUID. requestTo branches on the sealed request type. The two onboarding requests read the
 * left and right shoes saved during onboarding, build a new pair or amend a stored one, and pass
 * the result on as an UpdateBigfootPairActionRequest. Outcomes come back through
 * BigfootResultListener callbacks, which choose a result type for each outcome, and several of
 * them drop failures without posting anything. InMemoryBigfootCoreCache is global state that this
 * class writes whenever a default pair is found or a new pair is created.
 */
package com.jalsalix.adapt.presenter.device

import com.jalsalix.adapt.model.OnBoarding
import com.jalsalix.adapt.presenter.EventUUID
import com.jalsalix.adapt.presenter.Presenter
import com.jalsalix.adapt.util.BigfootOnBoardingPreferenceHelper
import com.jalsalix.innovation.android.bigfoot.ble.InMemoryBigfootCoreCache
import com.jalsalix.innovation.android.bigfoot.ble.listener.BigfootResult
import com.jalsalix.innovation.android.bigfoot.ble.listener.BigfootResultListener
import com.jalsalix.innovation.android.bigfoot.ble.listener.OnFailureBigfootResult
import com.jalsalix.innovation.android.bigfoot.ble.listener.OnSuccessBigfootResult
import com.jalsalix.innovation.android.bigfoot.ble.model.device.BigfootDevice
import com.jalsalix.innovation.android.bigfoot.ble.model.device.BigfootDevicePreset
import com.jalsalix.innovation.android.bigfoot.ble.model.device.BigfootPairedDeviceResult
import com.jalsalix.innovation.android.bigfoot.ble.model.device.BigfootPairedDevices
import com.jalsalix.innovation.android.bigfoot.ble.model.device.RetrievedLocallyBigfootPairedDeviceResult
import com.jalsalix.innovation.android.bigfoot.ble.model.device.RetrievedRemotelyBigfootPairedDeviceResult
import com.jalsalix.innovation.android.bigfoot.ble.model.device.UpdatedLocallyBigfootPairedDeviceResult
import com.jalsalix.innovation.android.bigfoot.ble.model.device.UpdatedRemotelyBigfootPairedDeviceResult
import com.jalsalix.innovation.android.bigfoot.ble.preferences.BigfootPairedDevicesPreferenceHelper
import com.jalsalix.innovation.android.bigfoot.ble.repository.bigfoot.device.BigfootPairedDevicesRepository
import java.util.ArrayList
import java.util.UUID
import kotlin.LazyThreadSafetyMode

internal data class BigfootPairPresenterImpl(override val eventUUID: EventUUID) :
    Presenter<BigfootPairActionRequest, BigfootPairActionResult>(),
    BigfootPairPresenter {

    /**
     * Resolved on first use through BigfootOnBoardingPreferenceHelper.get(); the NONE mode does no
     * locking during initialization.
     */
    private val preference: BigfootOnBoardingPreferenceHelper by lazy(LazyThreadSafetyMode.NONE) { BigfootOnBoardingPreferenceHelper.get() }

    /**
     * Resolved on first use; the default lazy mode synchronizes the first initialization.
     */
    private val repository: BigfootPairedDevicesRepository by lazy {
        BigfootPairedDevicesRepository.get()
    }

    /**
     * Results are never returned from this method: each branch either passes a listener that calls
     * post() later, or forwards a derived request to request().
     */
    override fun requestTo(request: BigfootPairActionRequest) {
        when (request) {
            // Local-only lookup, so the listener is built with usingInternet = false. With that
            // flag, a local list that is empty or has no default pair posts
            // UserHasNoDevicesActionResult.
            GetDefaultBigfootPairActionRequest -> {
                repository.getQuickPairedDevices(
                    postDefaultPairResultListener(
                        usingInternet = false
                    )
                )
            }
            // With usingInternet = true, a local list that is empty or has no default pair posts
            // nothing, and a remote retrieval result is left to decide the outcome.
            GetFreshBigfootPairActionRequest -> {
                repository.getPairedDevices(postDefaultPairResultListener(usingInternet = true))
            }
            is CreateOnBoardingPairActionRequest -> {
                // Either shoe can be null; if one is missing, the whole branch does nothing and
                // posts nothing.
                val leftShoe = preference.getBigfootShoe(BigfootOnBoardingPreferenceHelper.ShoePreference.LEFT)
                val rightShoe = preference.getBigfootShoe(BigfootOnBoardingPreferenceHelper.ShoePreference.RIGHT)
                if (leftShoe != null && rightShoe != null) {
                    val currentPairs = BigfootPairedDevicesPreferenceHelper.getPairedShoes()
                    // Only the right shoe's scanning key is compared with the stored pairs, so a
                    // stored pair that shares this right shoe gives up its pairId to the new pair,
                    // whatever its left shoe is.
                    val currentPair = currentPairs.find { it.rightDevice.scanningKey == rightShoe.scanDesignation }
                    // The freshly built pair is not saved here. It is wrapped in an
                    // UpdateBigfootPairActionRequest, the type that the update branch below saves
                    // through updatePairedDevice.
                    request(
                        UpdateBigfootPairActionRequest(
                            BigfootPairedDevices(
                                // Reuse the id of a stored pair with the same right shoe, otherwise create a shared one.
                                currentPair?.pairId ?: UUID.randomUUID().toString(),
                                "Nike Adapt",
                                true,
                                BigfootDevice(
                                    scanningKey = leftShoe.scanDesignation,
                                    stringIdentifier = leftShoe.id,
                                    connectionAddress = leftShoe.address,
                                    authenticationKey = leftShoe.authKey,
                                    maxTightness = request.leftMax
                                ),
                                BigfootDevice(
                                    scanningKey = rightShoe.scanDesignation,
                                    stringIdentifier = rightShoe.id,
                                    connectionAddress = rightShoe.address,
                                    authenticationKey = rightShoe.authKey,
                                    maxTightness = request.rightMax
                                ),
                                null,
                                null,
                                ArrayList<BigfootDevicePreset>(),
                                System.currentTimeMillis(),
                                false,
                                true
                            )
                        )
                    )

                    // The cache is written straight away and does not wait for the save callback,
                    // so it holds the new limits even if the save later fails.
                    InMemoryBigfootCoreCache.rightDevice.maxTightness = request.rightMax
                    InMemoryBigfootCoreCache.leftDevice.maxTightness = request.leftMax

                    // Only for NORMAL onboarding: once nuke() has run, the state is set to
                    // COMPLETED and the type is set back to NORMAL, so both values end up in place
                    // whatever nuke() cleared.
                    if (preference.getOnBoardingType() == OnBoarding.Type.NORMAL) {
                        preference.nuke()
                        preference.setOnBoardingState(OnBoarding.State.COMPLETED)
                        preference.setOnBoardingType(OnBoarding.Type.NORMAL)
                    }
                }
            }
            is UpdateBigfootPairActionRequest -> {
                // The repository takes a list, so the single pair is wrapped in a one-element
                // list.
                repository.updatePairedDevice(
                    arrayListOf(request.pair),
                    object : BigfootResultListener<BigfootPairedDeviceResult> {
                        override fun onEvent(result: BigfootResult<BigfootPairedDeviceResult>) {
                            // A success posts the pair from the request, not anything the
                            // repository returned. A failure posts nothing, so the caller gets no
                            // reply at all.
                            when (result) {
                                is OnSuccessBigfootResult -> post(
                                    SuccessfulUpdatedPairActionResult(
                                        eventUUID,
                                        request.pair
                                    )
                                )
                                is OnFailureBigfootResult -> {
                                    // failures are ignored
                                }
                            }
                        }
                    })
            }
            is DeleteBigfootPairActionRequest -> {
                // Like the update branch, this wraps the single pair in a one-element list and
                // posts nothing when the call fails.
                repository.deletePairedDevice(
                    arrayListOf(request.pair),
                    object : BigfootResultListener<BigfootPairedDeviceResult> {
                        override fun onEvent(result: BigfootResult<BigfootPairedDeviceResult>) {
                            when (result) {
                                is OnSuccessBigfootResult -> {
                                    // Only a locally updated result counts as a finished deletion.
                                    // Retrieval results and remote updates arriving on the same
                                    // listener are ignored, so a caller gets at most one
                                    // SuccessfulDeletedPairActionResult for each local update
                                    // event.
                                    when (result.result) {
                                        is RetrievedLocallyBigfootPairedDeviceResult,
                                        is RetrievedRemotelyBigfootPairedDeviceResult -> {
                                            // ignore this for deletion
                                        }
                                        is UpdatedLocallyBigfootPairedDeviceResult -> {
                                            post(
                                                SuccessfulDeletedPairActionResult(
                                                    eventUUID,
                                                    request.pair
                                                )
                                            )
                                        }
                                        is UpdatedRemotelyBigfootPairedDeviceResult -> {
                                            // ignore this for deletion
                                        }
                                    }
                                }
                                is OnFailureBigfootResult -> {
                                    // failures are ignored
                                }
                            }
                        }
                    })
            }
            DeleteAllBigfootPairActionRequest -> {
                // Unlike single deletion, this listener posts
                // SuccessfulDeletedAllPairsActionResult for a local update, a remote update and a
                // failure alike. Only the two retrieval results post nothing.
                repository.deleteAll(object : BigfootResultListener<BigfootPairedDeviceResult> {
                    override fun onEvent(result: BigfootResult<BigfootPairedDeviceResult>) {
                        when (result) {
                            is OnSuccessBigfootResult -> {
                                when (result.result) {
                                    is RetrievedLocallyBigfootPairedDeviceResult,
                                    is RetrievedRemotelyBigfootPairedDeviceResult -> {
                                        // ignore this for deletion
                                    }
                                    is UpdatedLocallyBigfootPairedDeviceResult -> {
                                        // Carries the device list reported by the local update
                                        // result.
                                        post(
                                            SuccessfulDeletedAllPairsActionResult(
                                                eventUUID,
                                                result.result.devices
                                            )
                                        )
                                    }
                                    is UpdatedRemotelyBigfootPairedDeviceResult -> {
                                        // Carries the device list reported by the remote update. A
                                        // caller may therefore receive two deleted-all results,
                                        // one from each update result.
                                        post(
                                            SuccessfulDeletedAllPairsActionResult(
                                                eventUUID,
                                                result.result.devices
                                            )
                                        )
                                    }
                                }
                            }
                            is OnFailureBigfootResult -> {
                                // On failure the same result type is posted with null devices. A
                                // null device list is the only way a receiver can tell this case
                                // apart.
                                post(
                                    SuccessfulDeletedAllPairsActionResult(
                                        eventUUID,
                                        null
                                    )
                                )
                            }
                        }
                    }
                })
            }
            is UpdateOnBoardingBigfootPairActionRequest -> {
                // The stored pairs are read before the shoes, but they are only used once both
                // shoes are known.
                val currentPairs = BigfootPairedDevicesPreferenceHelper.getPairedShoes()
                val leftShoe = preference.getBigfootShoe(BigfootOnBoardingPreferenceHelper.ShoePreference.LEFT)
                val rightShoe = preference.getBigfootShoe(BigfootOnBoardingPreferenceHelper.ShoePreference.RIGHT)

                if (leftShoe != null && rightShoe != null) {
                    // The match needs both stringIdentifiers to agree. Creation, by contrast,
                    // matches on the right scanning key alone, so a pair created with a different
                    // left shoe is not found here.
                    val currentPair =
                        currentPairs.find { it.leftDevice.stringIdentifier == leftShoe.id && it.rightDevice.stringIdentifier == rightShoe.id }

                    // If no stored pair matches, nothing is saved or posted. If one does, copy
                    // keeps its pairId and other fields and changes only the two max tightness
                    // values and hasConnectedLocally. Unlike creation, this branch leaves
                    // InMemoryBigfootCoreCache unchanged.
                    currentPair?.let {
                        request(
                            UpdateBigfootPairActionRequest(
                                it.copy(
                                    leftDevice = it.leftDevice.copy(
                                        maxTightness = request.leftMax
                                    ),
                                    rightDevice = it.rightDevice.copy(
                                        maxTightness = request.rightMax
                                    ),
                                    hasConnectedLocally = true
                                )
                            )
                        )
                    }
                }
            }
        }
    }

    /**
     * Builds the shared listener for both lookups. usingInternet selects between the local-only
     * behaviour and the fresh behaviour.
     */
    private fun postDefaultPairResultListener(usingInternet: Boolean) = object :
        BigfootResultListener<BigfootPairedDeviceResult> {
        // Update results on this listener are ignored, and every failure posts
        // UserHasNoDevicesActionResult regardless of the flag.
        override fun onEvent(result: BigfootResult<BigfootPairedDeviceResult>) {
            when (result) {
                is OnSuccessBigfootResult -> {
                    when (result.result) {
                        is RetrievedLocallyBigfootPairedDeviceResult -> {
                            // An empty local list posts nothing, except for the local-only
                            // lookup.
                            if (result.result.devices.isNotEmpty() || !usingInternet) {
                                // The first pair flagged isDefault is used; any later pairs with
                                // the flag are ignored.
                                val default =
                                    result.result.devices.find { it.isDefault }
                                if (default != null) {
                                    // Only a pair that has already connected locally fills the
                                    // cache and posts DefaultPairActionResult. Any other default
                                    // pair posts ScanForPairToConnectFirstTime and leaves the
                                    // cache unchanged.
                                    if (default.hasConnectedLocally) {
                                        InMemoryBigfootCoreCache.rightDevice.maxTightness =
                                            default.rightDevice.maxTightness
                                        InMemoryBigfootCoreCache.leftDevice.maxTightness =
                                            default.leftDevice.maxTightness
                                        InMemoryBigfootCoreCache.rightDevice.serialNumber =
                                            default.rightDevice.stringIdentifier
                                        InMemoryBigfootCoreCache.leftDevice.serialNumber =
                                            default.leftDevice.stringIdentifier

                                        post(
                                            DefaultPairActionResult(
                                                eventUUID,
                                                default
                                            )
                                        )
                                    } else {
                                        // This result carries the default pair so the receiver can
                                        // scan for it before its first local connection.
                                        post(
                                            ScanForPairToConnectFirstTime(
                                                eventUUID,
                                                default
                                            )
                                        )
                                    }
                                } else {
                                    // Reached only when the list is non-empty or the lookup is
                                    // local-only. With the flag true, a non-empty list without a
                                    // default posts nothing.
                                    if (!usingInternet) {
                                        post(UserHasNoDevicesActionResult(eventUUID))
                                    }
                                }
                            }
                        }
                        is RetrievedRemotelyBigfootPairedDeviceResult -> {
                            // A remote default is always cached and then reported as
                            // ScanForPairToConnectFirstTime, even if its hasConnectedLocally is
                            // true.
                            val default =
                                result.result.devices.firstOrNull { it.isDefault }
                            if (default != null) {
                                InMemoryBigfootCoreCache.rightDevice.maxTightness =
                                    default.rightDevice.maxTightness
                                InMemoryBigfootCoreCache.leftDevice.maxTightness =
                                    default.leftDevice.maxTightness
                                InMemoryBigfootCoreCache.rightDevice.serialNumber =
                                    default.rightDevice.stringIdentifier
                                InMemoryBigfootCoreCache.leftDevice.serialNumber =
                                    default.leftDevice.stringIdentifier
                                // The four cache writes above happen before this post, so a
                                // receiver reading InMemoryBigfootCoreCache already sees the
                                // default pair's values.
                                post(ScanForPairToConnectFirstTime(eventUUID, default))
                            } else {
                                // Unlike the local case, a remote result with no default pair
                                // posts UserHasNoDevicesActionResult even when the list is not
                                // empty.
                                post(UserHasNoDevicesActionResult(eventUUID))
                            }
                        }
                        is UpdatedLocallyBigfootPairedDeviceResult -> {
                            // nothing to do for updates
                        }
                        is UpdatedRemotelyBigfootPairedDeviceResult -> {
                            // nothing to do for updates
                        }
                    }
                }
                is OnFailureBigfootResult -> {
                    // A failed local or remote lookup is reported to the caller the same way as
                    // having no pairs at all.
                    post(UserHasNoDevicesActionResult(eventUUID))
                }
            }
        }
    }
}
