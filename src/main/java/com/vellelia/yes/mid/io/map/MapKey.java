/*
 * Holds a single key string, empty until set, with its LicenseChecker2 owner.
 */
package com.vellelia.yes.mid.io.map;

final class MapKey {
    String key;
    private LicenseChecker2 owner;

    MapKey(LicenseChecker2 owner) {
        this.owner = owner;
        this.key = "";
    }
}
