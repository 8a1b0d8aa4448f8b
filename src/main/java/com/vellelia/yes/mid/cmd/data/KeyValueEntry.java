/*
 * Holds one key and value pair, both empty until a reader fills them.
 */
package com.vellelia.yes.mid.cmd.data;

final class KeyValueEntry {
    String key;

    String value;
    private LicenseContext2 context;

    KeyValueEntry(LicenseContext2 context) {
        this.context = context;
        this.key = "";
        this.value = "";
    }
}
