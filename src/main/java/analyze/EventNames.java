/*
 * Supplies the pattern for event names: a letter, then any letters, digits or underscores.
 */
package analyze;

import java.util.regex.Pattern;

public class EventNames {
    public static final Pattern NAME_PATTERN = Pattern.compile("^[a-zA-Z][a-zA-Z0-9_]*");
}
