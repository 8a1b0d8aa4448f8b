/*
 * Deserializes a versioned license record from an object stream into fields that other classes in
 * the package read directly. read consumes values in a fixed order, and most blocks are gated by a
 * version threshold, so older streams stop short and leave the constructor defaults in place.
 * Modules are parsed by LicenseModule.read with the same version, while hosts, checksum entries
 * and exemption keys are filled inline. getModule and getChecksum look entries up in the lists
 * that read fills.
 */
package com.vellelia.yes.mid.document.io;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

final class LicenseInfo5 {
   int version;
   boolean versionCheckEnabled;
   String productVersion;
   private boolean headerFlag;
   private String headerCode;
   private String customName;
   boolean neverExpired;
   Date expiredDate;
   String host;
   String allowedPorts;
   private ArrayList<LicenseModule> modules;
   ArrayList<LicenseHost> hosts;
   private String extraText;
   private String extraNote;
   private String desc;
   int authType;
   private String authHost;
   private String authNote;
   int maxDataMaps;
   int maxDataMigrations;
   boolean clusterAllowed;
   boolean hasChecksums;
   ArrayList<SignedFile> checksums;
   ArrayList<LicenseExemption> exemptKeys;
   private boolean trailingFlag;
   private String trailingText;
   private LicenseChecker checker;

   LicenseInfo5(LicenseChecker checker) {
      this.checker = checker;
      // Default version before read; read overwrites it with the stream's first int.
      this.version = 7;
      this.versionCheckEnabled = false;
      this.productVersion = "";
      this.headerFlag = false;
      this.headerCode = "";
      this.customName = "";
      this.neverExpired = false;
      this.expiredDate = null;
      this.host = "";
      this.allowedPorts = "";
      this.modules = null;
      this.hosts = null;
      this.extraText = "";
      this.extraNote = "";
      this.desc = "";
      this.authType = 0;
      this.authHost = "";
      this.authNote = "";
      // -1 remains whenever the stream's version is 4 or lower, since both limits are read only
      // above version 4.
      this.maxDataMaps = -1;
      this.maxDataMigrations = -1;
      this.clusterAllowed = false;
      this.hasChecksums = false;
      this.checksums = null;
      this.exemptKeys = null;
      this.trailingFlag = false;
      this.trailingText = "";
   }

   /**
    * Linear scan with exact, case-sensitive name matching; returns the first match, or null if no
    * module has that name.
    */
   public final LicenseModule getModule(String moduleName) {
      LicenseModule result = null;
      int size = this.modules.size();

      for (int i = 0; i < size; ++i) {
         LicenseModule module = this.modules.get(i);
         if (moduleName.equals(module.name)) {
            result = module;
            break;
         }
      }

      return result;
   }

   public final SignedFile getChecksum(int index) {
      return this.checksums.get(index);
   }

   /**
    * The read order must match the writer exactly: each value is consumed by position, so skipping
    * or reordering one read shifts every later field. For example, a version 5 stream yields
    * hosts, the auth block and both limits, but leaves clusterAllowed false, no checksums and the
    * trailing fields empty.
    */
   public final void read(ObjectInputStream inputStream) throws IOException {
      this.version = inputStream.readInt();
      if (this.version > 8) {
         this.versionCheckEnabled = inputStream.readBoolean();
         this.productVersion = inputStream.readUTF();
      }

      this.headerFlag = inputStream.readBoolean();
      this.headerCode = inputStream.readUTF();
      this.customName = inputStream.readUTF();
      this.neverExpired = inputStream.readBoolean();
      String date = inputStream.readUTF();
      if (date != null && !date.isEmpty()) {
         // Expects year-month-day text separated by dashes.
         SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

         try {
            this.expiredDate = dateFormat.parse(date);
         } catch (ParseException e) {
            // an unparsable date leaves expiredDate unset
         }
      } else {
         this.expiredDate = null;
      }

      this.host = inputStream.readUTF();
      this.allowedPorts = inputStream.readUTF();
      // Module count is read for every version; a zero count leaves modules null because the list
      // is created on the first element.
      int moduleCount = inputStream.readInt();

      int j;
      for (j = 0; j < moduleCount; ++j) {
         LicenseModule module = new LicenseModule(this.checker);
         // Passing the record version lets each module read or skip its own version-gated fields,
         // keeping the stream aligned.
         module.read(inputStream, this.version);
         if (this.modules == null) {
            this.modules = new ArrayList<>();
         }

         this.modules.add(module);
      }

      int provide;
      if (this.version > 1) {
         provide = inputStream.readInt();

         for (j = 0; j < provide; ++j) {
            LicenseHost hostObj = new LicenseHost(this.checker);
            hostObj.host = inputStream.readUTF();
            hostObj.port = inputStream.readUTF();
            if (this.version > 8) {
               // Streams above version 8 carry a third per-host string that is read and discarded
               // so the following entries stay aligned.
               inputStream.readUTF();
            }

            if (this.hosts == null) {
               this.hosts = new ArrayList<>();
            }

            this.hosts.add(hostObj);
         }
      }

      if (this.version > 3) {
         this.extraText = inputStream.readUTF();
         this.extraNote = inputStream.readUTF();
         this.desc = inputStream.readUTF();
         this.authType = inputStream.readInt();
         this.authHost = inputStream.readUTF();
         this.authNote = inputStream.readUTF();
      }

      if (this.version > 4) {
         this.maxDataMaps = inputStream.readInt();
         this.maxDataMigrations = inputStream.readInt();
      }

      if (this.version > 5) {
         this.clusterAllowed = inputStream.readBoolean();
      }

      if (this.version > 6) {
         this.hasChecksums = inputStream.readBoolean();
         // Both the checksum list and the exemption key list are present only when this flag is
         // set; otherwise neither count appears in the stream.
         if (this.hasChecksums) {
            provide = inputStream.readInt();

            for (j = 0; j < provide; ++j) {
               SignedFile signedFile = new SignedFile(this.checker);
               signedFile.key = inputStream.readUTF();
               signedFile.hash = inputStream.readUTF();
               if (this.checksums == null) {
                  this.checksums = new ArrayList<>();
               }

               this.checksums.add(signedFile);
            }

            // The exemption count follows immediately after the last checksum entry.
            provide = inputStream.readInt();

            for (j = 0; j < provide; ++j) {
               LicenseExemption exemption = new LicenseExemption(this.checker);
               exemption.key = inputStream.readUTF();
               if (this.exemptKeys == null) {
                  this.exemptKeys = new ArrayList<>();
               }

               this.exemptKeys.add(exemption);
            }
         }
      }

      // The trailing flag and text are the last values read.
      if (this.version > 7) {
         this.trailingFlag = inputStream.readBoolean();
         this.trailingText = inputStream.readUTF();
      }

   }
}
