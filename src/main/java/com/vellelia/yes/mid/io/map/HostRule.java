/*
 * Holds one host and port pair from a license, tried in turn when checking the server's address.
 */
package com.vellelia.yes.mid.io.map;

final class HostRule
  {
    String host;
    String port;
    private String token;
    private LicenseChecker owner;

    HostRule(LicenseChecker verifier) {
        this.owner = verifier;
        this.host = "";
        this.port = "";
        this.token = "";
      }
  }
