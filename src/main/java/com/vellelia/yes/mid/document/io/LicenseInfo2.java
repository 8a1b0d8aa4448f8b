/*
 * Parses a versioned license record from an ObjectInputStream into one object, whose fields
 * callers then read directly. read takes the version first, and each later block is read only when
 * the version is high enough. The stream must therefore be consumed in exactly this order, and any
 * mismatch shifts every later field. The feature, host, key-value and key lists are created only
 * when their first entry is read, so they stay null when a count is zero or a block is absent.
 */
package com.vellelia.yes.mid.document.io;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

final class LicenseInfo2 {
   private LicenseChecker checker;
   int version;
   boolean headFlag;
   String headText;
   private boolean licenseFlag;
   private String licenseCode;
   private String customName;
   boolean neverExpired;
   Date expiredDate;
   String host;
   String name;
   private ArrayList<FeatureEntry> features;
   ArrayList<HostEntry> hosts;
   private String productCode;
   private String productName;
   private String desc;
   int authType;
   private String authHost;
   private String authParam;
   int concurrentLimit;
   int mapLimit;
   boolean strictMode;
   boolean hasEntries;
   ArrayList<KeyValueEntry> keyValues;
   ArrayList<KeyEntry> keys;
   private boolean extraEnabled;
   private String extraValue;

   LicenseInfo2(LicenseChecker checker) {
      this.checker = checker;
      // Version 7 is only the value before read; read replaces it with the version from the
      // stream.
      this.version = 7;
      this.headFlag = false;
      this.headText = "";
      this.licenseFlag = false;
      this.licenseCode = "";
      this.customName = "";
      this.neverExpired = false;
      this.expiredDate = null;
      this.host = "";
      this.name = "";
      this.features = null;
      this.hosts = null;
      this.productCode = "";
      this.productName = "";
      this.desc = "";
      this.authType = 0;
      this.authHost = "";
      this.authParam = "";
      // Both limits stay at -1 when the stream version is 4 or lower, since those fields are read
      // only above 4.
      this.concurrentLimit = -1;
      this.mapLimit = -1;
      this.strictMode = false;
      this.hasEntries = false;
      this.keyValues = null;
      this.keys = null;
      this.extraEnabled = false;
      this.extraValue = "";
   }

   /**
    * Scans in stream order and returns the first feature whose name equals featureName exactly.
    * Returns null when no features were read or none match.
    */
   public final FeatureEntry findFeature(String featureName) {
      if (this.features == null) {
         return null;
      }

      int index = 0;

      for (int size = this.features.size(); index < size; index++) {
         FeatureEntry feature = this.features.get(index);
         if (featureName.equals(feature.name)) {
            return feature;
         }
      }

      return null;
   }

   /**
    * Requires keyValues to be non-null, which holds only after read saw a version above 7,
    * hasEntries set and a positive pair count. The index follows stream order.
    */
   public final KeyValueEntry getKeyValue(int index) {
      return this.keyValues.get(index);
   }

   public final void read(ObjectInputStream stream) throws IOException {
      this.version = stream.readInt();
      // The head fields come first in the stream, ahead of every other field, but only when the
      // version is above 8.
      if (this.version > 8) {
         this.headFlag = stream.readBoolean();
         this.headText = stream.readUTF();
      }

      this.licenseFlag = stream.readBoolean();
      this.licenseCode = stream.readUTF();
      this.customName = stream.readUTF();
      this.neverExpired = stream.readBoolean();
      String dateText;
      // An empty date string sets expiredDate to null. A string that fails to parse leaves
      // expiredDate at its earlier value, which is null on a fresh object.
      if ((dateText = stream.readUTF()) != null && !dateText.isEmpty()) {
         // A new formatter on each call means no SimpleDateFormat instance is shared between
         // threads.
         SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

         try {
            this.expiredDate = format.parse(dateText);
         } catch (ParseException ignored) {
         }
      } else {
         this.expiredDate = null;
      }

      this.host = stream.readUTF();
      this.name = stream.readUTF();
      int count = stream.readInt();

      // Each feature reads its own fields using this record's version, so the version must be set
      // before this loop runs.
      for (int featureIndex = 0; featureIndex < count; featureIndex++) {
         FeatureEntry feature;
         (feature = new FeatureEntry(this.checker)).read(stream, this.version);
         LicenseInfo2 info = this;
         if (this.features == null) {
            info.features = new ArrayList<>();
         }

         info.features.add(feature);
      }

      // Host blocks exist only above version 1; for version 1 records, hosts stays null.
      if (this.version > 1) {
         count = stream.readInt();

         for (int hostIndex = 0; hostIndex < count; hostIndex++) {
            HostEntry entry = new HostEntry(this.checker);
            HostEntry created = entry;
            int fileVersion = this.version;
            ObjectInputStream input = stream;
            HostEntry target = entry;
            entry.host = input.readUTF();
            target.name = input.readUTF();
            // Above version 8, each host carries a third string that is read only to keep the
            // stream aligned.
            if (fileVersion > 8) {
               // value not kept
               input.readUTF();
            }

            entry = created;
            LicenseInfo2 info = this;
            if (this.hosts == null) {
               info.hosts = new ArrayList<>();
            }

            info.hosts.add(entry);
         }
      }

      // Product and auth fields exist only above version 3. Older records keep empty strings and
      // an authType of 0.
      if (this.version > 3) {
         this.productCode = stream.readUTF();
         this.productName = stream.readUTF();
         this.desc = stream.readUTF();
         this.authType = stream.readInt();
         this.authHost = stream.readUTF();
         this.authParam = stream.readUTF();
      }

      if (this.version > 4) {
         this.concurrentLimit = stream.readInt();
         this.mapLimit = stream.readInt();
      }

      if (this.version > 5) {
         this.strictMode = stream.readBoolean();
      }

      // The pair and key counts follow only when hasEntries is true. When it is false, the stream
      // moves straight on to the next block.
      if (this.version > 6) {
         this.hasEntries = stream.readBoolean();
         if (this.hasEntries) {
            count = stream.readInt();

            for (int pairIndex = 0; pairIndex < count; pairIndex++) {
               KeyValueEntry pair = new KeyValueEntry(this.checker);
               KeyValueEntry created = pair;
               ObjectInputStream input = stream;
               KeyValueEntry target = pair;
               pair.key = input.readUTF();
               target.value = input.readUTF();
               LicenseInfo2 info = this;
               if (this.keyValues == null) {
                  info.keyValues = new ArrayList<>();
               }

               info.keyValues.add(created);
            }

            // The key count comes directly after the last pair, with no separator.
            count = stream.readInt();

            for (int keyIndex = 0; keyIndex < count; keyIndex++) {
               KeyEntry keyEntry;
               (keyEntry = new KeyEntry(this.checker)).key = stream.readUTF();
               LicenseInfo2 info = this;
               if (this.keys == null) {
                  info.keys = new ArrayList<>();
               }

               info.keys.add(keyEntry);
            }
         }
      }

      // This is the last block, present only above version 7; older records keep extraEnabled
      // false and an empty extraValue.
      if (this.version > 7) {
         this.extraEnabled = stream.readBoolean();
         this.extraValue = stream.readUTF();
      }
   }
}
