/*
 * Holds one exemption key read from the license. checkEntries does not fail on coverage for a
 * signed entry whose key appears here.
 */
package com.vellelia.yes.mid.cmd.data;

final class LicenseExemption {
   String key;
   private LicenseChecker3 owner;

   LicenseExemption(final LicenseChecker3 checker) {
      this.owner = checker;
      this.key = "";
   }
}
