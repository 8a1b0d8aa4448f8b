/*
 * Pairs a key name with the digest the license expects for it; both start empty and are set while
 * the license is read.
 */
package com.vellelia.yes.mid.cmd.data;

final class KeyDigest {
   String key;
   String digest;
   private LicenseVerifier verifier;

   KeyDigest(LicenseVerifier licenseVerifier) {
      this.verifier = licenseVerifier;
      this.key = "";
      this.digest = "";
   }
}
