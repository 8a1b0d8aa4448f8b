/*
 * Holds a key and value pair that LicenseInfo2.read fills; both are empty until then.
 */
package com.vellelia.yes.mid.document.io;

final class KeyValueEntry {
   private LicenseChecker checker;
   String key;
   String value;

   KeyValueEntry(LicenseChecker checker) {
      this.checker = checker;
      this.key = "";
      this.value = "";
   }
}
