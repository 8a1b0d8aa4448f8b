/*
 * Holds one license key string read from the license record.
 */
package com.vellelia.yes.mid.document.io;

final class LicenseKey {
   String key;
   private LoadGuard guard;

   LicenseKey(LoadGuard guard) {
      this.guard = guard;
      this.key = "";
   }
}
