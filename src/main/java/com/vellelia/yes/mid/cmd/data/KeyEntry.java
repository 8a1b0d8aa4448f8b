/*
 * Holds one key read from a license stream, bound to a LicenseContext2.
 */
package com.vellelia.yes.mid.cmd.data;

final class KeyEntry {
    /**
     *  key value
     *
     */
    String key;
    private LicenseContext2 context;

    KeyEntry(LicenseContext2 context) {
        this.context = context;
        this.key = "";
    }
}
