/*
 * Binds a messaging headline by finding two message texts, a frame and a title below a view, then
 * exposes each text under several alias fields. The first missing view ends the lookup with a
 * NullPointerException that names it.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalsalix.adapt.R;

import androidx.viewbinding.ViewBindings;

public final class MessageHeadlineBinding {

    public final TextView messagingHeadlineMessage1;

    public final TextView firstText;

    public final TextView headline2;

    public final TextView secondText;

    public final TextView messagingHeadlineTitle;

    public final TextView thirdText;

    public final TextView headline;

    /**
     * description fills messagingHeadlineMessage1, firstText and headline2; messageTitle fills
     * only secondText; title fills messagingHeadlineTitle, thirdText and headline.
     */
    public MessageHeadlineBinding(TextView description, TextView messageTitle, TextView title) {
        this.messagingHeadlineMessage1 = description;
        this.firstText = description;
        this.headline2 = description;
        this.secondText = messageTitle;
        this.messagingHeadlineTitle = title;
        this.thirdText = title;
        this.headline = title;
    }

    public static MessageHeadlineBinding bind(View view) {
        TextView description;
        TextView messageTitle;

        int id;
        id = R.id.messaging_headline_message_1;
        description = ViewBindings.findChildViewById(view, R.id.messaging_headline_message_1);

        if (description != null) {
            id = R.id.messaging_headline_message_2;
            messageTitle = ViewBindings.findChildViewById(view, R.id.messaging_headline_message_2);
            if (messageTitle != null) {
                // messaging_headline_message_2_frame must exist for binding to succeed, even
                // though the constructor does not receive it.
                id = R.id.messaging_headline_message_2_frame;
                LinearLayout messageFrame = ViewBindings.findChildViewById(view, R.id.messaging_headline_message_2_frame);

                if (messageFrame != null) {
                    id = R.id.messaging_headline_title;
                    TextView title = ViewBindings.findChildViewById(view, R.id.messaging_headline_title);

                    if (title != null) {
                        return new MessageHeadlineBinding(description, messageTitle, title);
                    }
                }
            }
        }

        // id holds the last id tried; for example, if the title is absent it is
        // messaging_headline_title, and getResourceName turns it into the full resource name used
        // in the message.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
