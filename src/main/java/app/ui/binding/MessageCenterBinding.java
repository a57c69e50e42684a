package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.jalsalix.adapt.R;

import androidx.viewbinding.ViewBindings;

public final class MessageCenterBinding {

    public final LinearLayout linearLayout;

    public final FrameLayout frameLayout;

    public final LinearLayout messagingCenterContainer;

    public MessageCenterBinding(LinearLayout linearLayout, FrameLayout messageContainer, LinearLayout parent) {
        this.linearLayout = linearLayout;
        this.frameLayout = messageContainer;
        this.messagingCenterContainer = parent;
    }

    /**
     * Binds a message-center item. Only the container is looked up. The root view fills both
     * linearLayout and messagingCenterContainer, so it must be a LinearLayout or the cast throws ClassCastException.
     */
    public static MessageCenterBinding bind(View view) {
        String missingId;

        FrameLayout container;

            container = ViewBindings.findChildViewById(view, R.id.item_messaging_center_container);

            if (container == null) {
                missingId = view.getResources().getResourceName(R.id.item_messaging_center_container);
                throw new NullPointerException("Missing required view with ID: ".concat(missingId));
            } else {
                return new MessageCenterBinding((LinearLayout) view, container, (LinearLayout) view);
            }
    }
}
