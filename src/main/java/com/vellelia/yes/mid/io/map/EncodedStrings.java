/*
 * Builds a fixed set of byte-array constants once, in the constructor, and exposes them as
 * package-private fields for other classes in this package to read. Most arrays are literal byte
 * values. The two key fields instead come from String.getBytes. A reference to the owning
 * BatchPushValue is kept alongside them.
 */
package com.vellelia.yes.mid.io.map;

// Text constants kept as ASCII byte arrays.
final class EncodedStrings {
    /**
     * Every field is package-private and non-final, so any class in the package can read or
     * replace it. Readers get the array itself, not a copy.
     */
    byte[] keyAlgorithm;
    byte[] primaryPublicKey;
    byte[] secondaryPublicKey;
    byte[] invalidLicense;
    byte[] urlPortError;
    byte[] licenseExpired;
    byte[] concurrentCountExceeded;
    byte[] regCountExceeded;
    byte[] mapCountExceeded;
    byte[] migrationCountExceeded;
    byte[] invalidProductSig;
    byte[] noProductLicense;
    byte[] licenseName;
    byte[] countQueryTemplate;
    private BatchPushValue owner;

    /**
     * Each construction allocates fresh arrays, so two instances hold equal but separate arrays.
     */
    EncodedStrings(BatchPushValue owner) {
        this.owner = owner;
        this.keyAlgorithm = new byte[]{82, 83, 65};
        // Unlike the literal arrays, these two use getBytes() with no charset, which encodes with
        // the platform default charset.
        this.primaryPublicKey = "PRIMARY_PUBLIC_KEY_PLACEHOLDER".getBytes();
        this.secondaryPublicKey = "SECONDARY_PUBLIC_KEY_PLACEHOLDER".getBytes();
        this.invalidLicense = new byte[]{73, 110, 118, 97, 108, 105, 100, 76, 105, 99, 101, 110, 115, 101};
        this.urlPortError = new byte[]{85, 114, 108, 80, 111, 114, 116, 69, 114, 114, 111, 114};
        this.licenseExpired = new byte[]{76, 105, 99, 101, 110, 115, 101, 69, 120, 112, 105, 114, 101, 100};
        this.concurrentCountExceeded = new byte[]{67, 111, 110, 99, 117, 114, 114, 101, 110, 116, 67, 111, 117, 110, 116, 69, 120, 99, 101,
                101, 100};
        this.regCountExceeded = new byte[]{82, 101, 103, 67, 111, 117, 110, 116, 69, 120, 99, 101, 101, 100};
        this.mapCountExceeded = new byte[]{77, 97, 112, 67, 111, 117, 110, 116, 69, 120, 99, 101, 101, 100};
        this.migrationCountExceeded = new byte[]{77, 105, 103, 114, 97, 116, 105, 111, 110, 67, 111, 117, 110, 116, 69, 120, 99, 101, 101,
                100};
        this.invalidProductSig = new byte[]{73, 110, 118, 97, 108, 105, 100, 80, 114, 111, 100, 117, 99, 116, 83, 105, 103};
        this.noProductLicense = new byte[]{78, 111, 80, 114, 111, 100, 117, 99, 116, 76, 105, 99, 101, 110, 115, 101};
        this.licenseName = new byte[]{108, 105, 99, 101, 110, 115, 101};
        this.countQueryTemplate = new byte[]{115, 101, 108, 101, 99, 116, 32, 99, 111, 117, 110, 116, 40, 42, 41, 32, 102, 114, 111, 109,
                32, 37, 115, 32, 119, 104, 101, 114, 101, 32, 37, 115, 61, 63};
    }
}
