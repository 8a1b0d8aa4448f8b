/*
 * Reads one licensed module: its name, a user limit and, for newer versions, a feature list, using
 * the version passed in by the enclosing license reader.
 */
package com.vellelia.yes.mid.document.io;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;

final class LicenseModule {
   String name;
   int userLimit;
   private ArrayList<String> features;
   private LicenseChecker checker;

   LicenseModule(LicenseChecker checker) {
      this.checker = checker;
      this.name = "";
      this.userLimit = 2;
      this.features = null;
   }

   public final void read(ObjectInputStream inputStream, int version) throws IOException {
      this.name = inputStream.readUTF();
      this.userLimit = inputStream.readInt();
      int count;
      // Short-circuit evaluation means the feature count is read only above version 2; a zero
      // count leaves features null.
      if (version > 2 && (count = inputStream.readInt()) > 0) {
         this.features = new ArrayList<>();

         for (int i = 0; i < count; ++i) {
            String feature = inputStream.readUTF();
            this.features.add(feature);
         }
      }

      if (version > 8) {
         // A string and a boolean are read and discarded above version 8 so the next module starts
         // at the right position.
         inputStream.readUTF();
         inputStream.readBoolean();
      }

   }
}
