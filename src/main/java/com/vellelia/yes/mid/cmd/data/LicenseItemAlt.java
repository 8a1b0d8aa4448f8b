/*
 * One named session allowance read from the license stream, with a name and a maximum session
 * count that defaults to 2.
 */
package com.vellelia.yes.mid.cmd.data;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;

final class LicenseItemAlt {
   String name = "";
   int maxSessions = 2;
   private ArrayList<String> extras = null;

   public final void readFrom(ObjectInputStream stream, int version) throws IOException {
      this.name = stream.readUTF();
      this.maxSessions = stream.readInt();
      int count;
      // Streams of version 3 and above carry a count of extra strings, and a count of zero or less
      // leaves extras null.
      if (version > 2 && (count = stream.readInt()) > 0) {
         this.extras = new ArrayList<>();

         for(int index = 0; index < count; ++index) {
            String extra = stream.readUTF();
            this.extras.add(extra);
         }
      }

   }
}
