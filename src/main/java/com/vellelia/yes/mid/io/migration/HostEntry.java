/*
 * Holds one licensed host and port pair read from a license; both start as empty strings.
 */
package com.vellelia.yes.mid.io.migration;

final class HostEntry {

    private LicenseChecker checker;
    String host;
    String port;
    private String label;

    HostEntry(LicenseChecker checker) {
        this.checker = checker;
        this.host = "";
        this.port = "";
        this.label = "";
    }
}
