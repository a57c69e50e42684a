package app.logging

import adapt.requester.RequesterConfig
import com.jalsalix.adapt.adk.IAdaptRequester

interface AdaptRequesterProvider{
  /**
   * Both actions default to doing nothing.
   */
  fun createRequester(
      owner: androidx.lifecycle.LifecycleOwner,
      config: RequesterConfig,
      firstAction: () -> Unit = {},
      secondAction: () -> Unit = {}
  ): IAdaptRequester
}
