/*
 * Holds one key string for LicenseInfo2's key-item list, starting empty.
 */
package com.vellelia.yes.mid.document.impl;

final class LicenseKeyItem {
   String key;
   private LicenseChecker context;

   LicenseKeyItem(LicenseChecker context) {
      this.context = context;
      this.key = "";
   }
}
