/*
 * Holds the fields of a decrypted license and parses them from an object stream in read. The
 * layout depends on the leading version number: each field group is present only above a given
 * version, so read has to consume fields in exactly this order, and groups absent for a version
 * keep the constructor defaults. LicenseChecker2 fills an instance through read and then reads its
 * package-visible fields, with getQuota and getSignature looking up quotas by name and signatures
 * by index.
 */
package com.vellelia.yes.mid.io.map;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

final class LicenseInfo {
   int version;
   boolean hasMinVersion;
   String minVersion;
   private boolean enabled;
   private String productName;
   private String serialNo;
   boolean permanent;
   Date expireDate;
   String host;
   String portList;
   private ArrayList<LicenseModule> quotas;
   ArrayList<HostEntry> hostEntries;
   private String customerName;
   private String contact;
   private String desc;
   int hostMode;
   private String issuer;
   private String licenseOwner;
   int maxDataObjects;
   int maxDataMigrations;
   boolean mobileFree;
   boolean checkSignatures;
   ArrayList<MapAliasPair> signatures;
   ArrayList<MapKey> exemptions;
   private boolean trial;
   private String extraInfo;
   private LicenseChecker2 owner;

   LicenseInfo(LicenseChecker2 owner) {
      this.owner = owner;
      // These defaults stand for a license that omits optional groups; -1 for maxDataObjects and
      // maxDataMigrations means no limit to the checker.
      this.version = 7;
      this.hasMinVersion = false;
      this.minVersion = "";
      this.enabled = false;
      this.productName = "";
      this.serialNo = "";
      this.permanent = false;
      this.expireDate = null;
      this.host = "";
      this.portList = "";
      this.quotas = null;
      this.hostEntries = null;
      this.customerName = "";
      this.contact = "";
      this.desc = "";
      this.hostMode = 0;
      this.issuer = "";
      this.licenseOwner = "";
      this.maxDataObjects = -1;
      this.maxDataMigrations = -1;
      this.mobileFree = false;
      this.checkSignatures = false;
      this.signatures = null;
      this.exemptions = null;
      this.trial = false;
      this.extraInfo = "";
   }

   /**
    * Returns the first quota whose name equals the argument, or null when none does; the list
    * exists only once the stream has held at least one quota.
    */
   public final LicenseModule getQuota(String name) {
      LicenseModule found = null;
      int size = this.quotas.size();

      for(int index = 0; index < size; ++index) {
         LicenseModule quota = this.quotas.get(index);
         if(name.equals(quota.name)) {
            found = quota;
            break;
         }
      }

      return found;
   }

   public final MapAliasPair getSignature(int index) {
      return this.signatures.get(index);
   }

   public final void read(ObjectInputStream stream) throws IOException {
      this.version = stream.readInt();
      // Versions 9 and up put the minimum-version flag and text right after the version number.
      if(this.version > 8) {
         this.hasMinVersion = stream.readBoolean();
         this.minVersion = stream.readUTF();
      }

      this.enabled = stream.readBoolean();
      this.productName = stream.readUTF();
      this.serialNo = stream.readUTF();
      this.permanent = stream.readBoolean();
      String dateText;
      // An empty date leaves expireDate null, and text that fails to parse leaves it unchanged;
      // SimpleDateFormat is lenient by default, so an out-of-range month rolls over instead of
      // failing.
      if((dateText = stream.readUTF()) != null && !dateText.isEmpty()) {
         SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

         try {
            this.expireDate = format.parse(dateText);
         } catch (ParseException e) {
         }
      } else {
         this.expireDate = null;
      }

      this.host = stream.readUTF();
      this.portList = stream.readUTF();
      int quotaCount = stream.readInt();

      // Each quota is read by LicenseModule, which receives the version so its own layout can vary
      // as well.
      for(int index = 0; index < quotaCount; ++index) {
         LicenseModule quota;
         (quota = new LicenseModule(this.owner)).read(stream, this.version);
         if(this.quotas == null) {
            this.quotas = new ArrayList<>();
         }

         this.quotas.add(quota);
      }

      if(this.version > 1) {
         int entryCount = stream.readInt();

         for(int index = 0; index < entryCount; ++index) {
            HostEntry entry = new HostEntry(this.owner);
            entry.host = stream.readUTF();
            entry.port = stream.readUTF();
            // From version 9 each host entry carries a third string that is read and discarded to
            // keep the stream aligned.
            if(this.version > 8) {
               stream.readUTF();
            }

            if(this.hostEntries == null) {
               this.hostEntries = new ArrayList<>();
            }

            this.hostEntries.add(entry);
         }
      }

      if(this.version > 3) {
         this.customerName = stream.readUTF();
         this.contact = stream.readUTF();
         this.desc = stream.readUTF();
         this.hostMode = stream.readInt();
         this.issuer = stream.readUTF();
         this.licenseOwner = stream.readUTF();
      }

      if(this.version > 4) {
         this.maxDataObjects = stream.readInt();
         this.maxDataMigrations = stream.readInt();
      }

      if(this.version > 5) {
         this.mobileFree = stream.readBoolean();
      }

      if(this.version > 6) {
         this.checkSignatures = stream.readBoolean();
         // Signature and exemption lists are present only when checkSignatures is true; each
         // signature is a key followed by its digest text.
         if(this.checkSignatures) {
            int signatureCount = stream.readInt();

            for(int index = 0; index < signatureCount; ++index) {
               MapAliasPair signature = new MapAliasPair(this.owner);
               signature.key = stream.readUTF();
               signature.alias = stream.readUTF();
               if(this.signatures == null) {
                  this.signatures = new ArrayList<>();
               }

               this.signatures.add(signature);
            }

            int exemptionCount = stream.readInt();

            for(int index = 0; index < exemptionCount; ++index) {
               MapKey exemption;
               (exemption = new MapKey(this.owner)).key = stream.readUTF();
               if(this.exemptions == null) {
                  this.exemptions = new ArrayList<>();
               }

               this.exemptions.add(exemption);
            }
         }
      }

      // Versions 8 and up end with the trial flag and one extra string; nothing after them is
      // read.
      if(this.version > 7) {
         this.trial = stream.readBoolean();
         this.extraInfo = stream.readUTF();
      }

   }
}
