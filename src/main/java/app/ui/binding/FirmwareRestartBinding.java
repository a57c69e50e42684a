/*
 * View binding for fragment_firmware_restarting_your_shoes. inflate inflates the layout without
 * attaching it and looks up three child views by id, then returns a binding that keeps the
 * FrameLayout root and the two text views.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

import com.jalsalix.adapt.R;

public final class FirmwareRestartBinding implements ViewBinding {
  private final FrameLayout rootView;

  public final TextView connectionRetryDesc;

  public final TextView shoeRestartingTitle;

  public FirmwareRestartBinding(FrameLayout rootView, TextView connectionRetryDesc,
      TextView shoeRestartingTitle) {
    this.rootView = rootView;
    this.connectionRetryDesc = connectionRetryDesc;
    this.shoeRestartingTitle = shoeRestartingTitle;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  public static FirmwareRestartBinding inflate(LayoutInflater inflater, ViewGroup parent) {
    // Passing false makes parent only supply layout params; the caller attaches the view itself.
    View root = inflater.inflate(R.layout.fragment_firmware_restarting_your_shoes, parent, false);
    int id;
    // Each lookup sets id first, so a break out of this labeled block leaves id naming the missing
    // view for the throw below.
    missingId: {
      id = R.id.connection_retry_desc;
      TextView connectionRetryDesc = ViewBindings.findChildViewById(root, R.id.connection_retry_desc);
      if (connectionRetryDesc == null) {
        break missingId;
      }

      // The progress bar must be present, but it is not stored in the binding.
      id = R.id.shoe_restart_progress;
      ProgressBar shoeRestartProgress = ViewBindings.findChildViewById(root, R.id.shoe_restart_progress);
      if (shoeRestartProgress == null) {
        break missingId;
      }

      id = R.id.shoe_restarting_title;
      TextView shoeRestartingTitle = ViewBindings.findChildViewById(root, R.id.shoe_restarting_title);
      if (shoeRestartingTitle == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a FrameLayout.
      return new FirmwareRestartBinding((FrameLayout) root, connectionRetryDesc, shoeRestartingTitle);
    }
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
