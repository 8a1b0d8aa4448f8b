/*
 * Single key string read from a license's key list by LicenseData.
 */
package com.vellelia.yes.mid.auth.lic;

final class KeyEntry
{
    String key = "";
    private LicenseDecoder loader = null;

    KeyEntry(LicenseDecoder loader) {
        this.loader = loader;
    }
}
