/*
 * Holds a fixed set of byte arrays, one per field, which the constructor fills once and which code
 * in the same package reads directly through the package-private fields.
 */
package com.vellelia.yes.mid.document.io;

import java.nio.charset.StandardCharsets;

final class LicenseDataBlobs {
   byte[] algorithm;
   byte[] primaryPublicKey;
   byte[] secondaryPublicKey;
   byte[] invalidLicense;
   byte[] urlPortError;
   byte[] licenseExpired;
   byte[] concurrentCountExceeded;
   byte[] mapCountExceeded;
   byte[] migrationCountExceeded;
   byte[] invalidProductSignature;
   byte[] noProductLicense;
   byte[] licenseTag;
   private DocumentDBIOLoadImpl loadImpl;

   /**
    * Keeps the given load object and fills every blob field. Each array is newly built per
    * instance, so changing one instance's bytes does not affect another instance.
    */
   LicenseDataBlobs(DocumentDBIOLoadImpl loadImpl) {
      this.loadImpl = loadImpl;
      this.algorithm = new byte[]{82, 83, 65};
      // Text constants become bytes through US-ASCII, one byte per character, so their lengths
      // equal the string lengths.
      this.primaryPublicKey = "PRIMARY_PUBLIC_KEY_PLACEHOLDER".getBytes(StandardCharsets.US_ASCII);
      this.secondaryPublicKey = "SECONDARY_PUBLIC_KEY_PLACEHOLDER".getBytes(StandardCharsets.US_ASCII);
      this.invalidLicense = new byte[]{73, 110, 118, 97, 108, 105, 100, 76, 105, 99, 101, 110, 115, 101};
      this.urlPortError = new byte[]{85, 114, 108, 80, 111, 114, 116, 69, 114, 114, 111, 114};
      this.licenseExpired = new byte[]{76, 105, 99, 101, 110, 115, 101, 69, 120, 112, 105, 114, 101, 100};
      this.concurrentCountExceeded = new byte[]{67, 111, 110, 99, 117, 114, 114, 101, 110, 116, 67, 111, 117, 110, 116, 69, 120, 99, 101, 101, 100};
      this.mapCountExceeded = new byte[]{77, 97, 112, 67, 111, 117, 110, 116, 69, 120, 99, 101, 101, 100};
      this.migrationCountExceeded = new byte[]{77, 105, 103, 114, 97, 116, 105, 111, 110, 67, 111, 117, 110, 116, 69, 120, 99, 101, 101, 100};
      this.invalidProductSignature = new byte[]{73, 110, 118, 97, 108, 105, 100, 80, 114, 111, 100, 117, 99, 116, 83, 105, 103};
      this.noProductLicense = new byte[]{78, 111, 80, 114, 111, 100, 117, 99, 116, 76, 105, 99, 101, 110, 115, 101};
      this.licenseTag = new byte[]{108, 105, 99, 101, 110, 115, 101};
   }
}
