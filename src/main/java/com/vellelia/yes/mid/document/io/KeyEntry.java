/*
 * Holds a single key string that LicenseInfo2.read fills; it is empty until then.
 */
package com.vellelia.yes.mid.document.io;

final class KeyEntry {
   private LicenseChecker checker;
   String key;

   KeyEntry(LicenseChecker checker) {
      this.checker = checker;
      this.key = "";
   }
}
