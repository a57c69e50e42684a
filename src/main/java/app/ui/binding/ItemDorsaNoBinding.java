/*
 * Built only through inflate, because the constructor is private. inflate creates one row, adds it
 * to the parent if asked, finds five views by id and stores them with the root. getRoot returns
 * that ConstraintLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.jalsalix.adapt.R;

/**
 * Binding for item_dorsa_no, one row of the shoe list: nickname, model name, icon, connection status
 * and badge.
 */
public final class ItemDorsaNoBinding implements ViewBinding {

    private final ConstraintLayout rootView;

    public final TextView dorsaNoItemBadge;

    public final TextView itemDorsaNoConnectionStatus;

    public final ImageView itemDorsaNoIcon;

    public final TextView itemDorsaNoModelName;

    public final TextView itemDorsaNoNickName;

    private ItemDorsaNoBinding(
            ConstraintLayout rootView, TextView dorsaNoItemBadge,
            TextView itemDorsaNoConnectionStatus, ImageView itemDorsaNoIcon,
            TextView itemDorsaNoModelName, TextView itemDorsaNoNickName) {
        this.rootView = rootView;
        this.dorsaNoItemBadge = dorsaNoItemBadge;
        this.itemDorsaNoConnectionStatus = itemDorsaNoConnectionStatus;
        this.itemDorsaNoIcon = itemDorsaNoIcon;
        this.itemDorsaNoModelName = itemDorsaNoModelName;
        this.itemDorsaNoNickName = itemDorsaNoNickName;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static ItemDorsaNoBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent is passed so that the row's layout_ attributes are resolved against it, while
        // attachToRoot stays false so the row is not added there yet.
        View root = inflater.inflate(R.layout.item_dorsa_no, parent, false);
        // Pass false when the parent adds the row itself, as a RecyclerView does with the views
        // its adapter returns. Passing true with a null parent makes addView throw.
        if (attachToParent) {
            parent.addView(root);
        }
        // Adding the row first does not change the lookups, which search only inside the row. The
        // cast needs the row's top view to be a ConstraintLayout.
        return new ItemDorsaNoBinding((ConstraintLayout) root,
                RequiredViews.find(root, R.id.dorsa_no_item_badge),
                RequiredViews.find(root, R.id.item_dorsa_no_connection_status),
                RequiredViews.find(root, R.id.item_dorsa_no_icon),
                RequiredViews.find(root, R.id.item_dorsa_no_model_name),
                RequiredViews.find(root, R.id.item_dorsa_no_nick_name));
    }
}
