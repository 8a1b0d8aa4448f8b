/*
 * Holds the byte-encoded algorithm name, public key material, message texts passed to the string
 * table and the license file name. The checker turns each of these into a String with the platform
 * default charset whenever it needs them.
 */
package com.vellelia.yes.mid.auth;

final class LicenseConstants {
    byte[] algorithmName = new byte[]{82, 83, 65};

    byte[] key = "PUBLIC_KEY_PLACEHOLDER".getBytes();

    byte[] licenseErrorMessage = new byte[]{73, 110, 118, 97, 108, 105, 100, 76, 105, 99, 101, 110, 115, 101};

    byte[] addressErrorMessage = new byte[]{85, 114, 108, 80, 111, 114, 116, 69, 114, 114, 111, 114};

    byte[] expiryErrorMessage = new byte[]{76, 105, 99, 101, 110, 115, 101, 69, 120, 112, 105, 114, 101, 100};

    byte[] sessionLimitMessage = new byte[]{67, 111, 110, 99, 117, 114, 114, 101, 110, 116, 67, 111, 117, 110, 116, 69, 120, 99, 101, 101, 100};

    byte[] fileName = new byte[]{108, 105, 99, 101, 110, 115, 101};
}
