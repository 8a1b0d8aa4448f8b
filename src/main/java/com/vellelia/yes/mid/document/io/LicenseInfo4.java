/*
 * Reads a versioned license record from an object stream into package-visible fields. The read
 * method takes the format version as the first integer and then reads each section only when the
 * version is high enough, so field order must match the writer exactly. Feature entries are
 * delegated to LicenseFeature, and host, property and key entries are built inline. Every list
 * stays null until its first element is read, and the lookup helpers expect read to have run
 * first.
 */
package com.vellelia.yes.mid.document.io;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

final class LicenseInfo4 {
   int version;
   boolean extFlag;
   String extValue;
   private boolean licenseFlag;
   private String licenseId;
   private String customName;
   boolean neverExpired;
   Date expiredDate;
   String host;
   String address;
   private ArrayList<LicenseFeature> features;
   ArrayList<LicenseHost> hosts;
   private String owner;
   private String contact;
   private String desc;
   int authType;
   private String authHost;
   private String authParam;
   int maxCount;
   int maxUsers;
   boolean restricted;
   boolean hasExtensions;
   ArrayList<LicenseProperty> properties;
   ArrayList<LicenseKey> keys;
   private boolean checkFlag;
   private String checkValue;
   private LoadGuard guard;

   LicenseInfo4(LoadGuard guard) {
      this.guard = guard;
      // The defaults apply only until read runs; read always overwrites version, and fields in
      // sections the stream's version lacks keep these defaults.
      this.version = 7;
      this.extFlag = false;
      this.extValue = "";
      this.licenseFlag = false;
      this.licenseId = "";
      this.customName = "";
      this.neverExpired = false;
      this.expiredDate = null;
      this.host = "";
      this.address = "";
      this.features = null;
      this.hosts = null;
      this.owner = "";
      this.contact = "";
      this.desc = "";
      this.authType = 0;
      this.authHost = "";
      this.authParam = "";
      // -1 remains when the stream's version is 4 or lower, because both counts are read only
      // above version 4.
      this.maxCount = -1;
      this.maxUsers = -1;
      this.restricted = false;
      this.hasExtensions = false;
      this.properties = null;
      this.keys = null;
      this.checkFlag = false;
      this.checkValue = "";
   }

   /**
    * Scans the features in order and returns the first one whose name equals the argument, or null
    * when none matches. It needs read to have stored at least one feature, because the list is
    * null otherwise.
    */
   public final LicenseFeature findFeature(String name) {
      LicenseFeature result = null;
      int size = this.features.size();

      for(int index = 0; index < size; ++index) {
         LicenseFeature feature = this.features.get(index);
         if(name.equals(feature.name)) {
            result = feature;
            break;
         }
      }

      return result;
   }

   /**
    * Indexes straight into properties, which exists only when read found extensions with at least
    * one property.
    */
   public final LicenseProperty getProperty(int index) {
      return this.properties.get(index);
   }

   /**
    * For example, with version 5 it reads the base fields, the features, the hosts, the owner and
    * auth block and maxCount and maxUsers, then stops before restricted, the extensions and the
    * check fields.
    */
   public final void read(ObjectInputStream stream) throws IOException {
      this.version = stream.readInt();
      if(this.version > 8) {
         this.extFlag = stream.readBoolean();
         this.extValue = stream.readUTF();
      }

      this.licenseFlag = stream.readBoolean();
      this.licenseId = stream.readUTF();
      this.customName = stream.readUTF();
      this.neverExpired = stream.readBoolean();
      String expiredText = stream.readUTF();
      // An empty date string clears expiredDate. Otherwise the text must match the year-month-day
      // pattern below.
      if(expiredText != null && !expiredText.isEmpty()) {
         SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

         try {
            this.expiredDate = format.parse(expiredText);
         } catch (ParseException ex) {
            // an unparsable date leaves the previous value in place
         }
      } else {
         this.expiredDate = null;
      }

      this.host = stream.readUTF();
      this.address = stream.readUTF();
      // When the count is zero or negative, the loop does not run and features stays null.
      int featureCount = stream.readInt();

      for(int index = 0; index < featureCount; ++index) {
         LicenseFeature feature = new LicenseFeature(this.guard);
         // Each feature gets the record's version, because the feature layout depends on it too.
         feature.read(stream, this.version);
         if(this.features == null) {
            this.features = new ArrayList<>();
         }
         this.features.add(feature);
      }

      // the sections below only exist in later format versions
      if(this.version > 1) {
         int hostCount = stream.readInt();

         for(int index = 0; index < hostCount; ++index) {
            LicenseHost entry = new LicenseHost(this.guard);
            entry.host = stream.readUTF();
            entry.port = stream.readUTF();
            // Hosts in version 9 and later carry one more string, which is consumed only to keep
            // the stream aligned.
            if(this.version > 8) {
               // value is read but not kept
               stream.readUTF();
            }
            if(this.hosts == null) {
               this.hosts = new ArrayList<>();
            }
            this.hosts.add(entry);
         }
      }

      if(this.version > 3) {
         this.owner = stream.readUTF();
         this.contact = stream.readUTF();
         this.desc = stream.readUTF();
         this.authType = stream.readInt();
         this.authHost = stream.readUTF();
         this.authParam = stream.readUTF();
      }

      if(this.version > 4) {
         this.maxCount = stream.readInt();
         this.maxUsers = stream.readInt();
      }

      if(this.version > 5) {
         this.restricted = stream.readBoolean();
      }

      if(this.version > 6) {
         this.hasExtensions = stream.readBoolean();
         // When this flag is false, neither the property count nor the key count is present in the
         // stream.
         if(this.hasExtensions) {
            int propertyCount = stream.readInt();

            for(int index = 0; index < propertyCount; ++index) {
               LicenseProperty property = new LicenseProperty(this.guard);
               property.key = stream.readUTF();
               property.value = stream.readUTF();
               if(this.properties == null) {
                  this.properties = new ArrayList<>();
               }
               this.properties.add(property);
            }

            // The key list follows the property list directly, so the properties must be read
            // first.
            int keyCount = stream.readInt();

            for(int index = 0; index < keyCount; ++index) {
               LicenseKey licenseKey = new LicenseKey(this.guard);
               licenseKey.key = stream.readUTF();
               if(this.keys == null) {
                  this.keys = new ArrayList<>();
               }
               this.keys.add(licenseKey);
            }
         }
      }

      // This is the last section. Versions 8 and higher add the check flag and its string.
      if(this.version > 7) {
         this.checkFlag = stream.readBoolean();
         this.checkValue = stream.readUTF();
      }

   }
}
