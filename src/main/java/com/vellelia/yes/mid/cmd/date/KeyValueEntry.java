/*
 * Pairs a key string with a value string, both starting as empty strings rather than null.
 */
package com.vellelia.yes.mid.cmd.date;

final class KeyValueEntry {
    String                 key;
    String                 value;
    private LicenseChecker owner;

    KeyValueEntry(final LicenseChecker owner) {
        this.owner = owner;
        this.key = "";
        this.value = "";
    }
}
