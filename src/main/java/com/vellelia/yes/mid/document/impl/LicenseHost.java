/*
 * One licensed server entry: host and port, both empty until set.
 */
package com.vellelia.yes.mid.document.impl;

final class LicenseHost {
    String host;
    String port;
	private LicenseChecker owner;

    LicenseHost(LicenseChecker checker) {
        owner = checker;
        host = "";
        port = "";
    }
}
