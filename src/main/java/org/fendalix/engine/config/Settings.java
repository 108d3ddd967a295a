package org.fendalix.engine.config;

/**
 * Settings read from the system properties.
 */
public class Settings {

    /**
     * @return the value of the named setting, or null when it is not set.
     */
    public static String getValue(String name) {
        // The value is set on the command line, as in -Dname=value.
        return System.getProperty(name);
    }
}
