package com.vellelia.yes.mid.document.io;

/**
 * Holds a key and hash pair, both starting empty, tied to the owning LicenseChecker3.
 */
final class SignedFile {
   String key;
   String hash;
   private LicenseChecker3 owner;

   SignedFile(LicenseChecker3 licenseChecker) {
      this.owner = licenseChecker;
      this.key = "";
      this.hash = "";
   }
}
