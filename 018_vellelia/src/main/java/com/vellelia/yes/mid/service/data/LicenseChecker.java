/*
 * Checks a license file against the running server and rejects the request with a localized
 * RuntimeException whose stack trace is cleared. checkLicense drives the flow. loadLicense reads,
 * Base64-decodes and decrypts the license file from the work directory into a LicenseInfo. The
 * host and port, version, expiry date, data object and migration counts, user or session quotas
 * and, when asked, module signatures are then checked in that order. Every failure sets the shared
 * static Counter.passed to false before throwing, and Counter.passed is set to true only after the
 * quota and module stage passes. countRegisteredUsers keeps its database count in
 * Counter.REG_USER_COUNT between calls.
 */
package com.vellelia.yes.mid.service.data;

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
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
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

final class LicenseChecker {
   final DBQueryService queryService;
   /**
    * Supplies the license file name, public keys, key algorithm, message keys and user count
    * query, each turned into a String when used; the constructor leaves it null, so it has to be
    * assigned before checkLicense runs.
    */
   CryptoSettings keySource;
   private final Object[][] emptyRows;

   LicenseChecker(DBQueryService queryService) {
      this.queryService = queryService;
      this.keySource = null;
      this.emptyRows = new Object[0][];
   }

   // Clears the stack trace of the exception so that no call path is reported.
   private static RuntimeException erase(RuntimeException e) {
      e.setStackTrace(new StackTraceElement[0]);
      return e;
   }

   /**
    * Reads the whole license file, picks the public key by an optional four-byte marker, decrypts
    * and deserializes it; any failure on the way sets Counter.passed to false and throws the
    * license-invalid message instead of the underlying exception.
    */
   private LicenseInfo loadLicense() {
      FileInputStream inputStream = null;

      try {
         String fileName = new String(this.keySource.licenseFileName);
         String workDir = SvrInfo.getWorkDir();
         // The work directory string is concatenated as is, so it has to end with a separator for
         // the file to be found inside it.
         File file = new File(workDir + fileName);
         if (!file.exists()) {
            Counter.passed = false;
            String msg = new String(this.keySource.licenseInvalidMessage);
            throw (RuntimeException)erase(new RuntimeException(StringTable.getString(null, "", msg)));
         }

         inputStream = new FileInputStream(file);
      } catch (Exception e) {
         Counter.passed = false;
         String msg1 = new String(this.keySource.licenseInvalidMessage);
         throw (RuntimeException)erase(new RuntimeException(StringTable.getString(null, "", msg1)));
      }

      byte[] data;
      try {
         ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
         byte[] buffer = new byte[1024];

         // Copies the file in 1024-byte chunks; read returns -1 at end of file, and the loop also
         // stops on a zero-length read.
         for(int len = inputStream.read(buffer); len > 0; len = inputStream.read(buffer)) {
            byteStream.write(buffer, 0, len);
         }

         data = byteStream.toByteArray();
         inputStream.close();
         byteStream.close();
      } catch (Exception e) {
         Counter.passed = false;
         throw (RuntimeException)erase(new RuntimeException(StringTable.getString(null, "", new String(this.keySource.licenseInvalidMessage))));
      } finally {
         // Closes the stream again so it is released even when reading fails; inputStream cannot
         // be null here because the first block either opened it or threw.
         try {
            inputStream.close();
         } catch (IOException e) {
            e.printStackTrace();
         }

      }

      // Arrays.copyOf pads a file shorter than four bytes with zero bytes, so such data never
      // matches; when the text "yigo" leads the file it is stripped and yye becomes 1, which
      // selects yigoPublicKey instead of defaultPublicKey.
      byte[] bs = Arrays.copyOf(data, 4);
      String yigo = new String(bs);
      int yye = yigo.equals("yigo") ? 1 : 0;
      if (yye == 1) {
         data = Arrays.copyOfRange(data, 4, data.length);
      }

      data = Base64.decode(data);

      try {
         ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
         // The ciphertext is decrypted in independent 128-byte blocks whose plaintexts are
         // concatenated; for 300 bytes the loop runs at offsets 0, 128 and 256, the last block
         // holding 44 bytes.
         int MAX_DECRYPT_BLOCK = 128;
         int length = data.length;
         int offSet = 0;
         String pubKeyStr;
         if (yye == 0) {
            pubKeyStr = new String(this.keySource.defaultPublicKey);
         } else {
            pubKeyStr = new String(this.keySource.yigoPublicKey);
         }

         byte[] cache;
         for(; length - offSet > 0; offSet += MAX_DECRYPT_BLOCK) {
            if (length - offSet > MAX_DECRYPT_BLOCK) {
               cache = Arrays.copyOfRange(data, offSet, offSet + MAX_DECRYPT_BLOCK);
            } else {
               cache = Arrays.copyOfRange(data, offSet, length);
            }

            // The X.509 public key is rebuilt from its Base64 text for every block; the 2 passed
            // to init is Cipher.DECRYPT_MODE.
            byte[] keyBytes = Base64.decode(pubKeyStr.getBytes());
            X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);
            KeyFactory keyFactory = KeyFactory.getInstance(new String(this.keySource.keyAlgorithm));
            PublicKey pbk = keyFactory.generatePublic(keySpec);
            Cipher cipher = Cipher.getInstance(keyFactory.getAlgorithm());
            cipher.init(2, pbk);
            byte[] cipherData = cipher.doFinal(cache);
            byteStream.write(cipherData);
         }

         data = byteStream.toByteArray();
         byteStream.close();
         // LicenseInfo gets this checker and fills its fields from the Java serialization stream
         // in read; a truncated or malformed stream ends in the catch below.
         LicenseInfo li = new LicenseInfo(this);
         ByteArrayInputStream bis = new ByteArrayInputStream(data);
         ObjectInputStream ois = new ObjectInputStream(bis);
         li.read(ois);
         bis.close();
         ois.close();
         return li;
      } catch (Exception e) {
         Counter.passed = false;
         throw (RuntimeException)erase(new RuntimeException(StringTable.getString(null, "", new String(this.keySource.licenseInvalidMessage))));
      }
   }

   /**
    * Loads the license anew on every call and throws at the first rule that fails; returns
    * normally when every applicable rule passes.
    */
   final void checkLicense(IServiceContext context) {
      VE _ve = context.getVE();
      Env env = context.getVE().getEnv();
      MidVE ve = (MidVE)context.getVE();
      int mode = ve.getEnv().getMode();
      LicenseInfo license = this.loadLicense();
      // Levels below 9 and, when checkVersion is set, versions sorting before "3.1" as strings
      // share the LicenseNoSupport4CurYigo key; the comparison is character by character, so "3.0"
      // is refused while "3.1" or "3.2" passes.
      if (license.level < 9) {
         Counter.passed = false;
         throw (RuntimeException)erase(new RuntimeException(StringTable.getString(null, "", new String("LicenseNoSupport4CurYigo"))));
      } else if (license.checkVersion && "3.1".compareTo(license.version) > 0) {
         Counter.passed = false;
         throw (RuntimeException)erase(new RuntimeException(StringTable.getString(null, "", new String("LicenseNoSupport4CurYigo"))));
      } else {
         boolean valid = false;
         String curHost = env.getHost();
         String curPort = env.getPort();
         int portCount;
         String pattern;
         int hostCount;
         // A mobile request (mode 2) passes the host test outright when the license allows mobile;
         // a request with neither host nor port set passes too.
         if (license.level > 1) {
            if (mode == 2 && license.level > 5 && license.mobileAllowed) {
               valid = true;
            }

            if (!valid) {
               if (curHost == null && curPort == null) {
                  valid = true;
               } else {
                  // A null host entry list counts as empty, which leaves valid false.
                  hostCount = license.hostEntries == null ? 0 : license.hostEntries.size();

                  for(int m = 0; m < hostCount; ++m) {
                     HostEntry he = (HostEntry)license.hostEntries.get(m);
                     if (license.authType == 1) {
                        if (curHost.equalsIgnoreCase(he.host)) {
                           valid = true;
                           break;
                        }
                     } else if ((pattern = he.host).startsWith("$")) {
                        if (Pattern.matches(pattern.substring(1), curHost)) {
                           valid = true;
                           break;
                        }
                     } else if (curHost.equalsIgnoreCase(he.host) && curPort.equalsIgnoreCase(he.port)) {
                        valid = true;
                        break;
                     }
                  }
               }
            }
         } else if (license.level == 1) {
            int h = 0;
            portCount = 0;
            if (curHost != null || curPort != null) {
               if (!(pattern = license.host).startsWith("$")) {
                  String[] hosts = pattern.split(";");
                  String[] ports = hosts;
                  int l = hosts.length;

                  int i;
                  for(i = 0; i < l; ++i) {
                     String host = ports[i];
                     if (curHost.equalsIgnoreCase(host)) {
                        h = 1;
                        break;
                     }
                  }

                  hosts = license.ports.split(";");
                  ports = hosts;
                  l = hosts.length;

                  for(i = 0; i < l; ++i) {
                     String port = ports[i];
                     if (curPort.equalsIgnoreCase(port)) {
                        portCount = 1;
                        break;
                     }
                  }
               } else {
                  if (Pattern.matches(pattern.substring(1), curHost)) {
                     h = 1;
                     portCount = 1;
                  }
               }

               if (h != 0 && portCount != 0) {
                  valid = true;
               }
            }
         }

         // The order fixes which message is shown: a host mismatch is reported before expiry, and
         // expiry before any count limit; host and port are logged only on a mismatch, and
         // neverExpired skips the date test.
         if (!valid) {
            Counter.passed = false;
            LogSvr.getInstance().info(String.format("in host:%s port:%s", curHost, curPort));
            throw (RuntimeException)erase(new RuntimeException(StringTable.getString(null, "", new String(this.keySource.hostMismatchMessage))));
         } else if (!license.neverExpired && license.expiredDate.before(new Date())) {
            Counter.passed = false;
            throw (RuntimeException)erase(new RuntimeException(StringTable.getString(null, "", new String(this.keySource.licenseExpiredMessage))));
         } else {
            // portCount is reused as the limit; -1 turns the check off, and a data map list that
            // cannot be read counts as 0 so it never exceeds the limit, e.g. a limit of 50 fails
            // with 51 maps and passes with 50.
            portCount = license.maxDataObjects;
            int curMax;
            if (portCount != -1) {
               IMetaFactory factory = _ve.getMetaFactory();

               try {
                  curMax = factory.getDataMapList().size();
               } catch (Throwable e) {
                  curMax = 0;
               }

               if (curMax > portCount) {
                  Counter.passed = false;
                  throw (RuntimeException)erase(new RuntimeException(StringTable.getString(null, "", new String(this.keySource.dataMapLimitMessage))));
               }
            }

            // The migration limit follows the same rules as the data map limit.
            portCount = license.maxMigrations;
            if (portCount != -1) {
               IMetaFactory factory = _ve.getMetaFactory();

               try {
                  curMax = factory.getDataMigrationList().size();
               } catch (Throwable e) {
                  curMax = 0;
               }

               if (curMax > portCount) {
                  Counter.passed = false;
                  throw (RuntimeException)erase(new RuntimeException(StringTable.getString(null, "", new String(this.keySource.migrationLimitMessage))));
               }
            }

            // Quotas, module checks and the final Counter.passed = true run only when the user ID
            // is neither -1 nor 21; for those two IDs the method returns after the limit checks
            // without changing Counter.passed.
            if (env.getUserID() != -1L && env.getUserID() != 21L) {
               LicenseQuota baseQuota = license.quota("base");
               LicenseQuota mobileQuota = license.quota("mobile");
               long regCount = 0L;
               // portCount now acts as a flag that is 1 when either quota counts registered users;
               // only then is the user count fetched, as it may query the database.
               portCount = baseQuota.byUser || mobileQuota != null && mobileQuota.byUser ? 1 : 0;
               if (portCount != 0) {
                  regCount = this.countRegisteredUsers(context);
               }

               // A by-user quota is measured against registered users, otherwise against the
               // number of live entries in the matching provider's session map.
               long baseSessionCount = baseQuota.byUser ? regCount : (long)SessionInfoProviderHolder.getSimpleProvider().getSessionInfoMap().size();
               long mobileSessionCount = mobileQuota != null && mobileQuota.byUser ? regCount : (long)SessionInfoProviderHolder.getMobileProvider().getSessionInfoMap().size();
               // The current request, if authenticated, is counted as one more session in its own
               // channel: mobile for mode 2, base otherwise.
               if (ve.isAuthenticate()) {
                  if (mode == 2) {
                     ++mobileSessionCount;
                  } else {
                     ++baseSessionCount;
                  }
               }

               long usedCount;
               // Without a mobile quota the base limit covers both channels, e.g. limit 10 with 6
               // base and 4 mobile sessions plus an authenticated desktop request gives 11 and
               // fails with the session message; with a mobile quota each mode is held only to its
               // own limit.
               if (mobileQuota == null) {
                  usedCount = portCount != 0 ? regCount : baseSessionCount + mobileSessionCount;
                  if (baseQuota.limit < usedCount) {
                     Counter.passed = false;
                     String errorMsg = StringTable.getString(null, "", portCount != 0 ? new String(this.keySource.userLimitMessage) : new String(this.keySource.sessionLimitMessage));
                     throw (RuntimeException)erase(new RuntimeException(errorMsg));
                  }
               } else if (mode == 2) {
                  if (mobileQuota.limit < mobileSessionCount) {
                     Counter.passed = false;
                     throw (RuntimeException)erase(new RuntimeException(StringTable.getString(null, "", mobileQuota.byUser ? new String(this.keySource.userLimitMessage) : new String(this.keySource.sessionLimitMessage))));
                  }
               } else if (baseQuota.limit < baseSessionCount) {
                  Counter.passed = false;
                  throw (RuntimeException)erase(new RuntimeException(StringTable.getString(null, "", baseQuota.byUser ? new String(this.keySource.userLimitMessage) : new String(this.keySource.sessionLimitMessage))));
               }

               // Module checks run only once every quota has passed.
               if (license.checkModules) {
                  this.verifyModules(_ve, license);
               }

               Counter.passed = true;
            }
         }
      }
   }

   /**
    * Returns the count of enabled operators, reusing the cached Counter.REG_USER_COUNT while it is
    * set and the last check passed; Math.round(Math.random() * 9) is 1 when the product lies in
    * [0.5, 1.5), about one call in nine, and then the database is queried anyway to refresh the
    * cache.
    */
   private long countRegisteredUsers(IServiceContext context) {
      if (Counter.REG_USER_COUNT > -1L && Counter.passed && Math.round(Math.random() * 9.0D) != 1L) {
         return Counter.REG_USER_COUNT;
      } else {
         PreparedStatement ps = null;
         ResultSet rs = null;
         long count = 0L;

         try {
            IDBManager dbManager = ((DefaultContext)context).getDBManager();
            // The table and its Enable column are found through the Operator data object metadata,
            // and both names are escaped before String.format places them in the query template;
            // the value 1 is bound as a statement parameter.
            MetaDataObject dataObject = context.getVE().getMetaFactory().getDataObject("Operator");
            MetaTable operatorTable = (MetaTable)dataObject.getTableCollection().get("SYS_Operator");
            String tableName = dbManager.keyWordEscape(operatorTable.getBindingDBTableName());
            MetaColumn oidCol = (MetaColumn)operatorTable.get("Enable");
            String colName = dbManager.keyWordEscape(oidCol.getBindingDBColumnName());
            String expr = String.format(new String(this.keySource.userCountQuery), tableName, colName);
            PSArgs args = new PSArgs();
            args.addIntArg(1);
            ps = dbManager.preparedQueryStatement(expr);
            rs = dbManager.executeQuery(ps, expr, args);

            // If several rows come back the last row's first column wins; no rows leave the count
            // at 0, which is still cached.
            while(rs.next()) {
               count = TypeConvertor.toLong(rs.getObject(1));
            }
         } catch (Throwable e) {
            // Any failure, missing metadata included, is wrapped with its cause kept, and the
            // cache is left unchanged.
            throw (RuntimeException)erase(new RuntimeException(e));
         } finally {
            try {
               if (ps != null) {
                  ps.close();
               }

               if (rs != null) {
                  rs.close();
               }
            } catch (Throwable e) {
            }

         }

         Counter.REG_USER_COUNT = count;
         return count;
      }
   }

   /**
    * Each module in the license needs a <key>.sig file in the work directory that is non-empty and
    * whose MD5 Base64 digest equals the module's hash; its comma-separated entries are data object
    * keys, and a module with half or more of them deployed must be in the required set.
    */
   private void verifyModules(VE ve, LicenseInfo license) {
      HashSet<String> modulesInLicense = new HashSet<String>();
      ArrayList modules = new ArrayList();
      int i = (license.modules != null) ? license.modules.size() : 0;
      for (int j = 0; j < i; ++j) {
         ModuleEntry obj = license.module(j);
         modules.add(obj);
         modulesInLicense.add(obj.key);
      }
      i = modules.size();
      ArrayList<HashSet<String>> mapsInModuleList = new ArrayList<HashSet<String>>();
      int[] modulesCounts = new int[i];
      int[] tablesMatchedList = new int[i];
      for (int k = 0; k < i; ++k) {
         ModuleEntry obj3 = (ModuleEntry)modules.get(k);
         String sign = this.readSignature(obj3.key);
         if (sign == null || sign.isEmpty()) {
            Counter.passed = false;
            String msg = SimpleStringFormat.format(StringTable.getString(null, "", new String(this.keySource.moduleSignatureMessage)),
                  new Object[] { obj3.key });
            throw (RuntimeException)erase(new RuntimeException(msg));
         }
         if (!md5Base64(sign).equals(obj3.hash)) {
            Counter.passed = false;
            String msg2 = SimpleStringFormat.format(StringTable.getString(null, "", new String(this.keySource.moduleSignatureMessage)),
                  new Object[] { obj3.key });
            throw (RuntimeException)erase(new RuntimeException(msg2));
         }
         HashSet<String> maps = new HashSet<String>();
         mapsInModuleList.add(maps);
         String[] blocks = sign.split(",");
         int n = blocks.length;
         // The denominator counts every comma-separated piece, duplicates included, while the set
         // used for matching keeps each key once.
         modulesCounts[k] = n;
         tablesMatchedList[k] = 0;
         for (int b = 0; b < n; ++b) {
            String block = blocks[b];
            maps.add(block);
         }
      }
      IMetaFactory metaFactory = ve.getMetaFactory();
      // A failure while listing data objects is printed and the counts gathered so far are kept,
      // so the coverage test below runs on partial counts.
      try {
         for (Iterator iterator = metaFactory.getDataObjectList().iterator(); iterator.hasNext();) {
            MetaDataObjectProfile profile = (MetaDataObjectProfile) iterator.next();
            String dataMapKey = profile.getKey();
            for (int j = 0; j < i; ++j) {
               HashSet<String> keys = mapsInModuleList.get(j);
               if (keys.contains(dataMapKey)) {
                  int[] tablesMatched = tablesMatchedList;
                  int n2 = j;
                  ++tablesMatched[n2];
               }
            }
         }
      }
      catch (Throwable t) {
         t.printStackTrace();
      }
      HashSet<String> moduleKeysReqiured = new HashSet<String>();
      int m2 = (license.requiredModules != null) ? license.requiredModules.size() : 0;
      for (int c = 0; c < m2; ++c) {
         String key = license.module(c).key;
         moduleKeysReqiured.add(key);
      }
      // A module with at least half of its signed data objects deployed must be listed as required.
      for (int l = 0; l < i; ++l) {
         ModuleEntry obj4 = (ModuleEntry)modules.get(l);
         double totalTablesMapNum = modulesCounts[l];
         // With 10 signature entries and 5 of them deployed the ratio is 0.5 and the module must
         // be required; 4 of 10 gives 0.4 and passes.
         double percent = tablesMatchedList[l] / totalTablesMapNum;
         if (percent >= 0.5 && !moduleKeysReqiured.contains(obj4.key)) {
            Counter.passed = false;
            String msg3 = SimpleStringFormat.format(StringTable.getString(null, "", new String(this.keySource.moduleNotLicensedMessage)),
                  new Object[] { obj4.key });
            throw (RuntimeException)erase(new RuntimeException(msg3));
         }
      }
   }

   /**
    * Returns the file content decoded as UTF-8, or null when reading fails after the file was
    * found, which the caller then reports as a signature error; a missing file throws the module
    * signature message with the key right away.
    */
   private String readSignature(String moduleKey)  {
      String workDir = SvrInfo.getWorkDir();
      String sigFileName = moduleKey + ".sig";
      String fullName = workDir + sigFileName;
      File file = new File(fullName);
      String result = null;
      if (file.exists()) {
         FileInputStream in = null;
         ByteArrayOutputStream out = null;
         try {
            in = new FileInputStream(file);
            out = new ByteArrayOutputStream();
            byte[] all = new byte[256];
            int len;
            for (len = in.read(all); len > 0; len = in.read(all)) {
               out.write(all, 0, len);
            }
            result = out.toString("utf-8");
         } catch (FileNotFoundException e1) {
            e1.printStackTrace();
         } catch (IOException e2) {
            e2.printStackTrace();
         } finally {
            if (in != null) {
               try {
                  in.close();
               }
               catch (IOException e3) {
                  e3.printStackTrace();
               }
            }
            if (out != null) {
               try {
                  out.close();
               }
               catch (IOException e3) {
                  e3.printStackTrace();
               }
            }
         }
      } else {
         Counter.passed = false;
         String msg = SimpleStringFormat.format(StringTable.getString(null, "", new String(this.keySource.moduleSignatureMessage)),
               new Object[] { moduleKey });
         throw (RuntimeException)erase(new RuntimeException(msg));
      }
      return result;
   }

   /**
    * Returns the Base64 text of the MD5 digest of the UTF-8 bytes of content, or an empty string
    * if the algorithm or charset is unavailable.
    */
   private static String md5Base64(String content) {
      String algorithm = "MD5";
      String charset = "utf-8";
      String result = "";
      try {
         MessageDigest cipher = MessageDigest.getInstance(algorithm);
         result = new String(Base64.encode(cipher.digest(content.getBytes(charset))));
      } catch (NoSuchAlgorithmException e) {
         e.printStackTrace();
      } catch (UnsupportedEncodingException e) {
         e.printStackTrace();
      }
      return result;
   }
}
