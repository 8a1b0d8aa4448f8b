/*
 * Holds one key and value string pair from LicenseInfo2's key list, both starting as empty
 * strings.
 */
package com.vellelia.yes.mid.document.impl;

final class LicenseKeyValue {
   String key;
   String value;
   private LicenseChecker context;

   LicenseKeyValue(LicenseChecker context) {
      this.context = context;
      this.key = "";
      this.value = "";
   }
}
