/*
 * Static access to the "conf" resource bundle, loaded at class initialisation, returning null
 * instead of throwing for missing keys or unparsable numbers; values can also be split on commas
 * or filled in with MessageFormat.
 */
package com.pelvavik.util;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class ConfProperties {

    private static final String RESOURCE_NAME = "conf";

    private static ResourceBundle bundle = ResourceBundle.getBundle(RESOURCE_NAME);

    private ConfProperties() {
    }

    public static final String get(String key) {
        try {
            return bundle.getString(key);
        } catch (MissingResourceException e) {
            return null;
        }
    }

    /**
     * A value that is not a plain integer, such as "12 " with a trailing space, throws
     * NumberFormatException and also yields null.
     */
    public static final Integer getAsInt(String key) {
        try {
            return Integer.valueOf(bundle.getString(key));
        } catch (MissingResourceException e) {
            return null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static final String[] getArray(String key) {
        String props = get(key);
        if (props == null) {
            return null;
        }

        // Trailing empty items are dropped and nothing is trimmed: "a,,b," gives ["a", "", "b"].
        return props.split(",");
    }


    /**
     * A call with only a key resolves to the one-argument get, since Java prefers non-varargs
     * overloads. With a value "{0} rows", argument 3 gives "3 rows".
     */
    public static final String get(String key, Object... args) {
        String prop = get(key);
        if (prop != null) {
            return MessageFormat.format(prop, args);
        }

        return null;
    }
}
