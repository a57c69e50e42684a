/*
 * Click listener that, when its view is clicked, asks the stored adapter to select the mode at the
 * stored position using the holder's radio button, with false as the last selectMode argument.
 */
package zendezo;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class ItemDisableAltClickListener implements View.OnClickListener {
    public final ZendeZoAdapter adapter;
    public final ZendeZoAdapter.ZendeZoModeViewHolder holder;
    /**
     * The position is fixed when the listener is constructed and is not looked up again at click
     * time.
     */
    public final int position;

    public ItemDisableAltClickListener(ZendeZoAdapter zendeZoAdapter, ZendeZoAdapter.ZendeZoModeViewHolder zendeZoModeViewHolder, int i) {
        this.adapter = zendeZoAdapter;
        this.holder = zendeZoModeViewHolder;
        this.position = i;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        ZendeZoAdapter zendeZoAdapter = this.adapter;
        ZendeZoAdapter.ZendeZoModeViewHolder holder = this.holder;
        int position = this.position;
        Intrinsics.checkNotNullParameter(zendeZoAdapter, "");
        Intrinsics.checkNotNullParameter(holder, "$holder");
        zendeZoAdapter.selectMode(holder.radio, position, false);
    }
}
