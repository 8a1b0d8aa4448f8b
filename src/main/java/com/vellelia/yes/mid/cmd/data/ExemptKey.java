/*
 * Holds one key name from a license's exempt-key list; the name starts as an empty string.
 */
package com.vellelia.yes.mid.cmd.data;

final class ExemptKey {
   String key;
   private LicenseVerifier verifier;

   ExemptKey(LicenseVerifier licenseVerifier) {
      this.verifier = licenseVerifier;
      this.key = "";
   }
}
