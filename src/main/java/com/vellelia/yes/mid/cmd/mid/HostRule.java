/*
 * One host and port pair that a license allows, compared by checkLicense against the request's
 * host.
 */
package com.vellelia.yes.mid.cmd.mid;

final class HostRule {
   String host;
   String port;
   private LicenseChecker owner;

   HostRule(LicenseChecker owner){
      this.owner=owner;
      this.host="";
      this.port="";
   }
}
