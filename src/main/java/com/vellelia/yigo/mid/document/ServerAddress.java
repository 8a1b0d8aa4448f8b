/*
 * Holds one licensed server's host and port. LicenseChecker compares both case-insensitively.
 */
package com.vellelia.yigo.mid.document;

final class ServerAddress {
    String host = "";
    String port = "";

    ServerAddress() {
    }
}
