/*
 * Holds a key and alias string pair, both empty until set, tied to a LicenseChecker2 owner.
 */
package com.vellelia.yes.mid.io.migration;

final class MigrationAliasInfo {
   String key;
   String alias;
   private LicenseChecker2 owner;

   MigrationAliasInfo(LicenseChecker2 owner) {
      this.owner = owner;
      this.key = "";
      this.alias = "";
   }
}
