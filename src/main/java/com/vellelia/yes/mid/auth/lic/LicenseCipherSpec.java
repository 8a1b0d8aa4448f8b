/*
 * Holds package-private byte-array fields for license handling that are set when an instance is
 * created and never changed by this class, which has no methods of its own.
 */
package com.vellelia.yes.mid.auth.lic;

final class LicenseCipherSpec {
   byte[] rsaAlgorithmName = new byte[]{82, 83, 65};
   /**
    * getBytes() with no charset argument encodes the text in the platform default charset.
    */
   byte[] key = "LICENSE_PUBLIC_KEY_PLACEHOLDER".getBytes();
   byte[] invalidLicenseMessage = new byte[]{73, 110, 118, 97, 108, 105, 100, 76, 105, 99, 101, 110, 115, 101};
   byte[] urlPortErrorMessage = new byte[]{85, 114, 108, 80, 111, 114, 116, 69, 114, 114, 111, 114};
   byte[] licenseExpiredMessage = new byte[]{76, 105, 99, 101, 110, 115, 101, 69, 120, 112, 105, 114, 101, 100};
   byte[] concurrentCountExceedMessage = new byte[]{67, 111, 110, 99, 117, 114, 114, 101, 110, 116, 67, 111, 117, 110, 116, 69, 120, 99, 101, 101, 100};
   byte[] licenseText = new byte[]{108, 105, 99, 101, 110, 115, 101};
}
