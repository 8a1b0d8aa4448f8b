package com.vellelia.yes.mid.cmd.data;

/**
 * The byte constants of the SaveData license check (LicenseVerifier), under the names that check
 * reads: the same contents as SaveFormLicenseConstants, which the save-form check uses.
 */
final class EncodedStrings {
   /**
    * This is null for every constructor except the SaveDataCmd one.
    */
   private final SaveDataCmd command;
   byte[] keyAlgorithm;
   byte[] primaryBlob;
   byte[] secondaryBlob;
   byte[] errorMessage;
   byte[] unmatchedHost;
   byte[] expiredMessage;
   byte[] sessionLimitMessage;
   byte[] dataObjectLimitMessage;
   byte[] migrationLimitMessage;
   byte[] keyErrorFormat;
   byte[] unlicensedKeyMessage;
   byte[] licenseFileName;

   EncodedStrings(SaveDataCmd command) {
      this(command, new SaveFormLicenseConstants(null));
   }

   /**
    * The save-form command's check (SaveFormDataCmd) takes the constants of its own holder.
    */
   EncodedStrings(SaveFormLicenseConstants source) {
      this(null, source);
   }

   private EncodedStrings(SaveDataCmd command, SaveFormLicenseConstants source) {
      this.command = command;
      // The arrays are assigned, not copied, so these fields share the same array objects as the
      // source holder.
      this.keyAlgorithm = source.headerBytes;
      this.primaryBlob = source.primaryBlob;
      this.secondaryBlob = source.secondaryBlob;
      this.errorMessage = source.tokenOne;
      this.unmatchedHost = source.tokenTwo;
      this.expiredMessage = source.tokenThree;
      this.sessionLimitMessage = source.tokenFour;
      this.dataObjectLimitMessage = source.tokenFive;
      this.migrationLimitMessage = source.tokenSix;
      this.keyErrorFormat = source.tokenSeven;
      this.unlicensedKeyMessage = source.tokenEight;
      this.licenseFileName = source.tokenNine;
   }

   /**
    * The named query's check takes its constants from DBNamedQueryLicenseConstants.
    */
   EncodedStrings(DBNamedQueryLicenseConstants source) {
      this.command = null;
      this.keyAlgorithm = source.headerBytes;
      this.primaryBlob = source.primaryBlob;
      this.secondaryBlob = source.secondaryBlob;
      this.errorMessage = source.tokenOne;
      this.unmatchedHost = source.tokenTwo;
      this.expiredMessage = source.tokenThree;
      this.sessionLimitMessage = source.tokenFour;
      this.dataObjectLimitMessage = source.tokenFive;
      this.migrationLimitMessage = source.tokenSix;
      this.keyErrorFormat = source.tokenSeven;
      this.unlicensedKeyMessage = source.tokenEight;
      this.licenseFileName = source.tokenNine;
   }

   /**
    * The DBUpdate command's check takes its constants from EncodedData, the DBUpdate holder.
    */
   EncodedStrings(EncodedData data) {
      this.command = null;
      // chunkA to chunkL map, in order, onto the twelve fields.
      this.keyAlgorithm = data.chunkA;
      this.primaryBlob = data.chunkB;
      this.secondaryBlob = data.chunkC;
      this.errorMessage = data.chunkD;
      this.unmatchedHost = data.chunkE;
      this.expiredMessage = data.chunkF;
      this.sessionLimitMessage = data.chunkG;
      this.dataObjectLimitMessage = data.chunkH;
      this.migrationLimitMessage = data.chunkI;
      this.keyErrorFormat = data.chunkJ;
      this.unlicensedKeyMessage = data.chunkK;
      this.licenseFileName = data.chunkL;
   }

   /**
    * The predefined query's check (PreDefinedQueryCmd) gives its constants as LicenseKeys: its
    * algorithm, messages and file name, with the key blobs and the signature messages of the save
    * check.
    */
   EncodedStrings(LicenseKeys keys) {
      // Starts from the save-form values; the key blobs, keyErrorFormat and unlicensedKeyMessage
      // keep them, while every other field is replaced below.
      this((SaveDataCmd) null);
      this.keyAlgorithm = keys.algorithm;
      this.errorMessage = keys.invalidLicenseMessage;
      this.unmatchedHost = keys.urlPortErrorMessage;
      this.expiredMessage = keys.licenseExpiredMessage;
      this.sessionLimitMessage = keys.concurrentCountMessage;
      this.dataObjectLimitMessage = keys.mapCountMessage;
      this.migrationLimitMessage = keys.migrationCountMessage;
      this.licenseFileName = keys.fileName;
   }
}
