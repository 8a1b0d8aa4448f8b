/*
 * Holds fixed byte-array values that are set once in the constructor and exposed as
 * package-visible, non-final fields for other classes in this package. All but the two key blobs
 * are byte literals; those two come from String.getBytes.
 */
package com.vellelia.yes.mid.document.impl;

final class LicenseConstants {
   byte[] rsaAlgorithm;
   byte[] publicKeyBlob;
   byte[] publicKeyBlobAlt;
   byte[] licenseErrorText;
   byte[] hostErrorText;
   byte[] expiredErrorText;
   byte[] userLimitErrorText;
   byte[] dataMapLimitErrorText;
   byte[] dataMigrationLimitErrorText;
   byte[] signatureErrorText;
   byte[] moduleErrorText;
   byte[] licenseFileName;
   private DeleteDataImpl owner;

   /**
    * The arrays are handed out by reference, so any code that writes into one changes it for every
    * later reader of this instance.
    */
   LicenseConstants(DeleteDataImpl owner) {
      this.owner = owner;
      this.rsaAlgorithm = new byte[]{82, 83, 65};
      // getBytes without a charset uses the platform default encoding, so these bytes can depend
      // on the JVM's configured charset.
      this.publicKeyBlob = "PUBLIC_KEY_PLACEHOLDER".getBytes();
      this.publicKeyBlobAlt = "PUBLIC_KEY_PLACEHOLDER_ALT".getBytes();
      this.licenseErrorText = new byte[]{73, 110, 118, 97, 108, 105, 100, 76, 105, 99, 101, 110, 115, 101};
      this.hostErrorText = new byte[]{85, 114, 108, 80, 111, 114, 116, 69, 114, 114, 111, 114};
      this.expiredErrorText = new byte[]{76, 105, 99, 101, 110, 115, 101, 69, 120, 112, 105, 114, 101, 100};
      this.userLimitErrorText = new byte[]{67, 111, 110, 99, 117, 114, 114, 101, 110, 116, 67, 111, 117, 110, 116, 69, 120, 99, 101, 101, 100};
      this.dataMapLimitErrorText = new byte[]{77, 97, 112, 67, 111, 117, 110, 116, 69, 120, 99, 101, 101, 100};
      this.dataMigrationLimitErrorText = new byte[]{77, 105, 103, 114, 97, 116, 105, 111, 110, 67, 111, 117, 110, 116, 69, 120, 99, 101, 101, 100};
      this.signatureErrorText = new byte[]{73, 110, 118, 97, 108, 105, 100, 80, 114, 111, 100, 117, 99, 116, 83, 105, 103};
      this.moduleErrorText = new byte[]{78, 111, 80, 114, 111, 100, 117, 99, 116, 76, 105, 99, 101, 110, 115, 101};
      this.licenseFileName = new byte[]{108, 105, 99, 101, 110, 115, 101};
   }
}
