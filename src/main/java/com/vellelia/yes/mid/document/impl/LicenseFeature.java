/*
 * Reads one feature entry whose layout depends on a version passed in by the caller: a name and an
 * int always, a string list only above version 2, and above version 8 two trailing fields that are
 * read and discarded.
 */
package com.vellelia.yes.mid.document.impl;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;

final class LicenseFeature {
   String name;
   int schemaVersion;
   private ArrayList<String> values;
   private LicenseChecker context;

   LicenseFeature(LicenseChecker context) {
      this.context = context;
      this.name = "";
      this.schemaVersion = 2;
      this.values = null;
   }

   public final void read(ObjectInputStream stream,int version) throws IOException {
      this.name = stream.readUTF();
      this.schemaVersion = stream.readInt();
      if (version > 2) {
         int count;
         // values stays null for a zero or negative count, and also for version 2 or below.
         if ((count = stream.readInt()) > 0) {
            this.values = new ArrayList<String>();

            for (int i = 0; i < count; i++) {
               String value = stream.readUTF();
               this.values.add(value);
            }
         }
      }

      if (version > 8) {
         // skip fields of newer versions
         stream.readUTF();
         stream.readBoolean();
      }

   }
}
