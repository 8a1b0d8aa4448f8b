/*
 * Holds one allowed host and port pair, both empty strings by default.
 */
package com.vellelia.yes.mid.auth;

final class BasicHostPortRule {
    String host = "";
    String port = "";
}
