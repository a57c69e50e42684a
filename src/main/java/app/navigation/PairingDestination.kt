package app.navigation

import android.content.Intent
import com.jalsalix.adapt.ui.PairingActivity

/**
 * Describes a navigation event to start [PairingActivity];
 * [isDeepLink] is passed on as an intent extra.
 */
class PairingDestination : NavigationDestination<PairingActivity> {
  /**
   * Both flags are set from the constructor arguments, or both false for the no-argument form.
   */
  val isDeepLink: Boolean
  val startWithResults: Boolean
  // This constructor sets both flags from the values passed in.
  constructor(isDeepLink: Boolean, startWithResults: Boolean) : super(
    activityClass = PairingActivity::class.java,
    isForResult = true
  ) {
    this.isDeepLink = isDeepLink
    this.startWithResults = startWithResults
  }

  /**
   * The no-argument form launches without a result and leaves both flags false.
   */
  constructor( ) : super(
        activityClass = PairingActivity::class.java, isForResult = false
      ) {
    this.isDeepLink = false
    this.startWithResults = false
  }

  /**
   * Only isDeepLink reaches the intent; startWithResults affects just equality, hashing and
   * toString.
   */
  override fun prepareIntent(intent: Intent) {
    intent.putExtra("extra_is_deep_link", isDeepLink)
  }

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is PairingDestination) return false
    if (isDeepLink != other.isDeepLink) return false
    return startWithResults == other.startWithResults
  }

  override fun hashCode(): Int {
    // Both true gives 1 * 31 + 1 = 32; both false gives 0.
    return (if (isDeepLink) 1 else 0) * 31 + (if (startWithResults) 1 else 0)
  }

  override fun toString(): String =
    "PairingActivityDoNavigate(isDeepLink=$isDeepLink, startWithResults=$startWithResults)"
}
