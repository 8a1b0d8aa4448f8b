/*
 * Pairs a key string with an md5 string for a LicenseVerifier, both empty until assigned.
 */
package com.vellelia.yes.mid.io.map;

final class LicenseKeyEntry {
   String key;
   String md5;
   private LicenseVerifier owner;

   LicenseKeyEntry(LicenseVerifier owner) {
      this.owner = owner;
      this.key = "";
      this.md5 = "";
   }
}
