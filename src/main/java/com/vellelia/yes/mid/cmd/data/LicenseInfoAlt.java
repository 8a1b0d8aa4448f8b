/*
 * Holds the decrypted license fields, using LicenseItemAlt and LicenseHostAlt entries, and fills
 * them from an ObjectInputStream in a fixed order where the leading version number decides which
 * trailing sections are read. A caller creates one instance, calls readFrom once, then reads the
 * fields and finds items by name.
 */
package com.vellelia.yes.mid.cmd.data;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

final class LicenseInfoAlt {
   int version = 5;
   boolean neverExpires = false;
   Date expireDate = null;
   String host = "";
   String port = "";
   private ArrayList<LicenseItemAlt> items = null;
   ArrayList<LicenseHostAlt> hosts = null;
   int sessionCheckMode = 0;
   String sessionKey = "";
   String sessionLimit = "";
   /**
    * -1 means no limit, and it stays -1 unless the version is above 4; migrationCountLimit follows
    * the same rule.
    */
   int mapCountLimit = -1;
   int migrationCountLimit = -1;

   LicenseInfoAlt(LicenseChecker checker) {
   }

   /**
    * Returns the first item whose name matches exactly (case-sensitive), or null. readFrom must
    * have read at least one item first, because items stays null otherwise.
    */
   public final LicenseItemAlt findItem(String name) {
      LicenseItemAlt found = null;
      int size = this.items.size();

      for(int index = 0; index < size; ++index) {
         LicenseItemAlt item;
         if (name.equals((item = this.items.get(index)).name)) {
            found = item;
            break;
         }
      }

      return found;
   }

   public final void readFrom(ObjectInputStream stream) throws IOException {
      this.version = stream.readInt();
      // Read only to advance the stream and then dropped; the read order must match the writer
      // field for field.
      stream.readBoolean();
      stream.readUTF();
      stream.readUTF();
      this.neverExpires = stream.readBoolean();
      String dateText;
      if ((dateText = stream.readUTF()) != null && !dateText.isEmpty()) {
         SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

         try {
            // A date that fails to parse leaves expireDate unchanged, which is null on a new
            // object.
            this.expireDate = format.parse(dateText);
         } catch (ParseException e) {
         }
      } else {
         this.expireDate = null;
      }

      this.host = stream.readUTF();
      this.port = stream.readUTF();
      int count = stream.readInt();

      int index;
      LicenseItemAlt item;
      for(index = 0; index < count; ++index) {
         (item = new LicenseItemAlt()).readFrom(stream, this.version);
         if (this.items == null) {
            this.items = new ArrayList<>();
         }

         this.items.add(item);
      }

      // Sections build on each other: version 2 adds host pairs, 4 adds the session settings after
      // three skipped strings, and 5 adds the map and migration limits. For example, a version 4
      // stream has no count limits, so both stay -1.
      if (this.version > 1) {
         count = stream.readInt();

         for(index = 0; index < count; ++index) {
            LicenseHostAlt hostEntry = new LicenseHostAlt();
            hostEntry.host = stream.readUTF();
            hostEntry.port = stream.readUTF();
            if (this.hosts == null) {
               this.hosts = new ArrayList<>();
            }

            this.hosts.add(hostEntry);
         }
      }

      if (this.version > 3) {
         stream.readUTF();
         stream.readUTF();
         stream.readUTF();
         this.sessionCheckMode = stream.readInt();
         this.sessionKey = stream.readUTF();
         this.sessionLimit = stream.readUTF();
      }

      if (this.version > 4) {
         this.mapCountLimit = stream.readInt();
         this.migrationCountLimit = stream.readInt();
      }

   }
}
