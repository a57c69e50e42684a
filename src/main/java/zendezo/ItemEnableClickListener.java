/*
 * Turns a click into a call to the adapter's selectMode for the default view holder's radio button
 * at the captured position, with true as the last argument.
 */
package zendezo;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class ItemEnableClickListener implements View.OnClickListener {
    public final ZendeZoAdapter adapter;
    public final ZendeZoAdapter.ZendeZoDefaultViewHolder holder;
    public final int position;

    public ItemEnableClickListener(ZendeZoAdapter zendeZoAdapter, ZendeZoAdapter.ZendeZoDefaultViewHolder zendeZoDefaultViewHolder, int i) {
        this.adapter = zendeZoAdapter;
        this.holder = zendeZoDefaultViewHolder;
        this.position = i;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        ZendeZoAdapter zendeZoAdapter = this.adapter;
        ZendeZoAdapter.ZendeZoDefaultViewHolder holder = this.holder;
        int position = this.position;
        Intrinsics.checkNotNullParameter(zendeZoAdapter, "");
        Intrinsics.checkNotNullParameter(holder, "$holder");
        // Passing true here, where the mode-holder listeners pass false, is the only difference in
        // behaviour; what the flag changes is decided inside selectMode.
        zendeZoAdapter.selectMode(holder.radio, position, true);
    }
}
