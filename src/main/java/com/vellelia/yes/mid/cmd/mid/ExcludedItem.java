/*
 * Holds one license-listed key whose signature coverage failure verifySignatures ignores.
 */
package com.vellelia.yes.mid.cmd.mid;

final class ExcludedItem {
   String key;
   private LicenseChecker owner;

   ExcludedItem(LicenseChecker owner) {
      this.owner = owner;
      this.key = "";
   }
}
