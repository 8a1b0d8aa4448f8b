/*
 * Holds one key and value string pair for a license record, both starting empty.
 */
package com.vellelia.yes.mid.service.data;

final class KeyValueItem {

    String key;

    String value;

    private LicenseContext env;

    KeyValueItem(LicenseContext context) {
        this.env = context;
        this.key = "";
        this.value = "";
    }
}
