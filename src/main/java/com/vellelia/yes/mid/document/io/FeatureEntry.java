/*
 * Reads one feature record from an object stream; which fields the stream holds depends on the
 * version passed by the caller.
 */
package com.vellelia.yes.mid.document.io;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;

final class FeatureEntry {
   private LicenseChecker checker;
   String name;
   int mode;
   private ArrayList<String> values;

   FeatureEntry(LicenseChecker checker) {
      this.checker = checker;
      this.name = "";
      // Mode stays 2 until read overwrites it.
      this.mode = 2;
      this.values = null;
   }

   /**
    * Reads must follow the writer's order. When version is above 2, a count comes next. When
    * version is above 8, a trailing string and boolean are also read. If the count is zero or
    * less, values stays null.
    */
   public final void read(ObjectInputStream stream, int version) throws IOException {
      this.name = stream.readUTF();
      this.mode = stream.readInt();
      int count;
      if (version > 2 && (count = stream.readInt()) > 0) {
         this.values = new ArrayList<>();

         for (int index = 0; index < count; index++) {
            String value = stream.readUTF();
            this.values.add(value);
         }
      }

      if (version > 8) {
         // values not kept
         stream.readUTF();
         stream.readBoolean();
      }
   }
}
