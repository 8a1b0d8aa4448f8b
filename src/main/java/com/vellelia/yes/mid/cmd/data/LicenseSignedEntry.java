package com.vellelia.yes.mid.cmd.data;

/**
 * One signed entry of a license read for the delete-form check: the key naming a "<key>.sig"
 * file and the MD5 (Base64) the file must have. Both start empty, not null.
 */
final class LicenseSignedEntry {
   String key;
   String hash;
   private LicenseChecker3 owner;

   /**
    * The checker is kept only as a reference; nothing in this class reads it.
    */
   LicenseSignedEntry(LicenseChecker3 checker) {
      this.owner = checker;
      this.key = "";
      this.hash = "";
   }
}
