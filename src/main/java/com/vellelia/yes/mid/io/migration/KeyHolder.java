/*
 * Holds one key string, which starts empty, beside its owning checker.
 */
package com.vellelia.yes.mid.io.migration;

final class KeyHolder {
   String key;
   private LicenseChecker owner;

   KeyHolder(LicenseChecker owner) {
      this.owner = owner;
      this.key = "";
   }
}
