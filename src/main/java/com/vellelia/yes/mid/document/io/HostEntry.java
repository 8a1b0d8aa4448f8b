/*
 * Holds a host and name pair that LicenseInfo2.read fills; both are empty until then.
 */
package com.vellelia.yes.mid.document.io;

final class HostEntry {
   private LicenseChecker checker;
   String host;
   String name;

   HostEntry(LicenseChecker checker) {
      this.checker = checker;
      this.host = "";
      this.name = "";
   }
}
