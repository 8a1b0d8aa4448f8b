/*
 * Holds one host and port pair from the license, which checkLicense matches against the server's
 * address; a host starting with $ is a regular expression.
 */
package com.vellelia.yes.mid.cmd.data;

final class LicenseHost {
   String host;
   String port;
   private LicenseChecker3 owner;

   LicenseHost(final LicenseChecker3 checker) {
      this.owner = checker;
      this.host = "";
      this.port = "";
   }
}
