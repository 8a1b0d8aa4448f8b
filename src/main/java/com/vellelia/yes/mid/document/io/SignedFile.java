package com.vellelia.yes.mid.document.io;

/**
 * Holds a key and hash pair, both starting empty, tied to the owning LicenseChecker.
 */
final class SignedFile {
   String key;
   String hash;
   private LicenseChecker owner;

   SignedFile(LicenseChecker licenseChecker) {
      this.owner = licenseChecker;
      this.key = "";
      this.hash = "";
   }
}
