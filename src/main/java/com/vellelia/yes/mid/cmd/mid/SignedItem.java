/*
 * Pairs a signature file key with the expected Base64 MD5 digest of that file's text.
 */
package com.vellelia.yes.mid.cmd.mid;

final class SignedItem {
   String key;
   String digest;
   private LicenseChecker owner;

   SignedItem(LicenseChecker owner) {
      this.owner = owner;
      this.key = "";
      this.digest = "";
   }
}
