/*
 * Holds one string key, starting empty, with the LicenseVerifier given at construction.
 */
package com.vellelia.yes.mid.io.migration.period;

final class PeriodKeyHolder {
    String key;
    private LicenseVerifier owner;

    PeriodKeyHolder(LicenseVerifier owner) {
        this.owner = owner;
        this.key = "";
    }
}
