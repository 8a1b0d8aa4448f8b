package com.vellelia.yes.mid.cmd.data;

/**
 * The byte constants of the DBQuery license check (LicenseChecker2), under the names that check
 * reads: the same contents as SaveFormLicenseConstants, which the save-form check uses.
 */
final class LicenseTexts {
   private final DBQueryCmd command;
   byte[] keyAlgorithm;
   byte[] publicKey;
   byte[] prefixedPublicKey;
   byte[] licenseInvalid;
   byte[] hostNotAllowed;
   byte[] licenseExpired;
   byte[] sessionLimitExceeded;
   byte[] dataMapLimitExceeded;
   byte[] migrationLimitExceeded;
   byte[] signatureInvalid;
   byte[] unlicensedObjects;
   byte[] licenseFile;

   LicenseTexts(DBQueryCmd command) {
      this.command = command;
      // The source is only a carrier: each array is taken by reference, not copied, and the source
      // object is then dropped. Each field here maps one named source field, so keep the pairs in
      // step when either class changes.
      SaveFormLicenseConstants source = new SaveFormLicenseConstants(null);
      this.keyAlgorithm = source.headerBytes;
      this.publicKey = source.primaryBlob;
      this.prefixedPublicKey = source.secondaryBlob;
      this.licenseInvalid = source.tokenOne;
      this.hostNotAllowed = source.tokenTwo;
      this.licenseExpired = source.tokenThree;
      this.sessionLimitExceeded = source.tokenFour;
      this.dataMapLimitExceeded = source.tokenFive;
      this.migrationLimitExceeded = source.tokenSix;
      this.signatureInvalid = source.tokenSeven;
      this.unlicensedObjects = source.tokenEight;
      this.licenseFile = source.tokenNine;
   }
}
