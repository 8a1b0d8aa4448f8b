/*
 * Holds the algorithm name, the two public keys, the license file name and the message keys as
 * byte arrays. LicenseChecker turns each into a String with the platform default charset.
 */
package com.vellelia.yes.mid.cmd.data;

final class LicenseKeys
{
  byte[] algorithm = { 82, 83, 65 };
  
  /**
   * Base64 text of an X.509-encoded public key, used for license files without the four-byte
   * prefix.
   */
  byte[] legacyPublicKey = "LEGACY_PUBLIC_KEY_PLACEHOLDER".getBytes();
  
  /**
   * Public key in the same form, used for files that carry the prefix.
   */
  byte[] publicKey = "PUBLIC_KEY_PLACEHOLDER".getBytes();
  
  byte[] invalidLicenseMessage = { 73, 110, 118, 97, 108, 105, 100, 76, 105, 99, 101, 110, 115, 101 };
  
  byte[] urlPortErrorMessage = { 85, 114, 108, 80, 111, 114, 116, 69, 114, 114, 111, 114 };
  
  byte[] licenseExpiredMessage = { 76, 105, 99, 101, 110, 115, 101, 69, 120, 112, 105, 114, 101, 100 };
  
  byte[] concurrentCountMessage = { 67, 111, 110, 99, 117, 114, 114, 101, 110, 116, 67, 111, 117, 110, 116, 69, 120, 99, 101, 101, 100 };
  
  byte[] mapCountMessage = { 77, 97, 112, 67, 111, 117, 110, 116, 69, 120, 99, 101, 101, 100 };
  
  byte[] migrationCountMessage = { 77, 105, 103, 114, 97, 116, 105, 111, 110, 67, 111, 117, 110, 116, 69, 120, 99, 101, 101, 100 };
  
  byte[] fileName = { 108, 105, 99, 101, 110, 115, 101 };
}
