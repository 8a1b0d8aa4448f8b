/*
 * Holds one key and value pair, both starting empty, for a license checker.
 */
package com.vellelia.yes.mid.io.migration;

final class KeyValueHolder {
   String key;
   String value;
   private LicenseChecker owner;

   KeyValueHolder(LicenseChecker owner) {
      this.owner = owner;
      this.key = "";
      this.value = "";
   }
}
