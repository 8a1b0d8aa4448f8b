/*
 * Holds the key of one object rule that the license exempts from the half-usage limit enforced in
 * LicenseChecker.checkObjectKeys.
 */
package com.vellelia.yes.mid.cmd.data;

final class ExemptObject {

    String key;

    private LicenseChecker owner;

    /**
     * @param owner LicenseChecker
     */
    ExemptObject(LicenseChecker owner) {
        this.owner = owner;
        this.key = "";
    }

}
