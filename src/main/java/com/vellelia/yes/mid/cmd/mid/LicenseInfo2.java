/*
 * Turns the decrypted license payload into the fields that LicenseChecker.checkLicense tests. read
 * consumes an ObjectInputStream in a fixed order, and each block is gated by the format version
 * read first. Fields missing from older formats keep the constructor defaults, such as -1 for no
 * data map or migration limit. Quota, host rule, signed and excluded lists are created only when
 * their first entry is read, so they stay null when their counts are zero.
 */
package com.vellelia.yes.mid.cmd.mid;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

final class LicenseInfo2 {

   /**
    * This is the format version that read uses to decide which blocks follow; the default of 7 is
    * overwritten by the first int in the stream.
    */
   int version;

   /**
    * When isVersioned is set, checkLicense rejects the license if "3.1" sorts after minYigoVersion
    * as a string.
    */
   boolean isVersioned;
   String minYigoVersion;

   private boolean checkFlag;
   private String serialNo;
   private String customName;
   /**
    * When neverExpired is false, checkLicense compares expiredDate with the current time.
    */
   boolean neverExpired;
   Date expiredDate;
   /**
    * These semicolon-separated lists are used only by version 1 licenses. A host value starting
    * with $ is treated as a regular expression instead.
    */
   String host;
   String ports;
   private ArrayList<LicenseQuota> quotas;
   ArrayList<HostRule> hostRules;
   private String edition;
   private String licensee;
   private String desc;
   /**
    * authType 1 makes host rules match by name alone; any other value also allows $ patterns and
    * port comparison.
    */
   int authType;
   private String authHost;
   private String licenseId;
   /**
    * A value of -1, the default, means no limit is enforced.
    */
   int maxDataMaps;
   int maxDataMigrations;
   boolean mobileEnabled;
   boolean signatureRequired;
   ArrayList<SignedItem> signedItems;
   ArrayList<ExcludedItem> excludedItems;
   private boolean extraFlag;
   private String extraInfo;

   private LicenseChecker owner;

   LicenseInfo2(LicenseChecker owner) {
      this.owner = owner;
      this.version = 7;
      this.isVersioned = false;
      this.minYigoVersion = "";
      this.checkFlag = false;
      this.serialNo = "";
      this.customName = "";
      this.neverExpired = false;
      this.expiredDate = null;
      this.host = "";
      this.ports = "";
      this.quotas = null;
      this.hostRules = null;
      this.edition = "";
      this.licensee = "";
      this.desc = "";
      this.authType = 0;
      this.authHost = "";
      this.licenseId = "";
      this.maxDataMaps = -1;
      this.maxDataMigrations = -1;
      this.mobileEnabled = false;
      this.signatureRequired = false;
      this.signedItems = null;
      this.excludedItems = null;
      this.extraFlag = false;
      this.extraInfo = "";
   }

   /**
    * Linear search by exact name that returns the first match, or null when the name is absent;
    * checkLicense relies on that null to detect a missing "mobile" quota.
    */
   public final LicenseQuota findQuota(String name) {
      LicenseQuota quota = null;
      int len = this.quotas.size();

      for (int i = 0; i < len; ++i) {
         LicenseQuota tmp = this.quotas.get(i);

         if (name.equals(tmp.name)) {
            quota = tmp;
            break;
         }
      }

      return quota;
   }

   public final SignedItem getSignedItem(int i) {
      return this.signedItems.get(i);
   }

   /**
    * The stream order must match the writer exactly, because every field is read positionally with
    * no tags or lengths to skip unknown data.
    */
   public final void read(ObjectInputStream in) throws IOException {
      this.version = in.readInt();
      if (version > 8) {
         this.isVersioned = in.readBoolean();
         this.minYigoVersion = in.readUTF();
      }

      this.checkFlag = in.readBoolean();
      this.serialNo = in.readUTF();
      this.customName = in.readUTF();
      this.neverExpired = in.readBoolean();
      // The expiry is a yyyy-MM-dd string. An empty value sets expiredDate to null, and an
      // unparsable value is ignored, leaving the previous value in place.
      String s = in.readUTF();

      if (s != null && !s.isEmpty()) {
         SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
         try {
            this.expiredDate = dateFormat.parse(s);
         } catch (ParseException e) {
         }
      } else {
         this.expiredDate = null;
      }

      this.host = in.readUTF();
      this.ports = in.readUTF();

      // Each quota reads its own fields using the same version, so quota layout changes follow
      // this version too.
      int quotaLen = in.readInt();

      for (int i = 0; i < quotaLen; ++i) {
         LicenseQuota quota = new LicenseQuota(this.owner);

         quota.read(in, version);

         if (this.quotas == null) {
            this.quotas = new ArrayList<LicenseQuota>();
         }

         this.quotas.add(quota);
      }

      if (version > 1) {
         int hostLen = in.readInt();

         for (int i = 0; i < hostLen; ++i) {
            HostRule hostRule = new HostRule(this.owner);

            hostRule.host = in.readUTF();
            hostRule.port = in.readUTF();
            // Version 9 adds a third string to each host rule, which is read and discarded only to
            // keep the stream position.
            if (version > 8) {
               in.readUTF();
            }

            if (this.hostRules == null) {
               this.hostRules = new ArrayList<HostRule>();
            }

            this.hostRules.add(hostRule);
         }
      }

      if (version > 3) {
         this.edition = in.readUTF();
         this.licensee = in.readUTF();
         this.desc = in.readUTF();
         this.authType = in.readInt();
         this.authHost = in.readUTF();
         this.licenseId = in.readUTF();
      }

      if (version > 4) {
         this.maxDataMaps = in.readInt();
         this.maxDataMigrations = in.readInt();
      }

      if (version > 5) {
         this.mobileEnabled = in.readBoolean();
      }

      // Signed and excluded item counts appear in the stream only when signatureRequired is true;
      // otherwise neither list is written.
      if (version > 6) {
         this.signatureRequired = in.readBoolean();
         if (this.signatureRequired) {
            int signLen = in.readInt();
            for (int i = 0; i < signLen; ++i) {
               SignedItem item = new SignedItem(this.owner);

               item.key = in.readUTF();
               item.digest = in.readUTF();

               if (this.signedItems == null) {
                  this.signedItems = new ArrayList<SignedItem>();
               }

               this.signedItems.add(item);
            }

            int excludeLen = in.readInt();

            for (int i = 0; i < excludeLen; ++i) {
               ExcludedItem ex = new ExcludedItem(this.owner);

               ex.key = in.readUTF();

               if (this.excludedItems == null) {
                  this.excludedItems = new ArrayList<ExcludedItem>();
               }

               this.excludedItems.add(ex);
            }
         }
      }

      // Version 8 and later append a flag and a text field after everything else.
      if (version > 7) {
         this.extraFlag = in.readBoolean();
         this.extraInfo = in.readUTF();
      }

   }
}
