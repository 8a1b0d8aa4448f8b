/*
 * Holds one licensed host and port pair that checkLicense matches the running server against.
 */
package com.vellelia.yes.mid.io.migration.period;

final class HostRule {
   String host = "";
   String port = "";;
   private String note = "";
   private LicenseVerifier owner;
   
   HostRule(LicenseVerifier owner) {
      super();
      this.owner = owner;
   }
}
