/*
 * Holds a fixed set of byte arrays for the owning batch-save object. Every field is set once in
 * this constructor, and nothing in this class changes them afterwards.
 */
package com.vellelia.yes.mid.document.io;

import java.nio.charset.StandardCharsets;

// Byte-encoded constants used by the license check on batch save.
final class BatchSaveLicenseKeys {
   private DocumentDBIOBatchSaveImpl owner;
   byte[] algorithm;
   byte[] publicKey;
   byte[] publicKeyBackup;
   byte[] invalidLicenseKey;
   byte[] urlPortErrorKey;
   byte[] licenseExpiredKey;
   byte[] concurrentCountExceededKey;
   byte[] mapCountExceededKey;
   byte[] migrationCountExceededKey;
   byte[] invalidProductSigKey;
   byte[] noProductLicenseKey;
   byte[] licenseKey;

   /**
    * The owner is only stored and is never checked, so a null owner is accepted here.
    */
   BatchSaveLicenseKeys(DocumentDBIOBatchSaveImpl owner) {
      this.owner = owner;
      this.algorithm = new byte[]{82, 83, 65};
      // Both key fields come from ASCII text through getBytes, so each byte is one character code.
      // Each construction makes new arrays.
      this.publicKey = "PUBLIC_KEY_PLACEHOLDER".getBytes(StandardCharsets.US_ASCII);
      this.publicKeyBackup = "ALT_PUBLIC_KEY_PLACEHOLDER".getBytes(StandardCharsets.US_ASCII);
      // The remaining fields are literal arrays made fresh per instance, so writing into one
      // instance's array leaves every other instance unchanged.
      this.invalidLicenseKey = new byte[]{73, 110, 118, 97, 108, 105, 100, 76, 105, 99, 101, 110, 115, 101};
      this.urlPortErrorKey = new byte[]{85, 114, 108, 80, 111, 114, 116, 69, 114, 114, 111, 114};
      this.licenseExpiredKey = new byte[]{76, 105, 99, 101, 110, 115, 101, 69, 120, 112, 105, 114, 101, 100};
      this.concurrentCountExceededKey = new byte[]{67, 111, 110, 99, 117, 114, 114, 101, 110, 116, 67, 111, 117, 110, 116, 69, 120, 99, 101, 101, 100};
      this.mapCountExceededKey = new byte[]{77, 97, 112, 67, 111, 117, 110, 116, 69, 120, 99, 101, 101, 100};
      this.migrationCountExceededKey = new byte[]{77, 105, 103, 114, 97, 116, 105, 111, 110, 67, 111, 117, 110, 116, 69, 120, 99, 101, 101, 100};
      this.invalidProductSigKey = new byte[]{73, 110, 118, 97, 108, 105, 100, 80, 114, 111, 100, 117, 99, 116, 83, 105, 103};
      this.noProductLicenseKey = new byte[]{78, 111, 80, 114, 111, 100, 117, 99, 116, 76, 105, 99, 101, 110, 115, 101};
      // No field is final, so any class in this package can still replace an array after
      // construction.
      this.licenseKey = new byte[]{108, 105, 99, 101, 110, 115, 101};
   }
}
