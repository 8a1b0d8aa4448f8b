/*
 * Describes one table entry read from an ObjectInputStream: a name, a format version, optional
 * extra names, a tag, an enabled flag and start and end offsets. The constructor sets the
 * defaults, and read overwrites only the fields that the given stream version carries.
 */
package com.vellelia.yes.mid.io.migration;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;

final class MigrationTableEntry {
   String name;
   int formatVersion;
   private ArrayList<String> extraNames;
   private String tag;
   boolean enabled;
   private int startOffset;
   private int endOffset;
   private LicenseChecker2 owner;

   MigrationTableEntry(LicenseChecker2 owner) {
      this.owner = owner;
      this.name = "";
      this.formatVersion = 2;
      this.extraNames = null;
      this.tag = "";
      this.enabled = false;
      this.startOffset = -1;
      this.endOffset = -1;
   }

   // Fields added in later stream versions are only read when the version has them
   public final void read(ObjectInputStream stream, int version) throws IOException {
      // Reads must follow the writer's exact order. For example, version 9 reads the name,
      // formatVersion, a count with its names, the tag and enabled, and leaves both offsets at -1.
      this.name = stream.readUTF();
      this.formatVersion = stream.readInt();
      int count;
      if (version > 2) {
         // A count of zero or less reads no names and leaves extraNames null.
         if ((count = stream.readInt()) > 0) {
            this.extraNames = new ArrayList();

            for(int index = 0; index < count; ++index) {
               String value = stream.readUTF();
               this.extraNames.add(value);
            }
         }
      }

      if (version > 8) {
         this.tag = stream.readUTF();
         this.enabled = stream.readBoolean();
      }

      if (version >= 10) {
         this.startOffset = stream.readInt();
         this.endOffset = stream.readInt();
      }

   }
}
