package androidx.lifecycle;

import java.util.Locale;

/**
 * The deep links' text matching: a query value and a label match when their
 * {@link #normalize} forms are equal.
 */
public final class DeepLinkText {

    /** The text in lower case without blanks, so "Aurora Green" matches "aurora green"; "" for null. */
    public static String normalize(String text) {
        return text == null ? "" : text.replaceAll("\\s", "").toLowerCase(Locale.ROOT);
    }
}
