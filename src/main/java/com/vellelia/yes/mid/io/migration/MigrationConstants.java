/*
 * Holds a fixed set of byte arrays that the constructor fills once and that other classes in the
 * package can read through package-private fields. Two arrays are built from ASCII string
 * literals, and the rest are given as literal byte values. Nothing here turns them back into text,
 * so callers must decode them with a matching charset. The MigrationDataProcess passed in is
 * stored but never read in this class.
 */
package com.vellelia.yes.mid.io.migration;

import java.nio.charset.StandardCharsets;

final class MigrationConstants {
   byte[] rsaLabel;
   byte[] publicKeyPartOne;
   byte[] publicKeyPartTwo;
   byte[] invalidLicenseMessage;
   byte[] urlPortErrorMessage;
   byte[] licenseExpiredMessage;
   byte[] concurrentCountExceededKey;
   byte[] regCountExceededKey;
   byte[] mapCountExceededKey;
   byte[] migrationCountExceededKey;
   byte[] invalidProductSigKey;
   byte[] noProductLicenseKey;
   byte[] licenseWord;
   byte[] countSqlTemplate;
   private MigrationDataProcess process;

   /**
    * Every field is assigned here, so no array is null after construction. Each call creates fresh
    * arrays, so changing one instance's arrays does not affect another.
    */
   MigrationConstants(MigrationDataProcess process) {
      this.process = process;
      this.rsaLabel = new byte[]{82, 83, 65};
      // US_ASCII encodes each of these characters as one byte, so the array length equals the
      // string length.
      this.publicKeyPartOne = "YOUR_PUBLIC_KEY_1".getBytes(StandardCharsets.US_ASCII);
      this.publicKeyPartTwo = "YOUR_PUBLIC_KEY_2".getBytes(StandardCharsets.US_ASCII);
      this.invalidLicenseMessage = new byte[]{73, 110, 118, 97, 108, 105, 100, 76, 105, 99, 101, 110, 115, 101};
      this.urlPortErrorMessage = new byte[]{85, 114, 108, 80, 111, 114, 116, 69, 114, 114, 111, 114};
      this.licenseExpiredMessage = new byte[]{76, 105, 99, 101, 110, 115, 101, 69, 120, 112, 105, 114, 101, 100};
      this.concurrentCountExceededKey = new byte[]{67, 111, 110, 99, 117, 114, 114, 101, 110, 116, 67, 111, 117, 110, 116, 69, 120, 99, 101, 101, 100};
      this.regCountExceededKey = new byte[]{82, 101, 103, 67, 111, 117, 110, 116, 69, 120, 99, 101, 101, 100};
      this.mapCountExceededKey = new byte[]{77, 97, 112, 67, 111, 117, 110, 116, 69, 120, 99, 101, 101, 100};
      this.migrationCountExceededKey = new byte[]{77, 105, 103, 114, 97, 116, 105, 111, 110, 67, 111, 117, 110, 116, 69, 120, 99, 101, 101, 100};
      this.invalidProductSigKey = new byte[]{73, 110, 118, 97, 108, 105, 100, 80, 114, 111, 100, 117, 99, 116, 83, 105, 103};
      this.noProductLicenseKey = new byte[]{78, 111, 80, 114, 111, 100, 117, 99, 116, 76, 105, 99, 101, 110, 115, 101};
      this.licenseWord = new byte[]{108, 105, 99, 101, 110, 115, 101};
      this.countSqlTemplate = new byte[]{115, 101, 108, 101, 99, 116, 32, 99, 111, 117, 110, 116, 40, 42, 41, 32, 102, 114, 111, 109, 32, 37, 115, 32, 119, 104, 101, 114, 101, 32, 37, 115, 61, 63};
   }
}
