/*
 * Holds the raw bytes that LicenseChecker4 turns into strings with new String(...): the key
 * algorithm name, two Base64 public keys that the license file header chooses between, the text
 * passed to StringTable.getString for each kind of failure, and the suffix appended to the work
 * directory to find the license file.
 */
package com.vellelia.yes.mid.cmd.data;

final class LicenseConstants3 {
   byte[] algorithm = new byte[]{82, 83, 65};
   byte[] publicKeyPrimary = "PUBLIC_KEY_PRIMARY_PLACEHOLDER".getBytes();
   byte[] publicKeySecondary = "PUBLIC_KEY_SECONDARY_PLACEHOLDER".getBytes();
   byte[] errorInvalid = new byte[]{73, 110, 118, 97, 108, 105, 100, 76, 105, 99, 101, 110, 115, 101};
   byte[] errorUrl = new byte[]{85, 114, 108, 80, 111, 114, 116, 69, 114, 114, 111, 114};
   byte[] errorExpired = new byte[]{76, 105, 99, 101, 110, 115, 101, 69, 120, 112, 105, 114, 101, 100};
   byte[] errorSessionLimit = new byte[]{67, 111, 110, 99, 117, 114, 114, 101, 110, 116, 67, 111, 117, 110, 116, 69, 120, 99, 101, 101, 100};
   byte[] errorMapLimit = new byte[]{77, 97, 112, 67, 111, 117, 110, 116, 69, 120, 99, 101, 101, 100};
   byte[] errorMigrationLimit = new byte[]{77, 105, 103, 114, 97, 116, 105, 111, 110, 67, 111, 117, 110, 116, 69, 120, 99, 101, 101, 100};
   byte[] licenseFileSuffix = new byte[]{108, 105, 99, 101, 110, 115, 101};
}
