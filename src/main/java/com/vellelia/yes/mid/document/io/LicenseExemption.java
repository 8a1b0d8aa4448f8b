/*
 * Holds one exemption key read from a license stream, empty until set.
 */
package com.vellelia.yes.mid.document.io;

final class LicenseExemption {
   String key;
   private LicenseChecker checker;

   LicenseExemption(LicenseChecker checker) {
      this.checker = checker;
      this.key = "";
   }
}
