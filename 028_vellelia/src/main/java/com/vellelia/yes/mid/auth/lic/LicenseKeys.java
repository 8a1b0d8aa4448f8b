/*
 * Holds the byte arrays that LicenseDecoder turns into strings with new String(...): the key
 * algorithm name passed to KeyFactory, two Base64 public keys chosen by the file header, the
 * license file name appended to the work directory, and the message key looked up in StringTable
 * on failure.
 */
package com.vellelia.yes.mid.auth.lic;

final class LicenseKeys
{
    byte[] algorithmName = new byte[] { 82, 83, 65 };
    // Base64-encoded X.509 public keys
    byte[] publicKeyA = "PUBLIC_KEY_A_PLACEHOLDER".getBytes();
    byte[] publicKeyB = "PUBLIC_KEY_B_PLACEHOLDER".getBytes();
    byte[] messageKey1 = new byte[] { 73, 110, 118, 97, 108, 105, 100, 76, 105, 99, 101, 110, 115, 101 };
    private byte[] messageKey2 = new byte[] { 85, 114, 108, 80, 111, 114, 116, 69, 114, 114, 111, 114 };
    private byte[] messageKey3 = new byte[] { 76, 105, 99, 101, 110, 115, 101, 69, 120, 112, 105, 114, 101, 100 };
    private byte[] messageKey4 = new byte[] { 67, 111, 110, 99, 117, 114, 114, 101, 110, 116, 67, 111, 117, 110, 116, 69, 120, 99, 101, 101, 100 };
    byte[] licenseFileName = new byte[] { 108, 105, 99, 101, 110, 115, 101 };
}
