/*
 * Holds the byte arrays one licence check reads, filled from either of two sources. One
 * constructor copies them field by field from a LicenseKeys it builds itself. The other maps the
 * numbered fields of an EncodedConstants, in order, onto the named ones. The fields are
 * package-private and refer to the same array objects as their source.
 */
package com.vellelia.yes.mid.service.data;

/**
 * The byte constants of the DBUpdate license check (LicenseChecker2): the same names and contents
 * as the DBQuery check's LicenseKeys.
 */
final class EncodedStrings {
	/**
	 * Set only by the DBUpdateService constructor; it stays null when the values come from
	 * EncodedConstants.
	 */
	private final DBUpdateService updateService;
	byte[] algorithmName;
	byte[] publicKey;
	byte[] publicKeyBackup;
	byte[] errorMessageOne;
	byte[] errorMessageTwo;
	byte[] errorMessageThree;
	byte[] errorMessageFour;
	byte[] errorMessageFive;
	byte[] errorMessageSix;
	byte[] errorMessageSeven;
	byte[] errorMessageEight;
	byte[] licenseSuffix;

	EncodedStrings(DBUpdateService updateService) {
		this.updateService = updateService;
		// A new LicenseKeys is built on each construction, and its arrays are taken by reference,
		// as they are.
		LicenseKeys source = new LicenseKeys(null);
		this.algorithmName = source.algorithmName;
		this.publicKey = source.publicKey;
		this.publicKeyBackup = source.publicKeyBackup;
		this.errorMessageOne = source.errorMessageOne;
		this.errorMessageTwo = source.errorMessageTwo;
		this.errorMessageThree = source.errorMessageThree;
		this.errorMessageFour = source.errorMessageFour;
		this.errorMessageFive = source.errorMessageFive;
		this.errorMessageSix = source.errorMessageSix;
		this.errorMessageSeven = source.errorMessageSeven;
		this.errorMessageEight = source.errorMessageEight;
		this.licenseSuffix = source.licenseSuffix;
	}

	/**
	 * The migration service's check takes its constants from EncodedConstants, its own holder.
	 */
	EncodedStrings(EncodedConstants source) {
		this.updateService = null;
		// encodedData1 to encodedData12 map in order onto the twelve fields from algorithmName to
		// licenseSuffix, so reordering either side changes what each field holds.
		this.algorithmName = source.encodedData1;
		this.publicKey = source.encodedData2;
		this.publicKeyBackup = source.encodedData3;
		this.errorMessageOne = source.encodedData4;
		this.errorMessageTwo = source.encodedData5;
		this.errorMessageThree = source.encodedData6;
		this.errorMessageFour = source.encodedData7;
		this.errorMessageFive = source.encodedData8;
		this.errorMessageSix = source.encodedData9;
		this.errorMessageSeven = source.encodedData10;
		this.errorMessageEight = source.encodedData11;
		this.licenseSuffix = source.encodedData12;
	}
}
