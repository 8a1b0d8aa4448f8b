/*
 * Holds the fields of a decrypted license and fills them from an object stream in a fixed order
 * that depends on the format version read first. LicenseChecker creates one per load, calls read
 * once, and then consults the package fields together with findModule and getEntry. Constructor
 * defaults stand for fields that older formats lack, such as -1 for unlimited data map and
 * migration counts.
 */
package com.vellelia.yes.mid.io.map;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

final class LicenseData
  {
    /**
     * License format version; which fields follow in the stream depends on it.
     */
    int version;
    boolean versionFlag;
    String versionName;
    private boolean strictMode;
    private String product;
    private String edition;
    boolean perpetual;
    Date expireDate;
    String host;
    String port;
    private ArrayList<LicenseModule> modules;
    ArrayList<HostRule> hostRules;
    private String description1;
    private String description2;
    private String desc;
    int hostMatchMode;
    private String extra1;
    private String extra2;
    int maxDataObjects;
    int maxDataMigrations;
    boolean allowMobile;
    boolean checkEntries;
    ArrayList<SignedKey> entries;
    ArrayList<ExemptKey> excludedKeys;
    private boolean flag2;
    private String extra3;
    private LicenseChecker owner;

    /**
     * Defaults cover formats that lack a field: LicenseChecker treats limits of -1 as unlimited,
     * and each list stays null until read adds its first element.
     */
    LicenseData(LicenseChecker verifier)
    {
      this.owner = verifier;
      this.version = 7;
      this.versionFlag = false;
      this.versionName = "";
      this.strictMode = false;
      this.product = "";
      this.edition = "";
      this.perpetual = false;
      this.expireDate = null;
      this.host = "";
      this.port = "";
      this.modules = null;
      this.hostRules = null;
      this.description1 = "";
      this.description2 = "";
      this.desc = "";
      this.hostMatchMode = 0;
      this.extra1 = "";
      this.extra2 = "";
      this.maxDataObjects = -1;
      this.maxDataMigrations = -1;
      this.allowMobile = false;
      this.checkEntries = false;
      this.entries = null;
      this.excludedKeys = null;
      this.flag2 = false;
      this.extra3 = "";
    }

    /**
     * Searches by exact, case-sensitive name and returns null when no module matches; modules is
     * null when the stream listed no modules, so read must have added at least one.
     */
    public final LicenseModule findModule(String name)
    {
      LicenseModule result = null;
      int size = this.modules.size();
      for (int i = 0; i < size; i++) {
        LicenseModule module = this.modules.get(i);
        if (name.equals(module.name)) {
          result = module;
          break;
        }
      }
      return result;
    }

    public final SignedKey getEntry(int idx) {
      return this.entries.get(idx);
    }

    /**
     * The field order must match the writer exactly, and each version gate adds fields; format 9
     * additionally reads versionFlag and versionName, a token per host rule, and the two trailing
     * fields.
     */
    public final void read(ObjectInputStream ois) throws IOException
    {
      this.version = ois.readInt();

      if (this.version > 8) {
        this.versionFlag = ois.readBoolean();
        this.versionName = ois.readUTF();
      }

      this.strictMode = ois.readBoolean();
      this.product = ois.readUTF();
      this.edition = ois.readUTF();
      this.perpetual = ois.readBoolean();
      String expireDateString = ois.readUTF();

      // A blank or unparseable date leaves expireDate null; otherwise it is midnight of that day
      // in the default time zone.
      if ((expireDateString == null) || (expireDateString.isEmpty())) {
        this.expireDate = null; } else {
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd");
        try {
          this.expireDate = fmt.parse(expireDateString);
        } catch (ParseException e) {
        }
      }
      this.host = ois.readUTF();
      this.port = ois.readUTF();

      // Module, host rule, entry and exempt counts reuse the moduleCount variable but are separate
      // ints in the stream.
      int moduleCount = ois.readInt();
      for (int i = 0; i < moduleCount; i++) {
        LicenseModule lm = new LicenseModule(this.owner);
        lm.read(ois, this.version);
        if (this.modules == null)
          this.modules = new ArrayList<>();
        this.modules.add(lm);
      }
      if (this.version > 1) {
        moduleCount = ois.readInt();
        for (int i = 0; i < moduleCount; i++) {
          HostRule hr = new HostRule(this.owner);
          hr.host = ois.readUTF();
          hr.port = ois.readUTF();
          // The per-rule token is read but not kept
          if (this.version > 8)
            ois.readUTF();
          if (this.hostRules == null)
            this.hostRules = new ArrayList<>();
          this.hostRules.add(hr);
        }
      }
      if (this.version > 3) {
        this.description1 = ois.readUTF();
        this.description2 = ois.readUTF();
        this.desc = ois.readUTF();
        this.hostMatchMode = ois.readInt();
        this.extra1 = ois.readUTF();
        this.extra2 = ois.readUTF();
      }

      if (this.version > 4) {
        this.maxDataObjects = ois.readInt();
        this.maxDataMigrations = ois.readInt();
      }

      if (this.version > 5) {
        this.allowMobile = ois.readBoolean();
      }

      if (this.version > 6) {
        this.checkEntries = ois.readBoolean();
        // The entry and exempt lists, with their counts, appear in the stream only when
        // checkEntries is true.
        if (this.checkEntries) {
          moduleCount = ois.readInt();
          for (int i = 0; i < moduleCount; i++) {
            SignedKey sk = new SignedKey(this.owner);
            sk.key = ois.readUTF();
            sk.secondKey = ois.readUTF();
            if (this.entries == null)
              this.entries = new ArrayList<>();
            this.entries.add(sk);
          }
          moduleCount = ois.readInt();
          for (int i = 0; i < moduleCount; i++) {
            ExemptKey ek = new ExemptKey(this.owner);
            ek.key = ois.readUTF();
            if (this.excludedKeys == null)
              this.excludedKeys = new ArrayList<>();
            this.excludedKeys.add(ek);
          }
        }
      }
      if (this.version > 7) {
        this.flag2 = ois.readBoolean();
        this.extra3 = ois.readUTF();
      }
    }
  }
