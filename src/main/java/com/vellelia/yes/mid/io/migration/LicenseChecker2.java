/*
 * Verifies a license file in the server work directory and refuses, with a localized
 * RuntimeException whose stack trace is emptied, when a rule fails. checkLicense drives
 * everything. It calls loadLicense, which reads the file, strips an optional "yigo" header,
 * Base64-decodes it and RSA-decrypts it into a LicenseData2. It then tests the format version,
 * host and port, expiry, data map and migration counts, user counts and product signatures, in
 * that order. The shared static Counter.passed is set false before the license refusals and true
 * only after a full pass, and Counter.REG_USER_COUNT caches the user count across calls. constants
 * must be set before checkLicense runs, because every file name, key, message and SQL template
 * comes from it.
 */
package com.vellelia.yes.mid.io.migration;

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

final class LicenseChecker2 {
   final MigrationDataProcess process;
   /**
    * Source of every license file name, public key, message key and SQL template used here; it
    * starts null and every check reads from it.
    */
   MigrationConstants constants;
   private final Object[][] emptyArgs;

   LicenseChecker2(MigrationDataProcess option) {
      this.process = option;
      this.constants = null;
      this.emptyArgs = new Object[0][];
   }

   /**
    * Turns the license file into a LicenseData2. Any failure on the way sets Counter.passed false
    * and throws a RuntimeException carrying the invalid-license message and no stack trace.
    */
   private LicenseData2 loadLicense() {
      FileInputStream fis = null;

      try {
         String licenseName = new String(this.constants.licenseWord);
         String workDir = SvrInfo.getWorkDir();
         File file;
         // The file name is appended to the work directory with no separator added, so the work
         // directory string must already end in one.
         if((file = new File(workDir + licenseName)).exists()) {
            fis = new FileInputStream(file);
         } else {
            // The missing-file error thrown here lands in the catch just below, which rethrows the
            // same kind of error.
            Counter.passed = false;
            String message = new String(this.constants.invalidLicenseMessage);
            RuntimeException ex;
            (ex = new RuntimeException(StringTable.getString(null, "", message))).setStackTrace(new StackTraceElement[0]);
            throw ex;
         }
      } catch (Exception e) {
         // Reached both for the missing-file error above and for a failure to open the file, so
         // both end with the same invalid-license message.
         Counter.passed = false;
         String message = new String(this.constants.invalidLicenseMessage);
         RuntimeException ex;
         (ex = new RuntimeException(StringTable.getString(null, "", message))).setStackTrace(new StackTraceElement[0]);
         throw ex;
      }

      byte[] data;
      try {
         ByteArrayOutputStream bao = new ByteArrayOutputStream();
         byte[] buffer = new byte[1024];

         // Copies the whole file in 1024-byte chunks until read reports end of stream.
         for(int len = fis.read(buffer); len > 0; len = fis.read(buffer)) {
            bao.write(buffer, 0, len);
         }

         data = bao.toByteArray();
         fis.close();
         bao.close();
      } catch (Exception e) {
         Counter.passed = false;
         RuntimeException ex;
         (ex = new RuntimeException(StringTable.getString(null, "", new String(this.constants.invalidLicenseMessage)))).setStackTrace(new StackTraceElement[0]);
         throw ex;
      } finally {
         try {
            fis.close();
         } catch (IOException e) {
            e.printStackTrace();
         }

      }

      // Arrays.copyOf pads with zero bytes when the file is shorter than four bytes, so a tiny
      // file does not throw here.
      byte[] header = Arrays.copyOf(data, 4);
      String prefix = new String(header);
      // The "yigo" header decides two things: it is cut off before Base64 decoding, and it selects
      // the second public key instead of the first.
      boolean prefixed = "yigo".equals(prefix);

      if(prefixed) {
         data = Arrays.copyOfRange(data, 4, data.length);
      }

      // Decodes only the body after any header; the result is the RSA ciphertext split into
      // 128-byte blocks.
      byte[] buffer = Base64.decode(data);

      try {
         ByteArrayOutputStream bao = new ByteArrayOutputStream();
         int start = 0;
         int count = buffer.length;
         String publickeyStr;
         // A file without the header is decrypted with the first key, one with the header with the
         // second; the wrong key makes doFinal fail and lands in the catch below.
         if(!prefixed) {
            publickeyStr = new String(this.constants.publicKeyPartOne);
         } else {
            publickeyStr = new String(this.constants.publicKeyPartTwo);
         }

         // The license body is decrypted in blocks of 128 bytes
         while(start < count) {
            byte[] token;
            // The last block takes whatever remains. For example, 300 bytes give blocks 0 to 127,
            // 128 to 255 and 256 to 299, while exactly 256 bytes give two full blocks.
            if(start + 128 < count) {
               token = Arrays.copyOfRange(buffer, start, start + 128);
            } else {
               token = Arrays.copyOfRange(buffer, start, count);
            }

            // The key and cipher are rebuilt for every block from the same key text, so each block
            // is decrypted on its own with identical settings.
            byte[] keyBytes = Base64.decode(publickeyStr.getBytes());
            X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);
            // The key factory algorithm comes from constants.rsaLabel, and the cipher is created
            // with the same algorithm name.
            KeyFactory keyFactory = KeyFactory.getInstance(new String(this.constants.rsaLabel));
            PublicKey publicKey = keyFactory.generatePublic(keySpec);
            Cipher cipher = Cipher.getInstance(keyFactory.getAlgorithm());
            // Mode 2 is Cipher.DECRYPT_MODE; decrypting with the public key works only for content
            // produced with the matching private key.
            cipher.init(2, publicKey);
            bao.write(cipher.doFinal(token));

            start += 128;
         }

         data = bao.toByteArray();
         bao.close();

         // The decrypted bytes are a Java object stream, and LicenseData2.read pulls its fields in
         // a fixed order that depends on the format version.
         LicenseData2 license = new LicenseData2(this);
         ByteArrayInputStream bis = new ByteArrayInputStream(data);
         ObjectInputStream ois = new ObjectInputStream(bis);
         license.read(ois);
         bis.close();
         ois.close();
         return license;
      } catch (Exception e) {
         // Covers a bad key, wrong padding and a short or malformed object stream alike, all
         // reported as an invalid license.
         Counter.passed = false;
         RuntimeException e1;
         (e1 = new RuntimeException(StringTable.getString(null, "", new String(this.constants.invalidLicenseMessage)))).setStackTrace(new StackTraceElement[0]);
         throw e1;
      }
   }

   /**
    * Runs every license rule in order and returns normally only if all of them pass; the first
    * failing rule throws. ctx must come from a MidVE-based environment, because its VE is cast to
    * MidVE.
    */
   final void checkLicense(IServiceContext ctx) {
      VE ve = ctx.getVE();
      Env env = ctx.getVE().getEnv();
      // dtp is the environment mode; mode 2 is the one the code pairs with the license's mobile
      // permission and the mobile counts.
      int dtp = ((MidVE)ctx.getVE()).getEnv().getMode();
      LicenseData2 license = this.loadLicense();
      // Format versions below 9 are refused outright, with a fixed string key rather than a
      // message taken from constants.
      if(license.version < 9) {
         Counter.passed = false;
         RuntimeException ex;
         (ex = new RuntimeException(StringTable.getString(null, "", new String("LicenseNoSupport4CurYigo")))).setStackTrace(new StackTraceElement[0]);
         throw ex;
      } else {
         if(license.hasVersionLimit) {
            // This compares strings, not numbers: the license is refused when minVersion sorts
            // before "3.1", so "3.0" is refused while "3.2" and "3.10" pass.
            if("3.1".compareTo(license.minVersion) > 0) {
               Counter.passed = false;
               RuntimeException e;
               (e = new RuntimeException(StringTable.getString(null, "", new String("LicenseNoSupport4CurYigo")))).setStackTrace(new StackTraceElement[0]);
               throw e;
            }
         }

         // The host and port come from the environment and are matched against the license's host
         // entries.
         String host = env.getHost();
         String port = env.getPort();
         boolean ok = false;
         if(license.version > 1) {
            // In mode 2, a license of format above 5 that allows mobile skips host matching
            // entirely.
            if(dtp == 2 && license.version > 5 && license.mobileAllowed) {
               ok = true;
            }

            if(!ok) {
               int c;
               int i;
               // When the environment reports neither a host nor a port, the host check passes
               // without any match.
               if(host != null || port != null) {
                  // A license with no host entries leaves ok false, so it is refused below.
                  c = license.hostEntries == null?0:license.hostEntries.size();

                  for(i = 0; i < c; ++i) {
                     HostEntry2 entry = (HostEntry2)license.hostEntries.get(i);
                     String value;
                     // Match mode 1 compares only the host, ignoring case and the port. Any other
                     // mode first tries a "$" pattern, then requires both host and port to match,
                     // ignoring case.
                     if(license.hostMatchMode == 1) {
                        if(host.equalsIgnoreCase(entry.host)) {
                           ok = true;
                           break;
                        }
                     } else if((value = entry.host).startsWith("$")) {
                        // A leading "$" marks the host as a regular expression
                        value = value.substring(1);
                        if(Pattern.matches(value, host)) {
                           ok = true;
                           break;
                        }
                     } else if(host.equalsIgnoreCase(entry.host) && port.equalsIgnoreCase(entry.port)) {
                        ok = true;
                        break;
                     }
                  }
               } else {
                  ok = true;
               }
            }
         } else if(license.version == 1) {
            boolean hostMatched = false;
            boolean portMatched = false;
            if(host != null || port != null) {
               String value;
               if((value = license.host).startsWith("$")) {
                  if(Pattern.matches(value.substring(1), host)) {
                     ok = true;
                     hostMatched = true;
                     portMatched = true;
                  }
               } else {
                  // license.host and license.ports are ";"-separated lists checked separately. Any
                  // listed host with any listed port passes, so hosts "a;b" and ports "80;81"
                  // accept host b on port 80.
                  String[] values = value.split(";");
                  String[] ports = values;
                  int len = values.length;

                  for(int i = 0; i < len; ++i) {
                     if(host.equalsIgnoreCase(ports[i])) {
                        hostMatched = true;
                        break;
                     }
                  }

                  values = license.ports.split(";");
                  ports = values;
                  len = values.length;

                  for(int i = 0; i < len; ++i) {
                     if(port.equalsIgnoreCase(ports[i])) {
                        portMatched = true;
                        break;
                     }
                  }
               }

               // Both lists must contain a match; a matching host with an unlisted port still
               // fails.
               if(hostMatched && portMatched) {
                  ok = true;
               }
            }
         }

         // On a host mismatch, the host and port seen are logged before the URL and port error is
         // thrown, which helps compare them with the license entries.
         if(!ok) {
            Counter.passed = false;
            LogSvr.getInstance().info(String.format("in host:%s port:%s", new Object[]{host, port}));
            RuntimeException ex;
            (ex = new RuntimeException(StringTable.getString(null, "", new String(this.constants.urlPortErrorMessage)))).setStackTrace(new StackTraceElement[0]);
            throw ex;
         } else {
            // Expiry is checked only when noExpiry is false.
            if(!license.noExpiry) {
               Date now = new Date();
               // The parsed date is midnight at the start of the given day, so the license stops
               // passing as soon as that day begins.
               if(license.expiryDate.before(now)) {
                  Counter.passed = false;
                  RuntimeException ex;
                  (ex = new RuntimeException(StringTable.getString(null, "", new String(this.constants.licenseExpiredMessage)))).setStackTrace(new StackTraceElement[0]);
                  throw ex;
               }
            }

            IMetaFactory meta;
            int maxCnt;
            int curCnt;
            // -1 means no limit. It is also the default LicenseData2 keeps for formats that don't
            // carry these limits.
            if((maxCnt = license.maxDataMaps) != -1) {
               meta = ve.getMetaFactory();
               curCnt = 0;

               // If the meta factory cannot list data maps, the count stays 0 and the limit
               // passes.
               try {
                  curCnt = meta.getDataMapList().size();
               } catch (Throwable e) {
                  ;
               }

               // Only a count above the limit is refused; for example, a limit of 5 still allows
               // exactly 5 data maps.
               if(curCnt > maxCnt) {
                  Counter.passed = false;
                  RuntimeException ex;
                  (ex = new RuntimeException(StringTable.getString(null, "", new String(this.constants.mapCountExceededKey)))).setStackTrace(new StackTraceElement[0]);
                  throw ex;
               }
            }

            if((maxCnt = license.maxDataMigrations) != -1) {
               meta = ve.getMetaFactory();
               curCnt = 0;

               try {
                  curCnt = meta.getDataMigrationList().size();
               } catch (Throwable e) {
                  ;
               }

               if(curCnt > maxCnt) {
                  Counter.passed = false;
                  RuntimeException ex;
                  (ex = new RuntimeException(StringTable.getString(null, "", new String(this.constants.migrationCountExceededKey)))).setStackTrace(new StackTraceElement[0]);
                  throw ex;
               }
            }

            // User IDs -1 and 21 return here, skipping the user counts and product keys and
            // leaving Counter.passed as it was.
            if(env.getUserID().longValue() == -1L) {
               return;
            } else if(env.getUserID().longValue() == 21L) {
               return;
            } else {
               // The license must contain a "base" module, because base is read without a null
               // check; the mobile module may be absent.
               MigrationTableEntry base = license.getModule("base");
               MigrationTableEntry mobile = license.getModule("mobile");
               long regCnt = 0L;
               int sumCnt;
               // sumCnt is 1 when either module is enabled, and only then are registered users
               // queried; otherwise regCnt stays 0.
               if((sumCnt = !base.enabled && (mobile == null || !mobile.enabled)?0:1) != 0) {
                  regCnt = this.queryRegisteredUserCount(ctx);
               }

               // An enabled module is measured by registered users, a disabled one by its live
               // session count. For example, base enabled with 40 registered users gives 40, while
               // base disabled with 12 sessions gives 12.
               long baseConcurrentCnt = base.enabled?regCnt:(long)SessionInfoProviderHolder.getSimpleProvider().getSessionInfoMap().size();
               // The mobile side follows the same rule, and a missing mobile module counts as
               // disabled, so mobile sessions are used.
               long mobileConcurrentCnt = (mobile == null || !mobile.enabled)?(long)SessionInfoProviderHolder.getMobileProvider().getSessionInfoMap().size():regCnt;
               // An authenticated request adds one to the count for its own mode: mobile in mode
               // 2, base otherwise.
               if(((MidVE)ctx.getVE()).isAuthenticate()) {
                  if(dtp == 2) {
                     ++mobileConcurrentCnt;
                  } else {
                     ++baseConcurrentCnt;
                  }
               }

               // Without a mobile module there is one combined limit, base.formatVersion.
               if(mobile == null) {
                  // If either module is enabled, the registered users are counted; otherwise base
                  // and mobile sessions are summed. For example, 8 base and 3 mobile sessions
                  // against a limit of 10 give 11 and fail.
                  long totalCnt = sumCnt != 0?regCnt:baseConcurrentCnt + mobileConcurrentCnt;
                  if(base.formatVersion < totalCnt) {
                     Counter.passed = false;
                     RuntimeException ve1;
                     (ve1 = new RuntimeException(StringTable.getString(null, "", sumCnt != 0?new String(this.constants.regCountExceededKey):new String(this.constants.concurrentCountExceededKey)))).setStackTrace(new StackTraceElement[0]);
                     throw ve1;
                  }
               } else if(dtp == 2) {
                  // With a mobile module, mode 2 checks only the mobile count against
                  // mobile.formatVersion, and other modes check only the base count.
                  if(mobile.formatVersion < mobileConcurrentCnt) {
                     Counter.passed = false;
                     RuntimeException ve2;
                     (ve2 = new RuntimeException(StringTable.getString(null, "", mobile.enabled?new String(this.constants.regCountExceededKey):new String(this.constants.concurrentCountExceededKey)))).setStackTrace(new StackTraceElement[0]);
                     throw ve2;
                  }
               } else if(base.formatVersion < baseConcurrentCnt) {
                  // The message names registered users or concurrent sessions depending on whether
                  // the base module is enabled, matching how the count was measured.
                  Counter.passed = false;
                  RuntimeException ve3;
                  (ve3 = new RuntimeException(StringTable.getString(null, "", base.enabled?new String(this.constants.regCountExceededKey):new String(this.constants.concurrentCountExceededKey)))).setStackTrace(new StackTraceElement[0]);
                  throw ve3;
               }

               // Product signature checks run only when the license carries key items.
               if(license.hasKeyItems) {
                  this.checkMigrationKeys(ve, license);
               }

               // The only place Counter.passed is set true, reached after every check above has
               // passed.
               Counter.passed = true;
            }
         }
      }
   }

   /**
    * Counts SYS_Operator rows whose Enable column equals the bound argument 1. The SQL template
    * from constants gets the escaped table and column names as its two format arguments.
    */
   private long queryRegisteredUserCount(IServiceContext ctx) {
      // The cached count is reused, but re-queried now and then at random
      if(Counter.REG_USER_COUNT > -1L && Counter.passed && Math.round(Math.random() * (double)9) != 1L) {
         // Math.round(Math.random()*9) equals 1 for random values in [0.5, 1.5) out of [0, 9), so
         // about one call in nine queries again. A negative cached count or a failed last check
         // always queries.
         return Counter.REG_USER_COUNT;
      } else {
         PreparedStatement ps = null;
         ResultSet rs = null;
         long cnt = 0L;

         try {
            // ctx must be a DefaultContext, because the database manager is taken from it by cast.
            IDBManager dbm = ((DefaultContext)ctx).getDBManager();
            IMetaFactory meta = ctx.getVE().getMetaFactory();
            MetaTable table = (MetaTable)meta.getDataObject("Operator").getTableCollection().get("SYS_Operator");
            String tn = dbm.keyWordEscape(table.getBindingDBTableName());
            String fn = dbm.keyWordEscape(((MetaColumn)table.get("Enable")).getBindingDBColumnName());
            String sql = String.format(new String(this.constants.countSqlTemplate), new Object[]{tn, fn});
            // The single integer argument 1 binds to the template's one parameter, which is the
            // Enable comparison.
            PSArgs args;
            (args = new PSArgs()).addIntArg(1);
            ps = dbm.preparedQueryStatement(sql);
            rs = dbm.executeQuery(ps, sql, args);

            // If the query returns several rows the last one wins; with no rows the count stays 0.
            while(rs.next()) {
               cnt = TypeConvertor.toLong(rs.getObject(1));
            }
         } catch (Throwable t) {
            // Query failures are wrapped with the original as the cause, and unlike the license
            // refusals they leave Counter.passed unchanged.
            RuntimeException e;
            (e = new RuntimeException(t)).setStackTrace(new StackTraceElement[0]);
            throw e;
         } finally {
            try {
               if(ps != null) {
                  ps.close();
               }

               if(rs != null) {
                  rs.close();
               }
            } catch (Throwable t) {
               ;
            }

         }

         // Each fresh query updates the shared cache, which later calls from any request may
         // reuse.
         Counter.REG_USER_COUNT = cnt;
         return cnt;
      }
   }

   /**
    * For each product key item, reads its signature file and checks the file's MD5 against the
    * license alias. It then counts how many of the data object keys listed in that file are
    * defined in the metadata. A product with at least half of its keys present that is not exempt
    * is refused.
    */
   private void checkMigrationKeys(VE ve, LicenseData2 license) {
      HashSet selectedKeys = new HashSet();
      ArrayList itemsList = new ArrayList();
      // A null keyItems list gives zero items, and the method then checks nothing.
      int keyItemCount = license.keyItems != null?license.keyItems.size():0;

      for(int i = 0; i < keyItemCount; ++i) {
         MigrationAliasInfo keyItem = license.getKeyItem(i);
         itemsList.add(keyItem);
         selectedKeys.add(keyItem.key);
      }

      int length = itemsList.size();
      ArrayList keySets = new ArrayList();
      int[] totalCounts = new int[length];
      int[] foundCounts = new int[length];

      MigrationAliasInfo alias;
      for(int idx = 0; idx < length; ++idx) {
         alias = (MigrationAliasInfo)itemsList.get(idx);
         String signature;
         // readSignature already throws for a missing file, so this catches a null from a read
         // error or an empty file.
         if((signature = this.readSignature(alias.key)) == null || signature.isEmpty()) {
            Counter.passed = false;
            String message = SimpleStringFormat.format(StringTable.getString(null, "", new String(this.constants.invalidProductSigKey)), new Object[]{alias.key});
            RuntimeException ex;
            (ex = new RuntimeException(message)).setStackTrace(new StackTraceElement[0]);
            throw ex;
         }

         // The alias must equal the Base64 text of the MD5 digest of the signature file's UTF-8
         // text, so any change to the file breaks the match.
         if(!md5Base64(signature).equals(alias.alias)) {
            Counter.passed = false;
            String message = SimpleStringFormat.format(StringTable.getString(null, "", new String(this.constants.invalidProductSigKey)), new Object[]{alias.key});
            RuntimeException ex;
            (ex = new RuntimeException(message)).setStackTrace(new StackTraceElement[0]);
            throw ex;
         }

         HashSet keySet = new HashSet();
         keySets.add(keySet);
         String[] keys;
         // The signature is a comma-separated list of data object keys, matched exactly with no
         // trimming. Splitting a non-empty string yields at least one key, so totalCounts is never
         // zero.
         int keyCount = (keys = signature.split(",")).length;
         totalCounts[idx] = keyCount;
         foundCounts[idx] = 0;

         for(int k = 0; k < keyCount; ++k) {
            keySet.add(keys[k]);
         }
      }

      IMetaFactory metaFactory = ve.getMetaFactory();

      try {
         // Each defined data object counts once toward every product whose key set contains its
         // key.
         Iterator iterator = metaFactory.getDataObjectList().iterator();

         while(iterator.hasNext()) {
            MetaDataObjectProfile dataObject = (MetaDataObjectProfile)iterator.next();
            String key = dataObject.getKey();

            for(int idx = 0; idx < length; ++idx) {
               if(((HashSet)keySets.get(idx)).contains(key)) {
                  ++foundCounts[idx];
               }
            }
         }
      } catch (Throwable t) {
         // If listing data objects fails, the counts found so far are kept; since counts only
         // rise, this can only reduce refusals.
         t.printStackTrace();
      }

      HashSet exemptSet = new HashSet();
      // Exempt product keys are collected so that a product that is in use but listed here is not
      // refused.
      int exemptCount = license.exemptKeys != null?license.exemptKeys.size():0;

      for(int idx = 0; idx < exemptCount; ++idx) {
         exemptSet.add(license.exemptKeys.get(idx).key);
      }

      // A product counts as used once at least half of its data objects are present
      for(int idx = 0; idx < length; ++idx) {
         // For example, a signature listing 10 keys of which 5 are defined gives 0.5 and is
         // refused unless exempt, while 4 of 10 passes.
         alias = (MigrationAliasInfo)itemsList.get(idx);
         double total = (double)totalCounts[idx];
         if((double)foundCounts[idx] / total >= 0.5D && !exemptSet.contains(alias.key)) {
            Counter.passed = false;
            String message = SimpleStringFormat.format(StringTable.getString(null, "", new String(this.constants.noProductLicenseKey)), new Object[]{alias.key});
            RuntimeException ex;
            (ex = new RuntimeException(message)).setStackTrace(new StackTraceElement[0]);
            throw ex;
         }
      }

   }

   /**
    * Returns the Base64 text of the MD5 digest of the UTF-8 bytes; on either caught exception it
    * prints the trace and returns "".
    */
   private static String md5Base64(String str) {
      String result = "";

      try {
         MessageDigest md = MessageDigest.getInstance("MD5");
         result = new String(Base64.encode(md.digest(str.getBytes("utf-8"))));
      } catch (NoSuchAlgorithmException e) {
         e.printStackTrace();
      } catch (UnsupportedEncodingException e) {
         e.printStackTrace();
      }

      return result;
   }

   /**
    * Reads the whole file named by the work directory, the key and ".sig" as UTF-8 text. A missing
    * file throws the invalid-signature message with the key filled in, while read errors are
    * printed and give null.
    */
   private String readSignature(String key) {
      String dir = SvrInfo.getWorkDir();
      String fileName = dir + key + ".sig";
      String data = null;
      File file;
      // As with the license file, the work directory string must already end in a separator.
      if(!(file = new File(fileName)).exists()) {
         Counter.passed = false;
         String message;
         RuntimeException ex;
         (ex = new RuntimeException(message = SimpleStringFormat.format(StringTable.getString(null, "", new String(this.constants.invalidProductSigKey)), new Object[]{key}))).setStackTrace(new StackTraceElement[0]);
         throw ex;
      } else {
         FileInputStream fis = null;
         ByteArrayOutputStream bao = null;

         try {
            fis = new FileInputStream(file);
            bao = new ByteArrayOutputStream();
            byte[] buffer = new byte[256];

            // Copies the file in 256-byte chunks until read reports end of stream.
            for(int len = fis.read(buffer); len > 0; len = fis.read(buffer)) {
               bao.write(buffer, 0, len);
            }

            data = bao.toString("utf-8");
         } catch (FileNotFoundException e) {
            e.printStackTrace();
         } catch (IOException e) {
            e.printStackTrace();
         } finally {
            if(fis != null) {
               try {
                  fis.close();
               } catch (IOException e) {
                  e.printStackTrace();
               }
            }

            if(bao != null) {
               try {
                  bao.close();
               } catch (IOException e) {
                  e.printStackTrace();
               }
            }

         }

         // Returns null if opening or reading failed, which checkMigrationKeys reports as an
         // invalid signature.
         return data;
      }
   }
}
