/*
 * A signed key name that verifyKeys skips even when enough of its data objects are present.
 */
package com.vellelia.yes.mid.cmd.date;

final class ExcludedKey {
    String key;
    private LicenseChecker owner;

    /**
     * @param owner
     *            LicenseChecker
     */
     ExcludedKey(LicenseChecker owner) {
        this.key="";
        this.owner = owner;
     }
}
