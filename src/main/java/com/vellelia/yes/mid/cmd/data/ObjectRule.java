/*
 * Pairs a rule key, which names a .sig file in the work directory, with the Base64 MD5 hash that
 * file's content must match.
 */
package com.vellelia.yes.mid.cmd.data;

final class ObjectRule {

    String key;

    String hash;

    private LicenseChecker owner;

    /**
     * @param owner LicenseChecker
     */
    ObjectRule(LicenseChecker owner) {
        this.owner = owner;
        this.key = "";
        this.hash = "";
    }

}
