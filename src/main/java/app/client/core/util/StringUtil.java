package app.client.core.util;

/**
 * Text helpers for the phone's lists.
 */
public class StringUtil {

    /**
     * The letter a name files under in a letter bar: its first character as an upper-case A to Z,
     * or "#" for a name that starts with anything else (or is empty).
     */
    public static String getFirstLetter(String name) {
        if (name == null || name.length() == 0) {
            return "#";
        }
        char first = Character.toUpperCase(name.charAt(0));
        if (first >= 'A' && first <= 'Z') {
            return String.valueOf(first);
        }
        return "#";
    }
}
