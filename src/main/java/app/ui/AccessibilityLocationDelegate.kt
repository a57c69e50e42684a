/*
 * Accessibility delegate that, whenever node info is built for the host, tells screen readers to
 * visit the host after the given view.
 */
package app.ui

import android.view.View
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat

internal class AccessibilityLocationDelegate(private val view: View) : AccessibilityDelegateCompat() {
  override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfoCompat) {
    info.setTraversalAfter(view)
    super.onInitializeAccessibilityNodeInfo(host, info)
  }
}
