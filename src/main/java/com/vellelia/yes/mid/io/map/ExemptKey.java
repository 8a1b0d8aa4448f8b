/*
 * Holds one key string tied to a license checker, starting out empty.
 */
package com.vellelia.yes.mid.io.map;

final class ExemptKey {
    String key;
    private LicenseChecker owner;

    ExemptKey(LicenseChecker owner) {
        this.owner = owner;
        this.key = "";
    }
}
