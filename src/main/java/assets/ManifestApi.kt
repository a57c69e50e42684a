/*
 * Declares a suspending fetch of the asset manifest for one version.
 */
package assets

import com.jalsalix.adapt.network.assets.model.Manifest

interface ManifestApi {

    suspend fun getAssetsManifestJson(manifestVersion: String): Manifest

    companion object {
        const val START_STATE = 0
    }
}
