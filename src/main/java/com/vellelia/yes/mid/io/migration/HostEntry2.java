/*
 * One host and port pair from a license, compared with the running server's host and port.
 */
package com.vellelia.yes.mid.io.migration;

final class HostEntry2 {
   String host;
   String port;
   private String remark;
   private LicenseChecker2 owner;

   HostEntry2(LicenseChecker2 outer) {
      this.owner = outer;
      this.host = "";
      this.port = "";
      this.remark = "";
   }
}
