/*
 * Verifies the server's license and records the outcome in the static flag Counter.passed.
 * loadLicense reads the license file from the work directory, strips an optional header,
 * Base64-decodes it, decrypts it block by block with a public key and deserializes a LicenseData.
 * checkLicense then checks the format version, host and port, expiry, data map and migration
 * counts, per-module user counts and, if enabled, product signature files. Each rejected check
 * clears Counter.passed and throws a RuntimeException with a localized message and an empty stack
 * trace. The crypto field must be assigned first, since file names, keys and message keys come
 * from it.
 */
package com.vellelia.yes.mid.io.map;

import com.vellelia.yes.common.util.Base64;
import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.mid.auth.cache.Counter;
import com.vellelia.yes.mid.base.MidVE;
import com.vellelia.yes.mid.base.SvrInfo;
import com.vellelia.yes.mid.connection.dbmanager.PSArgs;
import com.vellelia.yes.mid.i18n.StringTable;
import com.vellelia.yigo.common.util.SimpleStringFormat;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObjectProfile;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.base.IServiceContext;
import com.vellelia.yigo.mid.connection.IDBManager;
import com.vellelia.yigo.mid.session.SessionInfoProviderHolder;
import com.vellelia.yigo.struct.env.Env;
import com.vellelia.yigo.tools.ve.VE;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.UnsupportedEncodingException;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.regex.Pattern;

import javax.crypto.Cipher;

    final class LicenseChecker
  {
    /**
     * Supplies the license file name, public keys, key algorithm, query template and message keys;
     * it is null after construction and loadLicense dereferences it before any check runs.
     */
    EncodedStrings crypto;
    private final Object[][] emptyValues;
    final BatchPushValue batchValue;

    LicenseChecker(BatchPushValue pushSvc) {
      this.batchValue = pushSvc;
      this.crypto = null;
      this.emptyValues = new Object[0][];
    }

    /**
     * Reads the whole license file into memory, then decodes, decrypts and deserializes it; any
     * failure clears Counter.passed and throws the invalidLicense message, so a caller never
     * receives a partly filled LicenseData.
     */
    private LicenseData loadLicense() {
      FileInputStream fis = null;
      try
      {
        String keyword = new String(this.crypto.licenseName);
        String workPath = SvrInfo.getWorkDir();
        String fullPath = workPath + keyword;
        File file = new File(fullPath);
        // The exception thrown here for a missing file is caught by the catch below, which throws
        // an equivalent invalidLicense exception in its place.
        if (!file.exists()) {
          Counter.passed = false;
          String msg = StringTable.getString(null, "", new String(this.crypto.invalidLicense));
          RuntimeException re = new RuntimeException(msg);
          // The thrown exception carries only its message and no stack frames; every rejection in
          // this class follows the same pattern.
          re.setStackTrace(new StackTraceElement[0]);
          throw re;
        }
        fis = new FileInputStream(file);
      }
      catch (Exception t) {
        Counter.passed = false;
        String keyword = new String(this.crypto.invalidLicense);
        String msg = StringTable.getString(null, "", keyword);
        RuntimeException re = new RuntimeException(msg);
        re.setStackTrace(new StackTraceElement[0]);
        throw re;
      }

      byte[] bytes = null;
      try {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        byte[] buff = new byte[1024];

        // Reads 1 KB at a time until read returns -1 at end of file.
        int read = fis.read(buff);
        while (read > 0) {
          baos.write(buff, 0, read);
          read = fis.read(buff);
        }
        bytes = baos.toByteArray();

        fis.close();
        baos.close();
      } catch (Exception t) {
        Counter.passed = false;
        String keyword = new String(this.crypto.invalidLicense);
        String msg = StringTable.getString(null, "", keyword);
        RuntimeException re = new RuntimeException(msg);
        re.setStackTrace(new StackTraceElement[0]);
        throw re;
      } finally {
        // A second close on a FileInputStream has no effect, so this is harmless after the close
        // above, and it also releases the file when reading fails.
        try {
          fis.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
      // A "yigo" header selects the second public key
      int displayOnly = 0;
      // Arrays.copyOf pads a file shorter than four bytes with zero bytes, so such a file never
      // matches the header and is treated as having none.
      byte[] head = Arrays.copyOf(bytes, 4);
      String flag = new String(head);
      if ("yigo".equals(flag)) {
        displayOnly = 1;
      }

      if (displayOnly == 1) {
        // Drops the four header bytes so only the Base64 body is decoded; a 1000-byte file with
        // the header leaves 996 bytes.
        bytes = Arrays.copyOfRange(bytes, 4, bytes.length);
      }

      bytes = Base64.decode(bytes);
      try
      {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int totalLen = bytes.length;
        int pos = 0;
        String keyData;
        if (displayOnly == 0)
          keyData = new String(this.crypto.primaryPublicKey);
        else {
          keyData = new String(this.crypto.secondaryPublicKey);
        }
        // Decrypt in 128-byte blocks with the public key
        while (pos < totalLen)
        {
          byte[] segment;
          // Each step takes up to 128 bytes and the last takes the remainder: 300 decoded bytes
          // give segments 0-128, 128-256 and 256-300, after which pos reaches 384 and the loop
          // ends.
          if (pos + 128 < totalLen)
            segment = Arrays.copyOfRange(bytes, pos, pos + 128);
          else {
            segment = Arrays.copyOfRange(bytes, pos, totalLen);
          }

          // The public key and cipher are rebuilt for every segment from the chosen Base64 key
          // text and the algorithm named by crypto.keyAlgorithm.
          byte[] keyBytes = keyData.getBytes();
          byte[] decodedKey = Base64.decode(keyBytes);

          X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(decodedKey);
          KeyFactory keyFactory = KeyFactory.getInstance(new String(this.crypto.keyAlgorithm));
          PublicKey publicKey = keyFactory.generatePublic(x509KeySpec);
          Cipher cipher = Cipher.getInstance(keyFactory.getAlgorithm());
          // Mode 2 is Cipher.DECRYPT_MODE; if doFinal fails on any segment, control goes to the
          // catch below and the license is reported invalid.
          cipher.init(2, publicKey);
          byte[] tmpBytes = cipher.doFinal(segment);
          baos.write(tmpBytes);
          pos += 128;
        }

        bytes = baos.toByteArray();

        baos.close();

        // The decrypted bytes must be an object stream laid out in the versioned field order
        // LicenseData.read expects; a stream that ends early throws and is reported as an invalid
        // license.
        LicenseData licenseData = new LicenseData(this);
        ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
        ObjectInputStream ois = new ObjectInputStream(bais);
        licenseData.read(ois);

        bais.close();
        ois.close();

        return licenseData;
      } catch (Exception t) {
        Counter.passed = false;
        String keyword = new String(this.crypto.invalidLicense);
        String msg = StringTable.getString(null, "", keyword);
        RuntimeException re = new RuntimeException(msg);
        re.setStackTrace(new StackTraceElement[0]);
        throw re;
      }
    }

    /**
     * Runs the license checks for the current service call and sets Counter.passed to true only
     * when all of them succeed; the user ID shortcut further down returns without touching the
     * flag.
     */
    final void checkLicense(IServiceContext ctx) {
      VE ve = ctx.getVE();
      Env env = ctx.getVE().getEnv();
      // Mode 2 is the mode whose logins count against the mobile tally and that allowMobile
      // exempts from the host check.
      int mode = ((MidVE)ctx.getVE()).getEnv().getMode();

      LicenseData license = loadLicense();
      // Only license format version 9 or later is accepted.
      if (license.version < 9) {
        Counter.passed = false;
        String msg = StringTable.getString(null, "", new String("LicenseNoSupport4CurYigo"));
        RuntimeException re = new RuntimeException(msg);
        re.setStackTrace(new StackTraceElement[0]);
        throw re;
      }

      // The comparison is character by character, so with versionFlag set a versionName of 3.0 is
      // rejected while 3.1 or 3.2 passes.
      if ((license.versionFlag) && ("3.1".compareTo(license.versionName) > 0)) {
        Counter.passed = false;
        String msg = StringTable.getString(null, "", new String("LicenseNoSupport4CurYigo"));
        RuntimeException re = new RuntimeException(msg);
        re.setStackTrace(new StackTraceElement[0]);
        throw re;
      }

      String hostAddress = env.getHost();
      String hostPort = env.getPort();

      boolean validAddress = false;

      int ruleCount = 0;
      if (license.version > 1)
      {
        // A format 6 or later license with allowMobile set accepts any host while in mode 2.
        if ((mode == 2) && (license.version > 5) && (license.allowMobile))
        {
          validAddress = true;
        }

        if (!validAddress) {
          // When the environment reports neither host nor port, no rule needs to match.
          if ((hostAddress == null) && (hostPort == null))
          {
            validAddress = true;
          } else {
            ruleCount = license.hostRules == null ? 0 : license.hostRules.size();
            for (int i = 0; i < ruleCount; i++) {
              HostRule hostRule = license.hostRules.get(i);
              // In hostMatchMode 1 only the host name is compared, ignoring case, and the rule's
              // port plays no part.
              if (license.hostMatchMode == 1) {
                if (hostAddress.equalsIgnoreCase(hostRule.host)) {
                  validAddress = true;
                }
              }
              else {
                // Outside mode 1, a plain rule needs both host and port to match, ignoring case.
                String valStr = hostRule.host;
                // A leading "$" marks a regular expression for the host
                if (valStr.startsWith("$")) {
                  // Pattern.matches must cover the whole host, so a rule $app\d+ accepts host
                  // app12 but not app12x, whatever the port.
                  if (Pattern.matches(valStr.substring(1), hostAddress))
                    validAddress = true;
                }
                else if ((hostAddress.equalsIgnoreCase(hostRule.host)) && (hostPort.equalsIgnoreCase(hostRule.port)))
                  validAddress = true;
              }
              // The first matching rule ends the loop; later rules are not tried.
              if (validAddress)
              {
                break;
              }
            }
          }
        }
      }
      else if (license.version == 1) {
        boolean vaildHost = false;
        boolean validPort = false;

        if ((hostAddress != null) || (hostPort != null)) {
          String hosts = license.host;
          String ports = license.port;

          if (!hosts.startsWith("$")) {
            for (String h : hosts.split(";")) {
              if (hostAddress.equalsIgnoreCase(h)) {
                vaildHost = true;
                break;
              }
            }
            for (String p : ports.split(";")) {
              if (hostPort.equalsIgnoreCase(p)) {
                validPort = true;
                break;
              }
            }
          }
          else if (Pattern.matches(hosts.substring(1), hostAddress)) {
            vaildHost = true;
            validPort = true;
          }
          if ((vaildHost) && (validPort)) {
            validAddress = true;
          }
        }
      }

      // Logs the rejected host and port at info level before throwing the urlPortError message.
      if (!validAddress) {
        Counter.passed = false;
        LogSvr.getInstance().info(String.format("in host:%s port:%s", new Object[] { hostAddress, hostPort }));
        String msg = StringTable.getString(null, "", new String(this.crypto.urlPortError));
        RuntimeException re = new RuntimeException(msg);
        re.setStackTrace(new StackTraceElement[0]);
        throw re;
      }

      // expireDate is midnight at the start of the named day in the default time zone, so the
      // license is already rejected during that day.
      if (!license.perpetual) {
        Date now = new Date();
        if (license.expireDate.before(now)) {
          Counter.passed = false;
          String msg = StringTable.getString(null, "", new String(this.crypto.licenseExpired));
          RuntimeException re = new RuntimeException(msg);
          re.setStackTrace(new StackTraceElement[0]);
          throw re;
        }
      }

      // A limit of -1, the LicenseData default for formats below 5, means data maps are not
      // limited.
      int maxDataObjectCount = license.maxDataObjects;
      if (maxDataObjectCount != -1) {
        IMetaFactory metaFactory = ve.getMetaFactory();
        int objectCount = 0;
        // If the map list cannot be read the count stays 0 and the check passes; with a limit of
        // 50, 51 maps are rejected and 50 are accepted.
        try {
          objectCount = metaFactory.getDataMapList().size();
        }
        catch (Throwable e) {
        }
        if (objectCount > maxDataObjectCount) {
          Counter.passed = false;
          String msg = StringTable.getString(null, "", new String(this.crypto.mapCountExceeded));
          RuntimeException re = new RuntimeException(msg);
          re.setStackTrace(new StackTraceElement[0]);
          throw re;
        }
      }

      // Same rule for data migrations: -1 means unlimited, and a failed lookup counts as 0.
      int maxDataMigrationCount = license.maxDataMigrations;
      if (maxDataMigrationCount != -1) {
        IMetaFactory metaFactory = ve.getMetaFactory();
        int objectCount = 0;
        try {
          objectCount = metaFactory.getDataMigrationList().size();
        }
        catch (Throwable e) {
        }
        if (objectCount > maxDataMigrationCount) {
          Counter.passed = false;
          String msg = StringTable.getString(null, "", new String(this.crypto.migrationCountExceeded));
          RuntimeException re = new RuntimeException(msg);
          re.setStackTrace(new StackTraceElement[0]);
          throw re;
        }
      }

      // User IDs -1 and 21 return here, skipping the seat and product checks and leaving
      // Counter.passed as it was.
      if (env.getUserID().longValue() == -1L)
        return;
      if (env.getUserID().longValue() == 21L) {
        return;
      }
      // The license must contain a module named base, since its fields are read unguarded below;
      // the mobile module is optional and changes how the limits are applied.
      LicenseModule baseModule = license.findModule("base");
      LicenseModule extendModule = license.findModule("mobile");

      boolean countByUser;
      long count = 0L;
      // The database is queried for registered users only when at least one module counts by user.
      countByUser = (baseModule.countByUser) || ((extendModule != null) && (extendModule.countByUser));

      long registeredUserCount = 0L;
      if (countByUser) {
        registeredUserCount = countRegisteredUsers(ctx);
      }

      // Each tally is the registered user count when its module counts by user, otherwise the
      // number of live sessions held by the matching session provider.
      long webCount = baseModule.countByUser ? registeredUserCount : SessionInfoProviderHolder.getSimpleProvider().getSessionInfoMap().size();
      long mobileCount = (extendModule != null) && (extendModule.countByUser) ? registeredUserCount : SessionInfoProviderHolder.getMobileProvider().getSessionInfoMap().size();

      // When isAuthenticate is set, one more is added to the tally for the current mode, so the
      // caller is counted; with base limit 10 and no mobile module, 9 web and 1 mobile session
      // plus this caller make 11 and are rejected.
      if (((MidVE)ve).isAuthenticate()) {
        if (mode == 2)
          mobileCount += 1L;
        else
          webCount += 1L;
      }
      String msg;
      RuntimeException re;
      // Without a mobile module a single limit covers everyone: the registered count if the base
      // module counts by user, otherwise web plus mobile sessions.
      if (extendModule == null)
      {
        if (countByUser)
          count = registeredUserCount;
        else {
          count = webCount + mobileCount;
        }
        if (baseModule.limit < count) {
          Counter.passed = false;
          // The message names registration or concurrency according to which count was compared.
          msg = StringTable.getString(null, "", countByUser ? new String(this.crypto.regCountExceeded) : new String(this.crypto.concurrentCountExceeded));
          re = new RuntimeException(msg);
          re.setStackTrace(new StackTraceElement[0]);
          throw re;
        }
      }
      else
        if (mode == 2) {
          if (extendModule.limit < mobileCount) {
            Counter.passed = false;
            msg = StringTable.getString(null, "", extendModule.countByUser ? new String(this.crypto.regCountExceeded) : new String(this.crypto.concurrentCountExceeded));
            re = new RuntimeException(msg);
            re.setStackTrace(new StackTraceElement[0]);
            throw re;
          }

        }
        else if (baseModule.limit < webCount) {
          Counter.passed = false;
          msg = StringTable.getString(null, "", baseModule.countByUser ? new String(this.crypto.regCountExceeded) : new String(this.crypto.concurrentCountExceeded));
          re = new RuntimeException(msg);
          re.setStackTrace(new StackTraceElement[0]);
          throw re;
        }

      // Product signature checks run last, and only when the license enables them.
      if (license.checkEntries) {
        verifyEntries(ve, license);
      }

      // Reached only after every check passed; countRegisteredUsers reads this flag to decide
      // whether its cached count may be reused.
      Counter.passed = true;
    }

    /**
     * Returns the number counted by the operator query and caches it in Counter.REG_USER_COUNT.
     */
    private long countRegisteredUsers(IServiceContext ctx) {
      // Reuse the cached count most of the time, re-querying at random
      if ((Counter.REG_USER_COUNT > -1L) && (Counter.passed) && (Math.round(Math.random() * 9.0D) != 1L)) {
        return Counter.REG_USER_COUNT;
      }
      PreparedStatement countPrep = null;
      ResultSet countResult = null;
      long count = 0L;
      try {
        IDBManager dbManager = ((DefaultContext)ctx).getDBManager();
        IMetaFactory metaFactory = ctx.getVE().getMetaFactory();

        // The table bound to SYS_Operator in the Operator data object and its Enable column are
        // looked up, and both names are escaped for the database before formatting.
        MetaTable opTable = (MetaTable)metaFactory.getDataObject("Operator").getTableCollection().get("SYS_Operator");
        String formatedOpTableName = dbManager.keyWordEscape(opTable.getBindingDBTableName());
        String formatedEnable = dbManager.keyWordEscape(((MetaColumn)opTable.get("Enable")).getBindingDBColumnName());

        // The template from crypto receives the escaped table name and column name in that order,
        // and the single integer parameter bound below is 1.
        String countSql = String.format(new String(this.crypto.countQueryTemplate), new Object[] { formatedOpTableName, formatedEnable });

        PSArgs countArg = new PSArgs();
        countArg.addIntArg(1);

        countPrep = dbManager.preparedQueryStatement(countSql);
        countResult = dbManager.executeQuery(countPrep, countSql, countArg);
        // If several rows come back the last row's first column wins; with no rows the count stays
        // 0.
        while (countResult.next()) {
          Object countCol = countResult.getObject(1);
          count = TypeConvertor.toLong(countCol);
        }
      }
      catch (Throwable rethrow)
      {
        // Any failure, including a lookup that yields null, is wrapped without clearing
        // Counter.passed and without updating the cache.
        RuntimeException re = new RuntimeException(rethrow);
        re.setStackTrace(new StackTraceElement[0]);
        throw re;
      } finally {
        // Errors while closing are ignored so they cannot replace the result or the exception
        // above.
        try {
          if (countPrep != null) {
            countPrep.close();
          }
          if (countResult != null)
            countResult.close();
        }
        catch (Throwable e) {
        }
      }
      // Only a successful query refreshes the cache.
      Counter.REG_USER_COUNT = count;
      return count;
    }

    /**
     * Rejects the license when a signed product's key set is at least half present among the
     * deployed data objects and that product is not exempt. Each entry's signature file is first
     * checked against the MD5 digest stored in the license.
     */
    private void verifyEntries(VE ve, LicenseData license) {
      HashSet<String> excludedSet = new HashSet<>();
      ArrayList<SignedKey> entries = new ArrayList<>();
      // A null entries list counts as zero entries.
      int entryCount = license.entries == null ? 0 : license.entries.size();

      for (int i = 0; i < entryCount; i++) {
        SignedKey sk = license.getEntry(i);
        entries.add(sk);
        excludedSet.add(sk.key);
      }

      int keyCount = entries.size();
      ArrayList<HashSet<String>> keys = new ArrayList<>();
      // parts, matches and keys are indexed like entries, because any entry that fails validation
      // throws before a later one is added.
      int[] parts = new int[keyCount];
      int[] matches = new int[keyCount];

      for (int i = 0; i < keyCount; i++) {
        SignedKey sk = entries.get(i);
        // readSignature throws for a missing file and returns null on a read error, which the
        // branch below rejects.
        String sig = readSignature(sk.key);
        if ((sig != null) && (!sig.isEmpty())) {
          // The Base64 MD5 digest of the signature text must equal the entry's second key.
          if (md5Base64(sig).equals(sk.secondKey)) {
            HashSet<String> keySet = new HashSet<>();
            keys.add(keySet);
            String[] _parts = sig.split(",");
            int partCount = _parts.length;
            // parts counts the comma-separated pieces including duplicates, while the set keeps
            // each piece once.
            parts[i] = partCount;
            matches[i] = 0;
            for (int j = 0; j < partCount; j++) {
              keySet.add(_parts[j]);
            }
          }
          else {
            Counter.passed = false;
            String msg = StringTable.getString(null, "", new String(this.crypto.invalidProductSig));
            msg = SimpleStringFormat.format(msg, new Object[] { sk.key });
            RuntimeException re = new RuntimeException(msg);
            re.setStackTrace(new StackTraceElement[0]);
            throw re;
          }

        }
        else {
          Counter.passed = false;
          String keyName = sk.key;
          String msg = StringTable.getString(null, "", new String(this.crypto.invalidProductSig));
          msg = SimpleStringFormat.format(msg, new Object[] { keyName });
          RuntimeException re = new RuntimeException(msg);
          re.setStackTrace(new StackTraceElement[0]);
          throw re;
        }
      }

      IMetaFactory metaFactory = ve.getMetaFactory();
      try {
        // Each data object key raises the match count of every entry whose set contains it; if
        // listing fails, the error is printed and the counts gathered so far are used.
        for (Iterator iterator = metaFactory.getDataObjectList().iterator(); iterator.hasNext();) {
          MetaDataObjectProfile foProfile = (MetaDataObjectProfile)iterator.next();
          String key = foProfile.getKey();
          for (int i = 0; i < keyCount; i++) {
            if (keys.get(i).contains(key)) {
              matches[i]++;
            }
          }
        }
      }
      catch (Throwable e) {
        e.printStackTrace();
      }

      HashSet<String> excludedKeys = new HashSet<>();
      // A null exempt list means no product is exempt.
      int excludedCount = license.excludedKeys == null ? 0 : license.excludedKeys.size();
      for (int i = 0; i < excludedCount; i++) {
        ExemptKey ke = license.excludedKeys.get(i);
        excludedKeys.add(ke.key);
      }
      // A product counts as used when at least half of its signed keys are present
      for (int i = 0; i < keyCount; i++) {
        SignedKey sk = entries.get(i);
        int keySize = parts[i];
        int hit = matches[i];

        // keySize is at least 1 because splitting a non-empty string yields at least one piece.
        // Signature A,B,C,D with A and B deployed gives 2/4 = 0.5 and is rejected unless exempt;
        // with only A, 0.25 passes.
        double pass = hit / (double) keySize;
        if ((pass >= 0.5D) && (!excludedKeys.contains(sk.key))) {
          Counter.passed = false;
          String msg = StringTable.getString(null, "", new String(this.crypto.noProductLicense));
          msg = SimpleStringFormat.format(msg, new Object[] { sk.key });
          RuntimeException re = new RuntimeException(msg);
          re.setStackTrace(new StackTraceElement[0]);
          throw re;
        }
      }
    }

    /**
     * Reads workDir + key + .sig as UTF-8 text. A missing file clears Counter.passed and throws
     * invalidProductSig naming the key; a read error is printed and null is returned.
     */
    private String readSignature(String key)
    {
      String keyPath = SvrInfo.getWorkDir() + key + ".sig";
      FileInputStream fis = null;
      ByteArrayOutputStream baos = null;
      String result = null;
      File file = new File(keyPath);
      if (file.exists()) {
        try {
          fis = new FileInputStream(file);
          baos = new ByteArrayOutputStream();
          byte[] b = new byte[256];
          int i = fis.read(b);
          while (i > 0)
          {
            baos.write(b, 0, i);
            i = fis.read(b);
          }
          result = baos.toString("utf-8");
        } catch (FileNotFoundException e) {
          e.printStackTrace();
        } catch (IOException e) {
          e.printStackTrace();
        } finally {
          if (fis != null)
            try {
              fis.close();
            } catch (IOException e) {
              e.printStackTrace();
            }
          if (baos != null)
            try {
              baos.close();
            } catch (IOException e) {
              e.printStackTrace();
            }
        }
        return result;
      }
      Counter.passed = false;
      String msg = StringTable.getString(null, "", new String(this.crypto.invalidProductSig));
      msg = SimpleStringFormat.format(msg, new Object[] { key });
      RuntimeException re = new RuntimeException(msg);
      re.setStackTrace(new StackTraceElement[0]);
      throw re;
    }

    /**
     * Returns the Base64 text of the MD5 digest of msg's UTF-8 bytes; Java platforms must provide
     * both MD5 and UTF-8, so the catch branches are not expected to run.
     */
    private static String md5Base64(String msg)
    {
      String result = "";
      try {
        MessageDigest m = MessageDigest.getInstance("MD5");
        m.update(msg.getBytes("utf-8"));
        byte[] s = m.digest();
        result = new String(Base64.encode(s));
      } catch (NoSuchAlgorithmException nsa) {
        nsa.printStackTrace();
      } catch (UnsupportedEncodingException use) {
        use.printStackTrace();
      }
      return result;
    }
  }
