/*
 * Reports a fixed version string and a fixed build identifier.
 */
package com.vellelia.yes.mid.ver;

public class SystemInfo {
    public static final String getVersion() {
        return "3.3.1-202405 rev:6082a6b9";
    }

    public static final String getBuildID() {
        return "20240905";
    }
}
