/*
 * Reads one named feature entry from an object stream: a name, an integer level and, in later
 * format versions, a list of string values, followed by trailing fields that are read and
 * discarded.
 */
package com.vellelia.yes.mid.document.io;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;

final class LicenseFeature {
   String name;
   int level;
   private ArrayList<String> values;
   private LoadGuard guard;

   LicenseFeature(LoadGuard guard) {
      this.guard = guard;
      this.name = "";
      this.level = 2;
      this.values = null;
   }

   /**
    * The caller passes the enclosing record's format version. Up to version 2 only the name and
    * level are read. From version 3 a count and that many strings follow. From version 9 a string
    * and a boolean come after them.
    */
   public final void read(ObjectInputStream stream, int version) throws IOException {
      this.name = stream.readUTF();
      this.level = stream.readInt();
      if(version > 2) {
         int count = stream.readInt();
         // When the count is zero or negative, values stays null rather than becoming an empty
         // list.
         if(count > 0) {
            this.values = new ArrayList<>();

            for(int index = 0; index < count; ++index) {
               String value = stream.readUTF();
               this.values.add(value);
            }
         }
      }

      // These reads keep the stream position in step with the writer, so the next entry begins at
      // the right byte.
      if(version > 8) {
         // values are read but not kept
         stream.readUTF();
         stream.readBoolean();
      }

   }
}
