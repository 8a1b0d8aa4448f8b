/*
 * One host and port pair allowed by a version 2+ license.
 */
package com.vellelia.yes.mid.cmd.data;

final class LicenseHost {
   String host = "";
   String port = "";

   LicenseHost() {
   }
}
