/*
 * Holds one module entry read from an object stream by read, where the stream's format version
 * decides which optional fields are present; fields the version leaves out keep the constructor
 * defaults.
 */
package com.vellelia.yes.mid.io.map;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;

final class LicenseModuleInfo {
   String name;
   int limit;
   private ArrayList<String> tags;
   private String description;
   boolean countRegistered;
   private int startOffset;
   private int endOffset;
   private LicenseVerifier owner;

   LicenseModuleInfo(LicenseVerifier owner) {
      this.owner = owner;
      this.name = "";
      this.limit = 2;
      this.tags = null;
      this.description = "";
      this.countRegistered = false;
      this.startOffset = -1;
      this.endOffset = -1;
   }

   /**
    * Reads fields in the exact order they were written, so the version must match the writer's:
    * version 2 yields only name and limit, 9 adds the tag list, description and flag, and 10 or
    * higher also adds both offsets.
    */
   public final void read(ObjectInputStream stream, int formatVersion) throws IOException {
      this.name = stream.readUTF();
      this.limit = stream.readInt();
      int count;
      // The tag count is consumed only for versions above 2, and a count of zero or less leaves
      // tags null rather than an empty list.
      if (formatVersion > 2 && (count = stream.readInt()) > 0) {
         this.tags = new ArrayList<>();

         for(int i = 0; i < count; ++i) {
            String tag = stream.readUTF();
            this.tags.add(tag);
         }
      }

      if (formatVersion > 8) {
         this.description = stream.readUTF();
         this.countRegistered = stream.readBoolean();
      }

      if (formatVersion >= 10) {
         this.startOffset = stream.readInt();
         this.endOffset = stream.readInt();
      }

   }
}
