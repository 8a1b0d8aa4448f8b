/*
 * One host and port pair read from the license host list.
 */
package com.vellelia.yes.mid.cmd.data;

final class LicenseHostAlt {
   String host = "";
   String port = "";

   LicenseHostAlt() {
   }
}
