package com.vellelia.yes.bpm.service.cmd;

/**
 * The constants of the process licence check, kept as byte arrays and turned into strings when they
 * are used. The messages are keys looked up through StringTable.
 */
final class LicenseKeys
{
  /**
   * The fields are package-private. The commands give each LicenseVerifier a fresh instance right
   * after constructing it.
   */
  byte[] keyAlgorithm = { 82, 83, 65 };

  byte[] legacyPublicKey = "LEGACY_PUBLIC_KEY_PLACEHOLDER".getBytes();

  byte[] publicKey = "PUBLIC_KEY_PLACEHOLDER".getBytes();

  /**
   * Changing these bytes changes the StringTable key that is looked up, not the message text
   * itself.
   */
  byte[] invalidMessage = { 73, 110, 118, 97, 108, 105, 100, 76, 105, 99, 101, 110, 115, 101 };

  byte[] hostMismatchMessage = { 85, 114, 108, 80, 111, 114, 116, 69, 114, 114, 111, 114 };

  byte[] expiredMessage = { 76, 105, 99, 101, 110, 115, 101, 69, 120, 112, 105, 114, 101, 100 };

  byte[] sessionLimitMessage = { 67, 111, 110, 99, 117, 114, 114, 101, 110, 116, 67, 111, 117, 110, 116, 69, 120, 99, 101, 101, 100 };

  byte[] dataMapLimitMessage = { 77, 97, 112, 67, 111, 117, 110, 116, 69, 120, 99, 101, 101, 100 };

  byte[] dataMigrationLimitMessage = { 77, 105, 103, 114, 97, 116, 105, 111, 110, 67, 111, 117, 110, 116, 69, 120, 99, 101, 101, 100 };

  byte[] licenseFileName = { 108, 105, 99, 101, 110, 115, 101 };
}
