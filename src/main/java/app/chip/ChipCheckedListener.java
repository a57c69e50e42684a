/*
 * Routes a chip's checked-state change in two steps: first to the check helper held in the chip's
 * field p, whose state manager decides whether to accept the change, and then to the chip's own
 * listener in field o, which runs whether or not the helper accepted.
 */
package app.chip;

import android.widget.CompoundButton;

import app.chip.state.ChipCheckHelper;
import app.chip.state.ChipDelegate;

import com.google.android.material.chip.Chip;

import java.util.Objects;

public final class ChipCheckedListener implements CompoundButton.OnCheckedChangeListener {
  public final Chip chip;

  @Override
  public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    ChipCheckHelper helper;
    Chip chip = this.chip;
    ChipDelegate.ChipDelegateListener<Chip> p = chip.p;
    if (p != null) {
        helper = (ChipCheckHelper) p;
        Objects.requireNonNull(helper);
        // Checking is kept only if shouldCheck agrees, and unchecking passes the manager's
        // uncheckFlag to tryUncheck; either way, notifyChanged runs only after a true result.
        if (isChecked) {
            if (helper.stateManager.shouldCheck(chip)) {
                helper.stateManager.notifyChanged();
            }
        } else if (helper.stateManager.tryUncheck(chip, helper.stateManager.uncheckFlag)) {
            helper.stateManager.notifyChanged();
        }
    }
    CompoundButton.OnCheckedChangeListener p2 = this.chip.o;
    if (p2 != null) {
        p2.onCheckedChanged(buttonView, isChecked);
    }
  }

  public ChipCheckedListener(Chip chip) {
    this.chip = chip;
  }
}
