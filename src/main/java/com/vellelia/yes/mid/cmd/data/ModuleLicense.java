/*
 * Holds one module's name and session limit from a license and reads them from the stream,
 * followed by an optional list of string values and, for newer formats, extra fields that are
 * skipped.
 */
package com.vellelia.yes.mid.cmd.data;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;

final class ModuleLicense {
   String name;
   int limit;
   private ArrayList<String> values;
   private LicenseVerifier verifier;

   ModuleLicense(LicenseVerifier licenseVerifier) {
      this.verifier = licenseVerifier;
      this.name = "";
      // The limit of 2 is only a default; read replaces it with the value from the stream.
      this.limit = 2;
      this.values = null;
   }

   public final void read(ObjectInputStream inputStream, int version) throws IOException {
      this.name = inputStream.readUTF();
      this.limit = inputStream.readInt();
      // From format 3 a count and that many strings follow; a count of 0 or less leaves values
      // null.
      if (version > 2) {
         int j = inputStream.readInt();
         if (j > 0) {
            this.values = new ArrayList();

            for(int i = 0; i < j; ++i) {
               String value = inputStream.readUTF();
               this.values.add(value);
            }
         }
      }

      // Format 9 adds a string and a boolean that are read only so the next module or field stays
      // aligned.
      if (version > 8) {
         // skipped fields
         inputStream.readUTF();
         inputStream.readBoolean();
      }

   }
}
