package app.modes;

/**
 * Calls holder.getBindingAdapterPosition() on each click rather than storing it, so the value is read at click time.
 */
public final class AdapterClickListener implements android.view.View.OnClickListener {

    public final ModeEditAdapter adapter;
    public final ModeEditAdapter.ModeViewHolder holder;

    @Override
    public final void onClick(android.view.View view) {
        adapter.removeMode(holder.getBindingAdapterPosition());
    }

    public AdapterClickListener(ModeEditAdapter adapter, ModeEditAdapter.ModeViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }
}
