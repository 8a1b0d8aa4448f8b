/*
 * Holds one key string for a license record, starting empty.
 */
package com.vellelia.yes.mid.service.data;

final class KeyItem {

    String key;

    private LicenseContext env;

    KeyItem(LicenseContext context) {
        this.env = context;
        this.key = "";
    }
}
