/*
 * Holds the fields of a decrypted license and fills them from an object stream in a fixed order.
 * The layout depends on the format version read first. Fields the stream doesn't carry keep the
 * constructor's defaults, such as -1 for the data map and migration limits and false for mobile
 * permission and key items. LicenseChecker2 creates it, calls read once, then uses its package
 * fields and the getModule and getKeyItem lookups.
 */
package com.vellelia.yes.mid.io.migration;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

final class LicenseData2 {
   int version;
   boolean hasVersionLimit;
   String minVersion;
   private boolean trial;
   private String product;
   private String serialNumber;
   boolean noExpiry;
   Date expiryDate;
   String host;
   String ports;
   private ArrayList<MigrationTableEntry> modules;
   ArrayList<HostEntry2> hostEntries;
   private String company;
   private String contact;
   private String desc;
   int hostMatchMode;
   private String licensee;
   private String licenseKey;
   int maxDataMaps;
   int maxDataMigrations;
   boolean mobileAllowed;
   boolean hasKeyItems;
   ArrayList<MigrationAliasInfo> keyItems;
   ArrayList<MigrationKeyInfo> exemptKeys;
   private boolean strictMode;
   private String extra;
   private LicenseChecker2 owner;

   LicenseData2(LicenseChecker2 outer) {
      this.owner = outer;
      // Replaced by the first int read from the stream; this value matters only if read is never
      // called.
      this.version = 7;
      this.hasVersionLimit = false;
      this.minVersion = "";
      this.trial = false;
      this.product = "";
      this.serialNumber = "";
      this.noExpiry = false;
      this.expiryDate = null;
      this.host = "";
      this.ports = "";
      this.modules = null;
      this.hostEntries = null;
      this.company = "";
      this.contact = "";
      this.desc = "";
      this.hostMatchMode = 0;
      this.licensee = "";
      this.licenseKey = "";
      // -1 disables the count limits in LicenseChecker2; formats of 5 and above overwrite it.
      this.maxDataMaps = -1;
      this.maxDataMigrations = -1;
      this.mobileAllowed = false;
      this.hasKeyItems = false;
      this.keyItems = null;
      this.exemptKeys = null;
      this.strictMode = false;
      this.extra = "";
   }

   /**
    * Returns the first module whose name matches exactly, or null. modules stays null until read
    * adds one, so the stream must have listed at least one module.
    */
   public final MigrationTableEntry getModule(String name) {
      MigrationTableEntry err = null;
      int len = this.modules.size();

      for(int i = 0; i < len; ++i) {
         MigrationTableEntry entry = (MigrationTableEntry)this.modules.get(i);
         if(name.equals(entry.name)) {
            err = entry;
            break;
         }
      }

      return err;
   }

   /**
    * idx must be below keyItems.size(), and keyItems is null unless the stream carried key items.
    */
   public final MigrationAliasInfo getKeyItem(int idx) {
      return (MigrationAliasInfo)this.keyItems.get(idx);
   }

   /**
    * Each block is read only for the format versions that carry it, so this order must match the
    * writer exactly. For example, a format 9 stream carries every block, while format 5 stops
    * after the two count limits.
    */
   public final void read(ObjectInputStream ois) throws IOException {
      this.version = ois.readInt();
      // Only formats above 8 carry the version limit, placed right after the version number.
      if(this.version > 8) {
         this.hasVersionLimit = ois.readBoolean();
         this.minVersion = ois.readUTF();
      }

      this.trial = ois.readBoolean();
      this.product = ois.readUTF();
      this.serialNumber = ois.readUTF();
      this.noExpiry = ois.readBoolean();
      String dateStr;
      // readUTF does not return null. An empty string means no date, and an unparsable one also
      // leaves expiryDate null because the parse error is ignored.
      if((dateStr = ois.readUTF()) != null && !dateStr.isEmpty()) {
         SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

         try {
            this.expiryDate = sdf.parse(dateStr);
         } catch (ParseException e) {
            ;
         }
      } else {
         this.expiryDate = null;
      }

      this.host = ois.readUTF();
      this.ports = ois.readUTF();
      // Each module reads its own fields through MigrationTableEntry.read, which is given the
      // format version so it can follow the same layout rules.
      int size = ois.readInt();

      for(int i = 0; i < size; ++i) {
         MigrationTableEntry entry = new MigrationTableEntry(this.owner);
         entry.read(ois, this.version);
         MigrationTableEntry modules = entry;
         if(this.modules == null) {
            this.modules = new ArrayList();
         }

         this.modules.add(modules);
      }

      // Formats above 1 add the host entry list, each entry a host then a port, followed by a
      // remark in formats above 8.
      if(this.version > 1) {
         size = ois.readInt();

         for(int i = 0; i < size; ++i) {
            HostEntry2 hostEntry2 = new HostEntry2(this.owner);
            hostEntry2.host = ois.readUTF();
            hostEntry2.port = ois.readUTF();
            if(this.version > 8) {
               // The remark is read but not kept
               ois.readUTF();
            }

            HostEntry2 hostEntries = hostEntry2;
            if(this.hostEntries == null) {
               this.hostEntries = new ArrayList();
            }

            this.hostEntries.add(hostEntries);
         }
      }

      if(this.version > 3) {
         this.company = ois.readUTF();
         this.contact = ois.readUTF();
         this.desc = ois.readUTF();
         // hostMatchMode keeps its default of 0 below format 4, which selects pattern or
         // host-and-port matching in LicenseChecker2.
         this.hostMatchMode = ois.readInt();
         this.licensee = ois.readUTF();
         this.licenseKey = ois.readUTF();
      }

      if(this.version > 4) {
         this.maxDataMaps = ois.readInt();
         this.maxDataMigrations = ois.readInt();
      }

      if(this.version > 5) {
         this.mobileAllowed = ois.readBoolean();
      }

      if(this.version > 6) {
         this.hasKeyItems = ois.readBoolean();
         // Key item count and pairs, then the exempt key count and keys, are present only when
         // hasKeyItems is true.
         if(this.hasKeyItems) {
            int count = ois.readInt();

            for(int j = 0; j < count; ++j) {
               MigrationAliasInfo keyItem = new MigrationAliasInfo(this.owner);
               keyItem.key = ois.readUTF();
               keyItem.alias = ois.readUTF();
               MigrationAliasInfo item = keyItem;
               if(this.keyItems == null) {
                  this.keyItems = new ArrayList();
               }

               this.keyItems.add(item);
            }

            // A count of zero leaves exemptKeys null, which LicenseChecker2 treats as no
            // exemptions.
            count = ois.readInt();

            for(int j = 0; j < count; ++j) {
               MigrationKeyInfo key = new MigrationKeyInfo(this.owner);
               key.key = ois.readUTF();
               MigrationKeyInfo keyInfo = key;
               if(this.exemptKeys == null) {
                  this.exemptKeys = new ArrayList();
               }

               this.exemptKeys.add(keyInfo);
            }
         }
      }

      // The last block, present only for formats above 7; nothing in the stream is read after it.
      if(this.version > 7) {
         this.strictMode = ois.readBoolean();
         this.extra = ois.readUTF();
      }

   }
}
