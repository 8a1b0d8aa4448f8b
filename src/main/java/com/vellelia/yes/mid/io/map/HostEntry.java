/*
 * One allowed host and port pair from a license, compared against the server's configured address.
 */
package com.vellelia.yes.mid.io.map;

final class HostEntry {
   String host;
   String port;
   private String remark;
   private LicenseChecker2 owner;

   HostEntry(LicenseChecker2 owner) {
      this.owner = owner;
      this.host = "";
      this.port = "";
      this.remark = "";
   }
}
