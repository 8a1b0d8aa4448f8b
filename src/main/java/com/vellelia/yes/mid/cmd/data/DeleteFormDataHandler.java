package com.vellelia.yes.mid.cmd.data;

/**
 * The byte constants of the DeleteFormData license check (LicenseChecker3), under the names that
 * check reads: the same contents as SaveFormLicenseConstants, which the save-form check uses.
 */
final class DeleteFormDataHandler {
   private final DeleteFormDataCmd command;
   byte[] keyAlgorithm;
   byte[] publicKeyPem;
   byte[] publicKeyPemAlt;
   byte[] loadError;
   byte[] hostMismatch;
   byte[] expired;
   byte[] userLimit;
   byte[] dataMapLimit;
   byte[] migrationLimit;
   byte[] signatureError;
   byte[] exemptionError;
   byte[] signatureFile;

   DeleteFormDataHandler(DeleteFormDataCmd command) {
      this.command = command;
      // A null command is passed because the holder is used only for its byte fields.
      SaveFormLicenseConstants source = new SaveFormLicenseConstants(null);
      // The arrays are assigned, not copied, so this handler shares the same array objects as the
      // source.
      this.keyAlgorithm = source.headerBytes;
      this.publicKeyPem = source.primaryBlob;
      this.publicKeyPemAlt = source.secondaryBlob;
      this.loadError = source.tokenOne;
      this.hostMismatch = source.tokenTwo;
      this.expired = source.tokenThree;
      this.userLimit = source.tokenFour;
      this.dataMapLimit = source.tokenFive;
      this.migrationLimit = source.tokenSix;
      this.signatureError = source.tokenSeven;
      this.exemptionError = source.tokenEight;
      this.signatureFile = source.tokenNine;
   }
}
