package androidx.lifecycle;

import java.util.Locale;

/**
 * The deep links' text matching under R8's name: a query value and a label match when their
 * {@link #a} forms are equal.
 */
public final class k0_2 {

    /** The text in lower case without blanks, so "Aurora Green" matches "aurora green"; "" for null. */
    public static String a(String text) {
        return text == null ? "" : text.replaceAll("\\s", "").toLowerCase(Locale.ROOT);
    }
}
