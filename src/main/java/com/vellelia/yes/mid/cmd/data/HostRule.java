/*
 * Holds one host and port pair that a license allows; both start as empty strings and are filled
 * in by LicenseInfo5 while it reads the stream.
 */
package com.vellelia.yes.mid.cmd.data;

final class HostRule {
   String host;
   String port;
   private LicenseVerifier verifier;

   HostRule(LicenseVerifier licenseVerifier) {
      this.verifier = licenseVerifier;
      this.host = "";
      this.port = "";
   }

   HostRule(DataContext context) {
      this.host = "";
      this.port = "";
   }
}
