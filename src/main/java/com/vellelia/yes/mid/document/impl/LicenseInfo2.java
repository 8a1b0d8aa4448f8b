/*
 * Parses a versioned license record from an ObjectInputStream into fields that other classes in
 * this package read. read consumes a fixed sequence of values, and which values are present
 * depends on the leading version number. It hands each feature entry to LicenseFeature and builds
 * the host, key-value and key-item lists itself. Each list stays null until its first element
 * arrives, so an empty section leaves it null rather than empty. findFeature and getKeyValue work
 * only after read has filled the list they use.
 */
package com.vellelia.yes.mid.document.impl;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

final class LicenseInfo2 {
   int version;
   boolean extendedFlag;
   String extendedName;
   private boolean enabled;
   private String serial;
   private String customName;
   boolean neverExpired;
   Date expiredDate;
   String host;
   String vendor;
   private ArrayList<LicenseFeature> features;
   ArrayList<LicenseHost> servers;
   private String company;
   private String product;
   private String desc;
   int authType;
   private String authHost;
   private String authCode;
   int concurrentLimit;
   int mapLimit;
   boolean trialMode;
   boolean hasKeyList;
   ArrayList<LicenseKeyValue> keyValues;
   ArrayList<LicenseKeyItem> keyItems;
   private boolean strictCheck;
   private String checkToken;
   private LicenseChecker context;

   LicenseInfo2(LicenseChecker context) {
      this.context = context;
      this.version = 7;
      this.extendedFlag = false;
      this.extendedName = "";
      this.enabled = false;
      this.serial = "";
      this.customName = "";
      this.neverExpired = false;
      this.expiredDate = null;
      this.host = "";
      this.vendor = "";
      this.features = null;
      this.servers = null;
      this.company = "";
      this.product = "";
      this.desc = "";
      this.authType = 0;
      this.authHost = "";
      this.authCode = "";
      // Minus one marks a limit that was never read, which is the case for any record below
      // version 5.
      this.concurrentLimit = -1;
      this.mapLimit = -1;
      this.trialMode = false;
      this.hasKeyList = false;
      this.keyValues = null;
      this.keyItems = null;
      this.strictCheck = false;
      this.checkToken = "";
   }

   /**
    * Scans linearly and returns the first feature whose name equals the argument, or null if none
    * matches; name must be non-null, and read must already have filled features.
    */
   public final LicenseFeature findFeature(String name) {
      LicenseFeature found = null;
      int size = this.features.size();

      for (int i = 0; i < size; i++) {
         LicenseFeature feature = this.features.get(i);
         if (name.equals(feature.name)) {
            found = feature;
            break;
         }
      }

      return found;
   }

   /**
    * keyValues is null unless read saw hasKeyList true and a positive count, and index must lie
    * within its size.
    */
   public final LicenseKeyValue getKeyValue(int index) {
      return this.keyValues.get(index);
   }

   /**
    * Fields must be read in exactly this order because the stream carries no field tags; reading
    * one value too many or too few shifts every later read. For example, a version 5 record stops
    * after the two limits and leaves trialMode, hasKeyList and strictCheck false.
    */
   public final void read(ObjectInputStream stream) throws IOException {
      this.version = stream.readInt();
      if (this.version > 8) {
         this.extendedFlag = stream.readBoolean();
         this.extendedName = stream.readUTF();
      }

      this.enabled = stream.readBoolean();
      this.serial = stream.readUTF();
      this.customName = stream.readUTF();
      this.neverExpired = stream.readBoolean();
      String expired;
      // An empty date string clears expiredDate; a non-empty one is parsed as midnight in the
      // default time zone.
      if ((expired = stream.readUTF()) != null && !expired.isEmpty()) {
         SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

         try {
            this.expiredDate = format.parse(expired);
         } catch (ParseException e) {
            // an unparsable date leaves expiredDate unchanged
         }
      } else {
         this.expiredDate = null;
      }

      this.host = stream.readUTF();
      this.vendor = stream.readUTF();
      // Each feature is read with this record's version, so the feature layout follows the outer
      // version.
      int count = stream.readInt();

      for (int i = 0; i < count; i++) {
         LicenseFeature feature;
         (feature = new LicenseFeature(this.context)).read(stream, this.version);
         if (this.features == null) {
            this.features = new ArrayList<>();
         }
         this.features.add(feature);
      }

      if (this.version > 1) {
         count = stream.readInt();

         for (int i = 0; i < count; i++) {
            LicenseHost server = new LicenseHost(this.context);
            server.host = stream.readUTF();
            server.port = stream.readUTF();
            // Above version 8 each server entry carries a third string, which is read only to keep
            // the stream aligned.
            if (this.version > 8) {
               // skip a field of newer versions
               stream.readUTF();
            }
            if (this.servers == null) {
               this.servers = new ArrayList<>();
            }
            this.servers.add(server);
         }
      }

      if (this.version > 3) {
         this.company = stream.readUTF();
         this.product = stream.readUTF();
         this.desc = stream.readUTF();
         this.authType = stream.readInt();
         this.authHost = stream.readUTF();
         this.authCode = stream.readUTF();
      }

      if (this.version > 4) {
         this.concurrentLimit = stream.readInt();
         this.mapLimit = stream.readInt();
      }

      if (this.version > 5) {
         this.trialMode = stream.readBoolean();
      }

      if (this.version > 6) {
         this.hasKeyList = stream.readBoolean();
         // The item count is read only when this section is present, so hasKeyList false means
         // neither count is in the stream.
         if (this.hasKeyList) {
            count = stream.readInt();

            for (int i = 0; i < count; i++) {
               LicenseKeyValue keyValue = new LicenseKeyValue(this.context);
               keyValue.key = stream.readUTF();
               keyValue.value = stream.readUTF();
               if (this.keyValues == null) {
                  this.keyValues = new ArrayList<>();
               }
               this.keyValues.add(keyValue);
            }

            count = stream.readInt();

            for (int i = 0; i < count; i++) {
               LicenseKeyItem keyItem;
               (keyItem = new LicenseKeyItem(this.context)).key = stream.readUTF();
               if (this.keyItems == null) {
                  this.keyItems = new ArrayList<>();
               }
               this.keyItems.add(keyItem);
            }
         }
      }

      if (this.version > 7) {
         this.strictCheck = stream.readBoolean();
         this.checkToken = stream.readUTF();
      }

   }
}
