/*
 * Holds one string key for a LicenseVerifier, empty until assigned.
 */
package com.vellelia.yes.mid.io.map;

final class LicenseExcludedKey {
   String key;
   private LicenseVerifier owner;

   LicenseExcludedKey(LicenseVerifier owner) {
      this.owner = owner;
      this.key = "";
   }
}
