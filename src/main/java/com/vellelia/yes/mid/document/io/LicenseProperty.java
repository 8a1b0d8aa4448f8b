/*
 * Holds one key and value string pair read from the license record.
 */
package com.vellelia.yes.mid.document.io;

final class LicenseProperty {
   String key;
   String value;
   private LoadGuard guard;

   LicenseProperty(LoadGuard guard) {
      this.guard = guard;
      this.key = "";
      this.value = "";
   }
}
