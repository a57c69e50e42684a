/*
 * Fills "{key}" placeholders in a template string with values from key/value pairs; the template
 * is either passed in directly or loaded from a string resource. The overloads all end in
 * formatTemplate. It applies each pair in order as a case-insensitive literal replacement, so a
 * later pair sees the text produced by earlier ones.
 */
package app.device.firmware;

import android.content.Context;
import android.util.Pair;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class PlaceholderFormatter {

    @SafeVarargs
    public static String formatResource(
            Context context,
            int resId,
            Pair<String, String>... placeholders
    ) {
        // Context.getString throws Resources.NotFoundException when resId does not exist.
        String template = context.getString(resId);
        return formatTemplate(template, placeholders);
    }

    @SafeVarargs
    public static String format(Context context, int resId, Pair<String, String>... placeholders) {
        return formatResource(context, resId, placeholders);
    }

    @SafeVarargs
    public static String format(String template, Pair<String, String>... placeholders) {
        return formatTemplate(template, placeholders);
    }

    @SafeVarargs
    public static String formatTemplate(
            String template,
            Pair<String, String>... placeholders
    ) {
        String result = template;

        // Pairs apply in order, so a value containing "{b}" is itself replaced by a later pair
        // keyed b; null pairs are skipped.
        for (Pair<String, String> placeholder : placeholders) {
            if (placeholder != null) {
                // Defensive handling if pair contains null elements
                Pair<String, String> safePlaceholder = placeholder;
                // A null key becomes "", so the pattern matches a literal "{}"; a null value
                // becomes "", so matched placeholders are removed.
                if (placeholder.first == null || placeholder.second == null) {
                    String safeKey = placeholder.first != null ? placeholder.first : "";
                    String safeValue = placeholder.second != null ? placeholder.second : "";
                    safePlaceholder = new Pair<>(safeKey, safeValue);
                }

                // Pattern.quote keeps the braces and any regex characters in the key literal, and
                // (?i) makes the match case-insensitive, so key "name" also replaces "{NAME}".
                String placeholderPattern = new StringBuilder("(?i)")
                        .append(Pattern.quote(new StringBuilder("{").append(safePlaceholder.first).append("}").toString()))
                        .toString();

                // Every occurrence is replaced, and quoteReplacement keeps "$" and "\" in the
                // value literal; e.g. template "Hi {Name}" with pair ("name", "Al$") gives "Hi
                // Al$".
                result = result.replaceAll(
                        placeholderPattern,
                        Matcher.quoteReplacement(safePlaceholder.second)
                );
            }
        }

        return result;
    }
}
