/*
 * Gathers byte-array constants for a migration process in one object. The constructor fills every
 * field with a fresh array, so each instance owns its own copies. The two public key fields come
 * from US-ASCII encoding of string literals; the rest come from literal byte tables. The fields
 * are package-visible and mutable, so changing an element changes it for every reader of the same
 * instance.
 */
package com.vellelia.yes.mid.io.migration;

import java.nio.charset.StandardCharsets;

final class LicenseConstants {
   byte[] algorithmName;
   byte[] publicKeyPrimary;
   byte[] publicKeySecondary;
   byte[] invalidLicenseKey;
   byte[] urlPortErrorKey;
   byte[] licenseExpiredKey;
   byte[] concurrentCountExceedKey;
   byte[] regCountExceedKey;
   byte[] mapCountExceedKey;
   byte[] migrationCountExceedKey;
   byte[] invalidProductSigKey;
   byte[] noProductLicenseKey;
   byte[] licenseWord;
   byte[] countQueryTemplate;
   private MigrationDataProcess process;

   LicenseConstants(MigrationDataProcess process) {
      this.process = process;
      // Each array literal is allocated anew on every construction, so two instances never share a
      // table.
      this.algorithmName = new byte[]{82, 83, 65};
      // US-ASCII encoding gives one byte per character of the literal, and any character outside
      // that range becomes a replacement byte.
      this.publicKeyPrimary = "PUBLIC_KEY_PRIMARY_PLACEHOLDER".getBytes(StandardCharsets.US_ASCII);
      this.publicKeySecondary = "PUBLIC_KEY_SECONDARY_PLACEHOLDER".getBytes(StandardCharsets.US_ASCII);
      this.invalidLicenseKey = new byte[]{73, 110, 118, 97, 108, 105, 100, 76, 105, 99, 101, 110, 115, 101};
      this.urlPortErrorKey = new byte[]{85, 114, 108, 80, 111, 114, 116, 69, 114, 114, 111, 114};
      this.licenseExpiredKey = new byte[]{76, 105, 99, 101, 110, 115, 101, 69, 120, 112, 105, 114, 101, 100};
      this.concurrentCountExceedKey = new byte[]{67, 111, 110, 99, 117, 114, 114, 101, 110, 116, 67, 111, 117, 110, 116, 69, 120, 99, 101, 101, 100};
      this.regCountExceedKey = new byte[]{82, 101, 103, 67, 111, 117, 110, 116, 69, 120, 99, 101, 101, 100};
      this.mapCountExceedKey = new byte[]{77, 97, 112, 67, 111, 117, 110, 116, 69, 120, 99, 101, 101, 100};
      this.migrationCountExceedKey = new byte[]{77, 105, 103, 114, 97, 116, 105, 111, 110, 67, 111, 117, 110, 116, 69, 120, 99, 101, 101, 100};
      this.invalidProductSigKey = new byte[]{73, 110, 118, 97, 108, 105, 100, 80, 114, 111, 100, 117, 99, 116, 83, 105, 103};
      this.noProductLicenseKey = new byte[]{78, 111, 80, 114, 111, 100, 117, 99, 116, 76, 105, 99, 101, 110, 115, 101};
      this.licenseWord = new byte[]{108, 105, 99, 101, 110, 115, 101};
      this.countQueryTemplate = new byte[]{115, 101, 108, 101, 99, 116, 32, 99, 111, 117, 110, 116, 40, 42, 41, 32, 102, 114, 111, 109, 32, 37, 115, 32, 119, 104, 101, 114, 101, 32, 37, 115, 61, 63};
   }
}
