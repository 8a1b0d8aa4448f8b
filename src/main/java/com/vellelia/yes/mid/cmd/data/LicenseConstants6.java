/*
 * Holds byte arrays that the checker turns into strings with new String at each use: the key
 * factory algorithm name, two Base64 public keys, the message keys passed to StringTable, and the
 * license file name.
 */
package com.vellelia.yes.mid.cmd.data;

final class LicenseConstants6 {
    byte[] rsaMagic = new byte[]{82, 83, 65};

    /**
     * Part1 is used for files without the marker, and Part2 for files that start with it.
     */
    byte[] publicKeyPart1 = "BASE64_PUBLIC_KEY_1_PLACEHOLDER".getBytes();
    byte[] publicKeyPart2 = "BASE64_PUBLIC_KEY_2_PLACEHOLDER".getBytes();

    byte[] invalidLicenseKey = new byte[]{73, 110, 118, 97, 108, 105, 100, 76, 105, 99, 101, 110, 115, 101};
    byte[] urlPortErrorKey = new byte[]{85, 114, 108, 80, 111, 114, 116, 69, 114, 114, 111, 114};
    byte[] licenseExpiredKey = new byte[]{76, 105, 99, 101, 110, 115, 101, 69, 120, 112, 105, 114, 101, 100};
    byte[] concurrentCountExceedKey = new byte[]{67, 111, 110, 99, 117, 114, 114, 101, 110, 116, 67, 111, 117, 110, 116, 69, 120, 99, 101, 101, 100};
    byte[] mapCountExceedKey = new byte[]{77, 97, 112, 67, 111, 117, 110, 116, 69, 120, 99, 101, 101, 100};
    byte[] migrationCountExceedKey = new byte[]{77, 105, 103, 114, 97, 116, 105, 111, 110, 67, 111, 117, 110, 116, 69, 120, 99, 101, 101, 100};
    byte[] licenseFileName = new byte[]{108, 105, 99, 101, 110, 115, 101};
}
