/*
 * Holds a host and port pair read from a license; both start empty.
 */
package com.vellelia.yes.mid.document.io;

final class LicenseHost {
   String host;
   String port;
   private LicenseChecker checker;

   LicenseHost(LicenseChecker checker) {
      this.checker = checker;
      this.host = "";
      this.port = "";
   }

   /**
    * Leaves checker null; the guard argument is not stored.
    */
   LicenseHost(LoadGuard guard) {
      this.host = "";
      this.port = "";
   }
}
