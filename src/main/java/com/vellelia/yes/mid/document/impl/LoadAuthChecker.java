/*
 * Takes each byte array from a LicenseConstants built with a null owner and keeps it in a field of
 * its own under a different name, so the license check of the document load reads these fields
 * from its owner's checker.
 */
package com.vellelia.yes.mid.document.impl;

/**
 * The byte constants of the document load's license check (LicenseChecker2), under the names
 * that check reads: the same contents as the delete check's LicenseConstants.
 */
final class LoadAuthChecker {
	private final LoadDataImpl owner;
	byte[] keyAlgorithm;
	byte[] publicKey;
	byte[] prefixedPublicKey;
	byte[] invalidLicenseMessage;
	byte[] invalidHostMessage;
	byte[] expiredMessage;
	byte[] userLimitMessage;
	byte[] dataMapLimitMessage;
	byte[] dataMigrationLimitMessage;
	byte[] invalidSignatureMessage;
	byte[] protectedDataObjectsMessage;
	byte[] licenseFileName;

	LoadAuthChecker(LoadDataImpl owner) {
		this.owner = owner;
		// The arrays are taken by reference, not copied, from this fresh LicenseConstants, which
		// is dropped once the constructor returns.
		LicenseConstants source = new LicenseConstants(null);
		this.keyAlgorithm = source.rsaAlgorithm;
		this.publicKey = source.publicKeyBlob;
		this.prefixedPublicKey = source.publicKeyBlobAlt;
		this.invalidLicenseMessage = source.licenseErrorText;
		this.invalidHostMessage = source.hostErrorText;
		this.expiredMessage = source.expiredErrorText;
		this.userLimitMessage = source.userLimitErrorText;
		this.dataMapLimitMessage = source.dataMapLimitErrorText;
		this.dataMigrationLimitMessage = source.dataMigrationLimitErrorText;
		this.invalidSignatureMessage = source.signatureErrorText;
		this.protectedDataObjectsMessage = source.moduleErrorText;
		this.licenseFileName = source.licenseFileName;
	}
}
