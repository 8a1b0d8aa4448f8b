/*
 * Holds the constant byte arrays the license code works with: an algorithm name, a primary and a
 * backup public key, eight message codes and a suffix. The constructor fills all of them, and none
 * is read or changed in this class.
 */
package com.vellelia.yes.mid.service.data;

import java.nio.charset.StandardCharsets;

final class LicenseKeys {
	
	/**
	 * Stored from the constructor but not used by this class.
	 */
	private DBQueryService queryService;
	
	byte[] algorithmName;
	byte[] publicKey;
	/**
	 * Second key, set the same way as publicKey.
	 */
	byte[] publicKeyBackup;
	
	/**
	 * Each message code is kept as raw byte values, not as a String.
	 */
	byte[] errorMessageOne;
	byte[] errorMessageTwo;
	byte[] errorMessageThree;
	byte[] errorMessageFour;
	byte[] errorMessageFive;
	byte[] errorMessageSix;
	byte[] errorMessageSeven;
	byte[] errorMessageEight;

	byte[] licenseSuffix;
	
	LicenseKeys(DBQueryService queryService) {
		this.queryService = queryService;
		
		this.algorithmName = new byte[] {82, 83, 65};

		// Encoded as US-ASCII, so any character outside ASCII would become a question mark byte.
		this.publicKey = "PUBLIC_KEY_PLACEHOLDER".getBytes(StandardCharsets.US_ASCII);

		this.publicKeyBackup = "PUBLIC_KEY_BACKUP_PLACEHOLDER".getBytes(StandardCharsets.US_ASCII);

		this.errorMessageOne = new byte[] {73, 110, 118, 97, 108, 105, 100, 76, 105, 99, 101, 110, 115, 101}; // InvalidLicense
		this.errorMessageTwo = new byte[] {85, 114, 108, 80, 111, 114, 116, 69, 114, 114, 111, 114}; // UrlPortError
		this.errorMessageThree = new byte[] {76, 105, 99, 101, 110, 115, 101, 69, 120, 112, 105, 114, 101, 100}; // LicenseExpired
		this.errorMessageFour = new byte[] {67, 111, 110, 99, 117, 114, 114, 101, 110, 116, 67, 111, 117, 110, 116, 69,
				120, 99, 101, 101, 100}; // ConcurrentCountExceed
		this.errorMessageFive = new byte[] {77, 97, 112, 67, 111, 117, 110, 116, 69, 120, 99, 101, 101, 100}; // MapCountExceed
		this.errorMessageSix = new byte[] {77, 105, 103, 114, 97, 116, 105, 111, 110, 67, 111, 117, 110, 116, 69, 120,
				99, 101, 101, 100}; // MigrationCountExceed
		this.errorMessageSeven = new byte[] {73, 110, 118, 97, 108, 105, 100, 80, 114, 111, 100, 117, 99, 116, 83, 105,
				103}; // InvalidProductSig
		this.errorMessageEight = new byte[] {78, 111, 80, 114, 111, 100, 117, 99, 116, 76, 105, 99, 101, 110, 115, 101}; // NoProductLicense
	
		this.licenseSuffix = new byte[] {108, 105, 99, 101, 110, 115, 101};
	}
}
