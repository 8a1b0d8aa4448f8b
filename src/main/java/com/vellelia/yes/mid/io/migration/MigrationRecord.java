/*
 * Holds one migration entry read from an object stream, whose field set grows with the format
 * version passed to read.
 */
package com.vellelia.yes.mid.io.migration;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;

final class MigrationRecord {
   int level;
   private ArrayList<String> aliases;
   private String description;
   boolean enabled;
   private int pageStart;
   private int pageEnd;
   String name;
   private LicenseChecker owner;

   MigrationRecord(LicenseChecker owner) {
      this.owner = owner;
      this.name = "";
      this.level = 2;
      this.aliases = null;
      this.description = "";
      this.enabled = false;
      // Fields the stream version does not cover keep these defaults. For example, the page range
      // stays at -1 below version 10.
      this.pageStart = -1;
      this.pageEnd = -1;
   }

   // Later format versions append further fields to the stream
   public final void read(ObjectInputStream stream, int version) throws IOException {
      this.name = stream.readUTF();
      this.level = stream.readInt();
      int count;
      // The alias count exists only above version 2, and a count of zero or less leaves aliases
      // null rather than empty.
      if(version > 2 && (count = stream.readInt()) > 0) {
         this.aliases = new ArrayList<>();

         for(int index = 0; index < count; ++index) {
            String alias = stream.readUTF();
            this.aliases.add(alias);
         }
      }

      // Reads must follow the writer's order exactly, with version 9 fields coming after the
      // aliases and the version 10 page range last.
      if(version > 8) {
         this.description = stream.readUTF();
         this.enabled = stream.readBoolean();
      }

      if(version >= 10) {
         this.pageStart = stream.readInt();
         this.pageEnd = stream.readInt();
      }

   }
}
