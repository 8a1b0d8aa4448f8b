/*
 * Holds one licensed host and port pair, compared case-insensitively during address checks.
 */
package com.vellelia.yes.mid.cmd.data;

final class ServerAddress {
    String host = "";

    String port = "";
}
