/*
 * Holds two key strings tied to a license checker, both starting out empty.
 */
package com.vellelia.yes.mid.io.map;

final class SignedKey {
    String key;
    String secondKey;
    private LicenseChecker owner;

    SignedKey(LicenseChecker owner) {
        this.owner = owner;
        this.key = "";
        this.secondKey = "";
    }
}
