/*
 * Holds the fields of a decoded license and fills them in read, which pulls primitives from an
 * ObjectInputStream in a fixed order. Many fields appear only above certain format version
 * numbers. The constructor defaults stand in for fields an older format lacks: -1 limits mean
 * unlimited, and null lists mean the stream listed none. getModule and getSignedEntry give
 * LicenseChecker3 access to the parsed lists. The read order must match the writer exactly,
 * because one skipped or extra read shifts every later field.
 */
package com.vellelia.yes.mid.cmd.data;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

final class LicenseInfo9 {
    /**
     * This is the format number read first; it decides which of the later fields are present in
     * the stream.
     */
    int version;
    boolean versionLimited;
    String minVersion; 
    private boolean flag;
    private String serialNo;
    private String customName;
    boolean neverExpired;
    Date expiredDate;
    String host;
    String ports;
    private ArrayList<LicenseModule3> modules;
    ArrayList<LicenseHost> hosts;
    private String sign;
    private String extra;
    private String desc;
    /**
     * A value of 1 makes checkLicense match on the host only; any other value also uses ports and
     * $ patterns.
     */
    int authType;
    private String authHost;
    private String tag;
    int maxDataMaps;
    int maxDataMigrations;
    boolean mobileEnabled;
    boolean hasEntries;
    ArrayList<LicenseSignedEntry> signedEntries;
    ArrayList<LicenseExemption> exemptions;
    private boolean flagTwo;
    private String note;
    private LicenseChecker3 checker;

    LicenseInfo9(final LicenseChecker3 checker) {
       this.checker = checker;
       this.version = 7;
       this.versionLimited = false;
       this.minVersion = "";
       this.flag = false;
       this.serialNo = "";
       this.customName = "";
       this.neverExpired = false;
       this.expiredDate = null;
       this.host = "";
       this.ports = "";
       this.modules = null;
       this.hosts = null;
       this.sign = "";
       this.extra = "";
       this.desc = "";
       this.authType = 0;
       this.authHost = "";
       this.tag = "";
       this.maxDataMaps = -1;
       this.maxDataMigrations = -1;
       this.mobileEnabled = false;
       this.hasEntries = false;
       this.signedEntries = null;
       this.exemptions = null;
       this.flagTwo = false;
       this.note = "";
    }

    /**
     * Searches the modules in order and returns the first one whose name equals the argument
     * exactly, or null if none does.
     */
    public final LicenseModule3 getModule(final String name) {
       LicenseModule3 found = null;
       int size = this.modules.size();

       for(int index = 0; index < size; ++index) {
          LicenseModule3 module;
          if (name.equals((module = this.modules.get(index)).name)) {
             found = module;
             break;
          }
       }

       return found;
    }

    public final LicenseSignedEntry getSignedEntry(final int index) {
       return this.signedEntries.get(index);
    }

    public final void read(final ObjectInputStream stream) throws IOException {
       this.version = stream.readInt();
       int count;
       // From format 9, a version-limit flag and a minimum version string come before the common
       // fields.
       if (this.version > 8) {
          this.versionLimited = stream.readBoolean();
          this.minVersion = stream.readUTF();
       }

       this.flag = stream.readBoolean();
       this.serialNo = stream.readUTF();
       this.customName = stream.readUTF();
       this.neverExpired = stream.readBoolean();
       String dateText;
       // An empty date leaves expiredDate null. Unparseable text is ignored and also leaves the
       // field at its default.
       if ((dateText = stream.readUTF()) != null && !dateText.isEmpty()) {
          SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

          try {
             this.expiredDate = format.parse(dateText);
          } catch (ParseException ignored) {
          }
       } else {
          this.expiredDate = null;
       }

       this.host = stream.readUTF();
       this.ports = stream.readUTF();
       count = stream.readInt();

       int index;
       // Each list is created only when its first element arrives, so a count of zero leaves it
       // null.
       for(index = 0; index < count; ++index) {
          LicenseModule3 module = new LicenseModule3(this.checker);
          module.read(stream, this.version);
          if (this.modules == null) {
             this.modules = new ArrayList();
          }

          this.modules.add(module);
       }

       if (this.version > 1) {
          count = stream.readInt();

          for(index = 0; index < count; ++index) {
             LicenseHost licenseHost = new LicenseHost(this.checker);
             licenseHost.host = stream.readUTF();
             licenseHost.port = stream.readUTF();
             // Format 9 adds a string to each host entry. It is read and discarded only to keep
             // the stream aligned.
             if (this.version > 8) {
                stream.readUTF();
             }

             if (this.hosts == null) {
                this.hosts = new ArrayList();
             }

             this.hosts.add(licenseHost);
          }
       }

       if (this.version > 3) {
          this.sign = stream.readUTF();
          this.extra = stream.readUTF();
          this.desc = stream.readUTF();
          this.authType = stream.readInt();
          this.authHost = stream.readUTF();
          this.tag = stream.readUTF();
       }

       if (this.version > 4) {
          this.maxDataMaps = stream.readInt();
          this.maxDataMigrations = stream.readInt();
       }

       if (this.version > 5) {
          this.mobileEnabled = stream.readBoolean();
       }

       if (this.version > 6) {
          this.hasEntries = stream.readBoolean();
          // Signed entries and exemptions are present in the stream only when the flag before them
          // is true.
          if (this.hasEntries) {
             count = stream.readInt();

             LicenseSignedEntry entry;
             for(index = 0; index < count; ++index) {
                entry = new LicenseSignedEntry(this.checker);
                entry.key = stream.readUTF();
                entry.hash = stream.readUTF();
                if (this.signedEntries == null) {
                   this.signedEntries = new ArrayList();
                }

                this.signedEntries.add(entry);
             }

             count = stream.readInt();

             LicenseExemption exemption;
             for(index = 0; index < count; ++index) {
                exemption = new LicenseExemption(this.checker);
                exemption.key = stream.readUTF();
                if (this.exemptions == null) {
                   this.exemptions = new ArrayList();
                }

                this.exemptions.add(exemption);
             }
          }
       }

       // Fields added in format 8 are the last ones in the stream.
       if (this.version > 7) {
          this.flagTwo = stream.readBoolean();
          this.note = stream.readUTF();
       }

    }
}
