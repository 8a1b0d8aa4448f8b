/*
 * Holds one key and alias string pair, both starting empty, tied to a LicenseChecker2 owner.
 */
package com.vellelia.yes.mid.io.map;

final class MapAliasPair {
    String key;
    String alias;
    private LicenseChecker2 owner;

    MapAliasPair(LicenseChecker2 owner) {
        this.owner = owner;
        this.key = "";
        this.alias = "";
    }
}
