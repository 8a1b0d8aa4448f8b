/*
 * Holds one host and port pair read from the license; validate compares it, case-insensitively,
 * with the server's host and port.
 */
package com.vellelia.yes.mid.cmd.data;

final class HostPortRule {

    String host;

    String port;

    private LicenseChecker owner;

    /**
     * @param owner LicenseChecker
     */
    HostPortRule(LicenseChecker owner) {
        this.owner = owner;
        this.host = "";
        this.port = "";
    }

}
