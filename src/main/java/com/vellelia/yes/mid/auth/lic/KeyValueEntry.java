/*
 * One key and value pair from a license's extra-entries section, set by LicenseData.
 */
package com.vellelia.yes.mid.auth.lic;

final class KeyValueEntry
{
    String key = "";
    String value = "";
    private LicenseDecoder loader = null;

    KeyValueEntry(LicenseDecoder loader) {
        this.loader = loader;
    }
}
