/*
 * Holds the decoded fields of a license and fills them from an ObjectInputStream in a fixed order
 * gated by the stored format version. read is meant to run once on a fresh instance: each optional
 * block is consumed only when the version passes a threshold, so the byte layout must match that
 * version exactly or every later field is misread. The module, host rule, key digest and exempt
 * key lists stay null unless at least one entry is read. LicenseVerifier then uses getModule,
 * getKey and the package-visible fields to decide whether a request is allowed.
 */
package com.vellelia.yes.mid.cmd.data;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

final class LicenseInfo5 {
   int version;
   boolean enterprise;
   String edition;
   private boolean trial;
   private String serial;
   private String customName;
   boolean neverExpired;
   Date expiredDate;
   String host;
   String port;
   private ArrayList<ModuleLicense> modules;
   ArrayList<HostRule> hosts;
   private String owner;
   private String contact;
   private String desc;
   int authType;
   private String authHost;
   private String contactInfo;
   int maxMetaDataObjects;
   int maxDataMigrations;
   boolean multiHostAllowed;
   boolean keyCheckEnabled;
   ArrayList<KeyDigest> keys;
   ArrayList<ExemptKey> exemptKeys;
   private boolean strictMode;
   private String remark;
   private LicenseVerifier verifier;

   LicenseInfo5(LicenseVerifier licenseVerifier) {
      this.verifier = licenseVerifier;
      // Version 7 is only a default; read replaces it with the first int in the stream before
      // anything else.
      this.version = 7;
      this.enterprise = false;
      this.edition = "";
      this.trial = false;
      this.serial = "";
      this.customName = "";
      this.neverExpired = false;
      this.expiredDate = null;
      this.host = "";
      this.port = "";
      this.modules = null;
      this.hosts = null;
      this.owner = "";
      this.contact = "";
      this.desc = "";
      this.authType = 0;
      this.authHost = "";
      this.contactInfo = "";
      // -1 means no limit, and LicenseVerifier skips the count check for that value; licenses
      // older than format 5 keep it.
      this.maxMetaDataObjects = -1;
      this.maxDataMigrations = -1;
      this.multiHostAllowed = false;
      this.keyCheckEnabled = false;
      this.keys = null;
      this.exemptKeys = null;
      this.strictMode = false;
      this.remark = "";
   }

   /**
    * Scans the modules in read order and returns the first whose name equals moduleName, or null
    * when none matches; modules must already have been filled by read.
    */
   public final ModuleLicense getModule(String moduleName) {
      ModuleLicense result = null;
      int j = this.modules.size();

      for(int i = 0; i < j; ++i) {
         ModuleLicense module = this.modules.get(i);
         if (moduleName.equals(module.name)) {
            result = module;
            break;
         }
      }

      return result;
   }

   /**
    * Returns the key digest at index in the order it was read; index must be below the number of
    * digests read.
    */
   public final KeyDigest getKey(int index) {
      return this.keys.get(index);
   }

   public final void read(ObjectInputStream inputStream) throws IOException {
      this.version = inputStream.readInt();
      // Only format 9 and later carry the enterprise flag and edition, right after the version;
      // for version 8 the next value read is the trial flag.
      if (this.version > 8) {
         this.enterprise = inputStream.readBoolean();
         this.edition = inputStream.readUTF();
      }

      this.trial = inputStream.readBoolean();
      this.serial = inputStream.readUTF();
      this.customName = inputStream.readUTF();
      this.neverExpired = inputStream.readBoolean();
      String expireDate = inputStream.readUTF();
      // An empty date string sets expiredDate to null, and a string that does not parse as
      // yyyy-MM-dd leaves the field as it was (null on a fresh instance), because the
      // ParseException is caught and ignored.
      if (expireDate != null && !expireDate.isEmpty()) {
         SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

         try {
            this.expiredDate = dateFormat.parse(expireDate);
         } catch (ParseException e) {
         }
      } else {
         this.expiredDate = null;
      }

      this.host = inputStream.readUTF();
      this.port = inputStream.readUTF();
      // Module records exist at every version; each ModuleLicense reads its own fields using this
      // license's version so it consumes the right number of values.
      int moduleCount = inputStream.readInt();

      for(int j = 0; j < moduleCount; ++j) {
         ModuleLicense moduleLicense = new ModuleLicense(this.verifier);
         moduleLicense.read(inputStream, this.version);
         ModuleLicense module = moduleLicense;
         if (this.modules == null) {
            this.modules = new ArrayList();
         }

         this.modules.add(module);
      }

      HostRule hostRule;
      // Host rules start at format 2; from format 9 each rule carries a third string that is read
      // and discarded only so the following values stay aligned.
      if (this.version > 1) {
         int hostRuleCount = inputStream.readInt();

         for(int j = 0; j < hostRuleCount; ++j) {
            hostRule = new HostRule(this.verifier);
            hostRule.host = inputStream.readUTF();
            hostRule.port = inputStream.readUTF();
            if (this.version > 8) {
               // skipped field
               inputStream.readUTF();
            }

            HostRule hostRule1 = hostRule;
            if (this.hosts == null) {
               this.hosts = new ArrayList();
            }

            this.hosts.add(hostRule1);
         }
      }

      // Above format 3 the owner, contact and auth fields follow; authType 1 later makes host
      // matching compare the host name alone.
      if (this.version > 3) {
         this.owner = inputStream.readUTF();
         this.contact = inputStream.readUTF();
         this.desc = inputStream.readUTF();
         this.authType = inputStream.readInt();
         this.authHost = inputStream.readUTF();
         this.contactInfo = inputStream.readUTF();
      }

      if (this.version > 4) {
         this.maxMetaDataObjects = inputStream.readInt();
         this.maxDataMigrations = inputStream.readInt();
      }

      // Multi-host permission appears from format 6 and is used only for mobile-mode requests.
      if (this.version > 5) {
         this.multiHostAllowed = inputStream.readBoolean();
      }

      int keyCount;
      KeyDigest keyDigest;
      if (this.version > 6) {
         this.keyCheckEnabled = inputStream.readBoolean();
         // The key digest and exempt key counts are present in the stream only when key checking
         // is enabled, so with the flag false neither count is read.
         if (this.keyCheckEnabled) {
            keyCount = inputStream.readInt();

            for(int j = 0; j < keyCount; ++j) {
               keyDigest = new KeyDigest(this.verifier);
               keyDigest.key = inputStream.readUTF();
               keyDigest.digest = inputStream.readUTF();
               KeyDigest keyDigestx = keyDigest;
               if (this.keys == null) {
                  this.keys = new ArrayList();
               }

               this.keys.add(keyDigestx);
            }

            int exemptKeyCount = inputStream.readInt();

            for(int j = 0; j < exemptKeyCount; ++j) {
               ExemptKey exemptKey = new ExemptKey(this.verifier);
               exemptKey.key = inputStream.readUTF();
               ExemptKey exemptKeyx = exemptKey;
               if (this.exemptKeys == null) {
                  this.exemptKeys = new ArrayList();
               }

               this.exemptKeys.add(exemptKeyx);
            }
         }
      }

      // Above format 7 the strict-mode flag and remark are the last fields in the stream.
      if (this.version > 7) {
         this.strictMode = inputStream.readBoolean();
         this.remark = inputStream.readUTF();
      }

   }
}
