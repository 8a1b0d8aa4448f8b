/*
 * Builds, in one constructor, the byte arrays a license check draws on: an algorithm name, a
 * public key kept in two parts, a set of message texts, a keyword and a query template. The
 * constructor sets every field, so none is null right after construction.
 */
package com.vellelia.yes.mid.io.map;

import java.nio.charset.StandardCharsets;

final class KeyConfig {
    byte[] algorithmName;
    byte[] publicKeyPartA;
    byte[] publicKeyPartB;
    byte[] messageInvalidLicense;
    byte[] messageUrlPortError;
    byte[] messageLicenseExpired;
    byte[] messageConcurrentExceed;
    byte[] messageRegExceed;
    byte[] messageMapExceed;
    byte[] messageMigrationExceed;
    byte[] messageInvalidProductSig;
    byte[] messageNoProductLicense;
    byte[] licenseKeyword;
    byte[] countQueryTemplate;
    private BatchPushValue batchPushValue;

    /**
     * The given value is stored by reference, while every byte array below is created fresh for
     * each instance.
     */
    KeyConfig(BatchPushValue value) {
        this.batchPushValue = value;
        this.algorithmName = new byte[]{82, 83, 65};
        // US-ASCII gives one byte per character, and any character outside that range would be
        // encoded as a replacement byte.
        this.publicKeyPartA = "PUBLIC_KEY_A_PLACEHOLDER".getBytes(StandardCharsets.US_ASCII);
        this.publicKeyPartB = "PUBLIC_KEY_B_PLACEHOLDER".getBytes(StandardCharsets.US_ASCII);
        // Message texts are kept as raw bytes rather than strings, so a reader must decode them
        // with a charset before showing them.
        this.messageInvalidLicense = new byte[]{73, 110, 118, 97, 108, 105, 100, 76, 105, 99, 101, 110, 115, 101};
        this.messageUrlPortError = new byte[]{85, 114, 108, 80, 111, 114, 116, 69, 114, 114, 111, 114};
        this.messageLicenseExpired = new byte[]{76, 105, 99, 101, 110, 115, 101, 69, 120, 112, 105, 114, 101, 100};
        this.messageConcurrentExceed = new byte[]{67, 111, 110, 99, 117, 114, 114, 101, 110, 116, 67, 111, 117, 110,
                116, 69, 120, 99, 101, 101, 100};
        this.messageRegExceed = new byte[]{82, 101, 103, 67, 111, 117, 110, 116, 69, 120, 99, 101, 101, 100};
        this.messageMapExceed = new byte[]{77, 97, 112, 67, 111, 117, 110, 116, 69, 120, 99, 101, 101, 100};
        this.messageMigrationExceed = new byte[]{77, 105, 103, 114, 97, 116, 105, 111, 110, 67, 111, 117, 110, 116,
                69, 120, 99, 101, 101, 100};
        this.messageInvalidProductSig = new byte[]{73, 110, 118, 97, 108, 105, 100, 80, 114, 111, 100, 117, 99, 116,
                83, 105, 103};
        this.messageNoProductLicense = new byte[]{78, 111, 80, 114, 111, 100, 117, 99, 116, 76, 105, 99, 101, 110,
                115, 101};
        this.licenseKeyword = new byte[]{108, 105, 99, 101, 110, 115, 101};
        this.countQueryTemplate = new byte[]{115, 101, 108, 101, 99, 116, 32, 99, 111, 117, 110, 116, 40, 42, 41, 32,
                102, 114, 111, 109, 32, 37, 115, 32, 119, 104, 101, 114, 101, 32, 37, 115, 61, 63};
    }
}
