/*
 * Holds a primary and a secondary string key, both starting empty, with a LicenseVerifier owner.
 */
package com.vellelia.yes.mid.io.migration.period;

final class PeriodKeyPair {
    String key;
    String secondaryKey;
    private LicenseVerifier owner;

    PeriodKeyPair(LicenseVerifier owner) {
        this.owner = owner;
        this.key = "";
        this.secondaryKey = "";
    }
}
