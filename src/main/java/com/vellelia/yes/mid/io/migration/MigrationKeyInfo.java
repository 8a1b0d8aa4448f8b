/*
 * Holds one key string, empty until set, tied to a LicenseChecker2 owner.
 */
package com.vellelia.yes.mid.io.migration;

final class MigrationKeyInfo {
   String key;
   private LicenseChecker2 owner;

   MigrationKeyInfo(LicenseChecker2 owner) {
      this.owner = owner;
      this.key = "";
   }
}
