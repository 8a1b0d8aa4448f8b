/*
 * Validates a license file against the running server and records the outcome in the shared flag
 * Counter.passed. checkLicense drives the flow: loadLicense reads the file from the work
 * directory, strips an optional header, Base64-decodes and decrypts it with a public key, and
 * hands the plaintext to LicenseInfo.read; the result is then tested for version, host and port,
 * expiry, metadata counts, user quotas and, if requested, signed product groups through
 * verifySignatures, readSignature and md5Base64. Each failed rule sets Counter.passed to false and
 * throws a RuntimeException with an emptied stack trace and a localized message. Only reaching the
 * end of checkLicense sets the flag to true.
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

final class LicenseChecker2 {
   /**
    * Source of the file name, public keys, key algorithm, query template and message keys, each
    * turned into a String where used; the constructor leaves it null, so it has to be assigned
    * before loadLicense or checkLicense run.
    */
   EncodedStrings constants;
   final BatchPushValue batchValue;
   private final Object[][] pool;

   LicenseChecker2(BatchPushValue value) {
      this.batchValue = value;
      this.constants = null;
      this.pool = new Object[0][];
   }

   /**
    * Reads the file named by constants.licenseName from SvrInfo.getWorkDir() and returns the
    * parsed LicenseInfo. The two parts are joined with no separator added between them. Every
    * failure, from a missing file to a bad block or stream, ends in the same invalidLicense
    * message with Counter.passed cleared.
    */
   private LicenseInfo loadLicense() {
      FileInputStream input;
      try {
         String fileName = new String(this.constants.licenseName);
         String workDir = SvrInfo.getWorkDir();
         File file;
         // The throw for a missing file happens inside the try, so the catch below replaces it
         // with an identical invalidLicense exception.
         if(!(file = new File(workDir + fileName)).exists()) {
            com.vellelia.yes.mid.auth.cache.Counter.passed = false;
            RuntimeException missing;
            (missing = new RuntimeException(StringTable.getString(null, "", new String(this.constants.invalidLicense)))).setStackTrace(new StackTraceElement[0]);
            throw missing;
         }

         input = new FileInputStream(file);
      } catch (Exception e) {
         com.vellelia.yes.mid.auth.cache.Counter.passed = false;
         RuntimeException failure;
         (failure = new RuntimeException(StringTable.getString(null, "", new String(this.constants.invalidLicense)))).setStackTrace(new StackTraceElement[0]);
         throw failure;
      }

      byte[] content;
      try
		{
			ByteArrayOutputStream output = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];

			// Copies the whole file into memory in 1024-byte chunks; a read returning 0 or -1 ends
			// the loop.
			for (int read = input.read(buffer); read > 0; read = input.read(buffer))
			{
				output.write(buffer, 0, read);
			}
			content = output.toByteArray();
			input.close();
			output.close();
		} catch (Exception e) {
			com.vellelia.yes.mid.auth.cache.Counter.passed = false;
			RuntimeException failure;
			(failure = new RuntimeException(StringTable.getString(null, "", new String(this.constants.invalidLicense)))).setStackTrace(new StackTraceElement[0]);
			throw failure;
		} finally {
			try {
				input.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

      // An optional "yigo" header selects the second public key
      byte[] header = Arrays.copyOf(content, 4);
      // Arrays.copyOf pads with zero bytes when the file is shorter than four bytes, so such a
      // file simply has no header instead of failing here.
      String magic = new String(header);
      boolean hasHeader = "yigo".equals(magic);
      if(hasHeader) {
         // Only the bytes after the header are Base64 text; a 1004-byte file with the header
         // leaves 1000 bytes to decode.
         content = Arrays.copyOfRange(content, 4, content.length);
      }

      byte[] encrypted = Base64.decode(content);

      try {
         ByteArrayOutputStream output = new ByteArrayOutputStream();
         int length = encrypted.length;
         String publicKeyText;
			if (hasHeader) {
				publicKeyText = new String(this.constants.secondaryPublicKey);
			} else {
				publicKeyText = new String(this.constants.primaryPublicKey);
			}

         // The payload is decrypted in blocks of 128 bytes
         for (int offset = 0; offset < length; offset += 128)
			{
				byte[] block;
				// The last block takes whatever is left: for 300 encrypted bytes the offsets are
				// 0, 128 and 256, giving blocks of 128, 128 and 44 bytes.
				if (offset + 128 < length)
				{
					block = Arrays.copyOfRange(encrypted, offset, offset + 128);
				} else
				{
					block = Arrays.copyOfRange(encrypted, offset, length);
				}

				// The key is rebuilt from its Base64 X.509 form for every block, and each block
				// gets a freshly initialised cipher.
				byte[] keyBytes = Base64.decode(publicKeyText.getBytes());
				X509EncodedKeySpec spec = new X509EncodedKeySpec(keyBytes);
				KeyFactory keyFactory;
				PublicKey key = (keyFactory = KeyFactory.getInstance(new String(this.constants.keyAlgorithm))).generatePublic(spec);
				Cipher cipher;
				(cipher = Cipher.getInstance(keyFactory.getAlgorithm())).init(2, key);
				// Decrypted blocks are appended in order, so the plaintext is their concatenation.
				output.write(cipher.doFinal(block));
			}

         byte[] decrypted = output.toByteArray();
         output.close();
         // The plaintext is a Java object stream whose primitive fields LicenseInfo.read consumes
         // in a fixed, version-dependent order.
         LicenseInfo license = new LicenseInfo(this);
         ByteArrayInputStream byteInput = new ByteArrayInputStream(decrypted);
         ObjectInputStream objectInput = new ObjectInputStream(byteInput);
         license.read(objectInput);
         byteInput.close();
         objectInput.close();
         return license;
      } catch (Exception e) {
         com.vellelia.yes.mid.auth.cache.Counter.passed = false;
         RuntimeException failure;
         (failure = new RuntimeException(StringTable.getString(null, "", new String(this.constants.invalidLicense)))).setStackTrace(new StackTraceElement[0]);
         throw failure;
      }
   }

   /**
    * Applies the license rules for the current request in a fixed order: version, host and port,
    * expiry, data object and migration counts, then user quotas and signatures. The first failing
    * rule throws, so an unsupported version is reported even when the address would also be
    * refused.
    */
   final void checkLicense(IServiceContext context) {
      VE ve = context.getVE();
      Env env = context.getVE().getEnv();
      MidVE midVE;
      // Mode 2 selects the mobile path below: it can waive the address check and decides which
      // session count and quota apply.
      int mode = (midVE = (MidVE)context.getVE()).getEnv().getMode();
      LicenseInfo license;
      // Licenses below version 9 are refused here, so the older read branches in LicenseInfo can
      // parse but never get past this point.
      if((license = this.loadLicense()).version < 9) {
         com.vellelia.yes.mid.auth.cache.Counter.passed = false;
         RuntimeException unsupported;
         (unsupported = new RuntimeException(StringTable.getString(null, "", new String("LicenseNoSupport4CurYigo")))).setStackTrace(new StackTraceElement[0]);
         throw unsupported;
      }

      // This is a string comparison: a minVersion of "3.1" or "3.2" passes, while "3.0" makes
      // "3.1" compare greater and is refused.
      if(license.hasMinVersion && "3.1".compareTo(license.minVersion) > 0) {
         com.vellelia.yes.mid.auth.cache.Counter.passed = false;
         RuntimeException unsupported;
         (unsupported = new RuntimeException(StringTable.getString(null, "", new String("LicenseNoSupport4CurYigo")))).setStackTrace(new StackTraceElement[0]);
         throw unsupported;
      }

      String host = env.getHost();
      String port = env.getPort();
      boolean accepted = false;
      // From version 2 on, allowed addresses come from hostEntries; version 1 uses the
      // semicolon-separated host and portList strings.
      if(license.version > 1) {
         // A mobile request needs no address match when the license is above version 5 and has
         // mobileFree set.
         if(mode == 2 && license.version > 5 && license.mobileFree) {
            accepted = true;
         }

         if(!accepted) {
            // With neither host nor port configured, the address check is waived.
            if(host == null && port == null) {
               accepted = true;
            } else {
               // An empty or missing entry list leaves accepted false, so any configured address
               // is refused.
               int entryCount = license.hostEntries == null?0:license.hostEntries.size();

               for(int index = 0; index < entryCount; ++index) {
                  HostEntry entry = license.hostEntries.get(index);
                  // hostMode 1 compares the host name only, ignoring case and the entry's port;
                  // any other mode allows regex entries or an exact host-and-port match.
                  if(license.hostMode == 1) {
                     if(host.equalsIgnoreCase(entry.host)) {
                        accepted = true;
                        break;
                     }
                  } else {
                     String pattern;
                     // A host starting with "$" is a regular expression
                     if((pattern = entry.host).startsWith("$")) {
                        if(Pattern.matches(pattern.substring(1), host)) {
                           accepted = true;
                           break;
                        }
                     } else if(host.equalsIgnoreCase(entry.host) && port.equalsIgnoreCase(entry.port)) {
                        accepted = true;
                        break;
                     }
                  }
               }
            }
         }
      } else if(license.version == 1) {
         // Version 1 needs host and port each found in their own semicolon-separated list; host
         // list "a;b" with ports "80;8080" accepts b:8080 and refuses c:80.
         boolean hostMatched = false;
         boolean portMatched = false;
         if(host != null || port != null) {
            String hostList;
            // A host list starting with "$" is instead one regular expression that, when it
            // matches, accepts any port.
            if(!(hostList = license.host).startsWith("$")) {
               String[] hosts = hostList.split(";");
               for(String allowedHost : hosts) {
                  if(host.equalsIgnoreCase(allowedHost)) {
                     hostMatched = true;
                     break;
                  }
               }

               String[] ports = license.portList.split(";");
               for(String allowedPort : ports) {
                  if(port.equalsIgnoreCase(allowedPort)) {
                     portMatched = true;
                     break;
                  }
               }
            } else if(Pattern.matches(hostList.substring(1), host)) {
               hostMatched = true;
               portMatched = true;
            }

            if(hostMatched && portMatched) {
               accepted = true;
            }
         }
      }

      if(!accepted) {
         com.vellelia.yes.mid.auth.cache.Counter.passed = false;
         // The refused host and port are logged before throwing, so the server log shows which
         // address failed.
         LogSvr.getInstance().info(String.format("in host:%s port:%s", new Object[]{host, port}));
         RuntimeException rejected;
         (rejected = new RuntimeException(StringTable.getString(null, "", new String(this.constants.urlPortError)))).setStackTrace(new StackTraceElement[0]);
         throw rejected;
      }

      // Permanent licenses skip expiry; otherwise the license lapses once the current time passes
      // expireDate, which LicenseInfo parses as the start of that day in the default time zone.
      if(!license.permanent && license.expireDate.before(new Date())) {
         com.vellelia.yes.mid.auth.cache.Counter.passed = false;
         RuntimeException expired;
         (expired = new RuntimeException(StringTable.getString(null, "", new String(this.constants.licenseExpired)))).setStackTrace(new StackTraceElement[0]);
         throw expired;
      }

      int maxDataObjects;
      // -1 means no limit, which is also the LicenseInfo default for licenses at version 4 or
      // below.
      if((maxDataObjects = license.maxDataObjects) != -1) {
         IMetaFactory metaFactory = ve.getMetaFactory();
         int dataMapCount = 0;
         try {
            // If the metadata list cannot be read the count stays 0, so this limit then passes.
            dataMapCount = metaFactory.getDataMapList().size();
         } catch (Throwable e) {
         }

         if(dataMapCount > maxDataObjects) {
            com.vellelia.yes.mid.auth.cache.Counter.passed = false;
            RuntimeException exceeded;
            (exceeded = new RuntimeException(StringTable.getString(null, "", new String(this.constants.mapCountExceeded)))).setStackTrace(new StackTraceElement[0]);
            throw exceeded;
         }
      }

      int maxDataMigrations;
      if((maxDataMigrations = license.maxDataMigrations) != -1) {
         IMetaFactory metaFactory = ve.getMetaFactory();
         int migrationCount = 0;
         try {
            // As with data objects, a list that cannot be read counts as 0.
            migrationCount = metaFactory.getDataMigrationList().size();
         } catch (Throwable e) {
         }

         if(migrationCount > maxDataMigrations) {
            com.vellelia.yes.mid.auth.cache.Counter.passed = false;
            RuntimeException exceeded;
            (exceeded = new RuntimeException(StringTable.getString(null, "", new String(this.constants.migrationCountExceeded)))).setStackTrace(new StackTraceElement[0]);
            throw exceeded;
         }
      }

      // Requests from user IDs -1 and 21 end here, before any quota or signature check, and leave
      // Counter.passed as it was.
      if(env.getUserID().longValue() == -1L) {
         return;
      }

      if(env.getUserID().longValue() == 21L) {
         return;
      }

      // The "base" quota is read without a null check, so the license has to contain it; "mobile"
      // is optional and decides whether one shared limit or two separate ones apply.
      LicenseModule baseQuota = license.getQuota("base");
      LicenseModule mobileQuota = license.getQuota("mobile");
      long registeredCount = 0L;
      // Registered users are queried only when some quota counts by user; otherwise live sessions
      // are counted.
      boolean countRegistered = baseQuota.countByUser || (mobileQuota != null && mobileQuota.countByUser);
      if(countRegistered) {
         registeredCount = this.queryUserCount(context);
      }

      // Each side counts either registered users or its own live sessions: base counting by user
      // with 40 registered users and 7 mobile sessions gives baseCount 40 and mobileCount 7.
      long baseCount = baseQuota.countByUser?registeredCount:SessionInfoProviderHolder.getSimpleProvider().getSessionInfoMap().size();
      long mobileCount = mobileQuota != null && mobileQuota.countByUser?registeredCount:SessionInfoProviderHolder.getMobileProvider().getSessionInfoMap().size();
      // When midVE.isAuthenticate() is true, one is added to the side of the request, so with
      // limit 10 and 10 sessions this request makes 11 and is refused.
      if(midVE.isAuthenticate()) {
         if(mode == 2) {
            mobileCount += 1L;
         } else {
            baseCount += 1L;
         }
      }

      if(mobileQuota == null) {
         // Without a mobile quota, one limit covers everything: registered users if base counts by
         // user, else base plus mobile sessions, so 6 + 3 = 9 against a limit of 8 fails.
         long totalCount = countRegistered?registeredCount:baseCount + mobileCount;
         if(baseQuota.limit < totalCount) {
            com.vellelia.yes.mid.auth.cache.Counter.passed = false;
            RuntimeException exceeded;
            (exceeded = new RuntimeException(StringTable.getString(null, "", countRegistered?new String(this.constants.regCountExceeded):new String(this.constants.concurrentCountExceeded)))).setStackTrace(new StackTraceElement[0]);
            throw exceeded;
         }
      } else if(mode == 2) {
         if(mobileQuota.limit < mobileCount) {
            com.vellelia.yes.mid.auth.cache.Counter.passed = false;
            RuntimeException exceeded;
            (exceeded = new RuntimeException(StringTable.getString(null, "", mobileQuota.countByUser?new String(this.constants.regCountExceeded):new String(this.constants.concurrentCountExceeded)))).setStackTrace(new StackTraceElement[0]);
            throw exceeded;
         }
      } else if(baseQuota.limit < baseCount) {
         com.vellelia.yes.mid.auth.cache.Counter.passed = false;
         RuntimeException exceeded;
         (exceeded = new RuntimeException(StringTable.getString(null, "", baseQuota.countByUser?new String(this.constants.regCountExceeded):new String(this.constants.concurrentCountExceeded)))).setStackTrace(new StackTraceElement[0]);
         throw exceeded;
      }

      // Signature checks run only when the license asks for them, after every other rule has
      // passed.
      if(license.checkSignatures) {
         this.verifySignatures(ve, license);
      }

      com.vellelia.yes.mid.auth.cache.Counter.passed = true;
   }

   /**
    * Returns the count produced by constants.countQueryTemplate, formatted with the escaped
    * operator table name and Enable column name, with a single int argument of 1 bound.
    */
   private long queryUserCount(IServiceContext context) {
      // The cached count is reused, and re-read from the database about once in ten calls
      if(Counter.REG_USER_COUNT > -1L && com.vellelia.yes.mid.auth.cache.Counter.passed && Math.round(Math.random() * 9.0D) != 1L) {
         return Counter.REG_USER_COUNT;
      }

      PreparedStatement statement = null;
      ResultSet resultSet = null;
      long count = 0L;
      try {
         IDBManager dbManager = ((DefaultContext)context).getDBManager();
         // Relies on the Operator data object having a SYS_Operator table with an Enable column;
         // any lookup or query failure is rethrown below.
         MetaTable table = (MetaTable)context.getVE().getMetaFactory().getDataObject("Operator").getTableCollection().get("SYS_Operator");
         String tableName = dbManager.keyWordEscape(table.getBindingDBTableName());
         String columnName = dbManager.keyWordEscape(((MetaColumn)table.get("Enable")).getBindingDBColumnName());
         String sql = String.format(new String(this.constants.countQueryTemplate), new Object[]{tableName, columnName});
         PSArgs args;
         (args = new PSArgs()).addIntArg(1);
         statement = dbManager.preparedQueryStatement(sql);
         resultSet = dbManager.executeQuery(statement, sql, args);

         // With several rows the last value wins; with no rows the count stays 0.
         while(resultSet.next()) {
            count = TypeConvertor.toLong(resultSet.getObject(1));
         }
      } catch (Throwable e) {
         RuntimeException failure;
         (failure = new RuntimeException(e)).setStackTrace(new StackTraceElement[0]);
         throw failure;
      } finally {
         try {
            if(statement != null) {
               statement.close();
            }

            if(resultSet != null) {
               resultSet.close();
            }
         } catch (Throwable e) {
         }
      }

      // The fresh count is cached in Counter.REG_USER_COUNT for later calls.
      Counter.REG_USER_COUNT = count;
      return count;
   }

   /**
    * Each signature names a .sig file in the work directory and carries the Base64 MD5 of its
    * text. Every file must exist and match its digest; its comma-separated contents are data
    * object keys, and a group with at least half of its keys present in the metadata fails with
    * noProductLicense unless its key is among the exemptions.
    */
   private void verifySignatures(VE ve, LicenseInfo license) {
      HashSet<String> signatureKeys = new HashSet<>();
      ArrayList<MapAliasPair> signatures = new ArrayList<>();
      int signatureCount = license.signatures == null?0:license.signatures.size();

      for(int index = 0; index < signatureCount; ++index) {
         MapAliasPair signature = license.getSignature(index);
         signatures.add(signature);
         signatureKeys.add(signature.key);
      }

      int size = signatures.size();
      ArrayList<HashSet<String>> keySets = new ArrayList<>();
      int[] totals = new int[size];
      int[] matches = new int[size];

      for(int index = 0; index < size; ++index) {
         MapAliasPair signature = signatures.get(index);
         String content;
         // readSignature itself throws for a missing file; null here means a read error, and an
         // empty file is refused the same way.
         if((content = this.readSignature(signature.key)) == null || content.isEmpty()) {
            com.vellelia.yes.mid.auth.cache.Counter.passed = false;
            RuntimeException invalid;
            (invalid = new RuntimeException(SimpleStringFormat.format(StringTable.getString(null, "", new String(this.constants.invalidProductSig)), new Object[]{signature.key}))).setStackTrace(new StackTraceElement[0]);
            throw invalid;
         }

         // The UTF-8 text has to hash to exactly the alias string from the license, so any changed
         // byte, including a trailing newline, fails.
         if(!md5Base64(content).equals(signature.alias)) {
            com.vellelia.yes.mid.auth.cache.Counter.passed = false;
            RuntimeException invalid;
            (invalid = new RuntimeException(SimpleStringFormat.format(StringTable.getString(null, "", new String(this.constants.invalidProductSig)), new Object[]{signature.key}))).setStackTrace(new StackTraceElement[0]);
            throw invalid;
         }

         HashSet<String> keys = new HashSet<>();
         keySets.add(keys);
         String[] parts;
         // Duplicate keys collapse in the set but still count in totals: "A,B,A" gives a total of
         // 3 and at most 2 matches.
         int length = (parts = content.split(",")).length;

         totals[index] = length;
         matches[index] = 0;

         for(int part = 0; part < length; ++part) {
            keys.add(parts[part]);
         }
      }

      IMetaFactory metaFactory = ve.getMetaFactory();
      try {
         // Each data object key in the metadata raises the match count of every group whose file
         // lists it; an error while iterating is printed and keeps the counts reached so far.
         for(Iterator iterator = metaFactory.getDataObjectList().iterator(); iterator.hasNext();) {
            MetaDataObjectProfile profile = (MetaDataObjectProfile)iterator.next();
            String key = profile.getKey();

            for(int index = 0; index < size; ++index) {
               if(keySets.get(index).contains(key)) {
                  ++matches[index];
               }
            }
         }
      } catch (Throwable e) {
         e.printStackTrace();
      }

      HashSet<String> exempted = new HashSet<>();
      int exemptionCount = license.exemptions == null?0:license.exemptions.size();

      for(int index = 0; index < exemptionCount; ++index) {
         exempted.add(license.exemptions.get(index).key);
      }

      // A signed group counts as used once at least half of its data objects are present
      for(int index = 0; index < size; ++index) {
         MapAliasPair signature = signatures.get(index);
         double total = totals[index];
         // A file of 4 keys with 2 present gives 2 / 4.0 = 0.5 and fails unless exempted, while 1
         // of 4 (0.25) passes; the double divisor keeps the fraction from truncating.
         if(matches[index] / total >= 0.5D && !exempted.contains(signature.key)) {
            com.vellelia.yes.mid.auth.cache.Counter.passed = false;
            RuntimeException unlicensed;
            (unlicensed = new RuntimeException(SimpleStringFormat.format(StringTable.getString(null, "", new String(this.constants.noProductLicense)), new Object[]{signature.key}))).setStackTrace(new StackTraceElement[0]);
            throw unlicensed;
         }
      }

   }

   /**
    * Reads <workDir><key>.sig as UTF-8 text. A missing file throws invalidProductSig with the key
    * filled in; an I/O error while reading is printed and yields null.
    */
   private String readSignature(String key) {
      String path = SvrInfo.getWorkDir() + key + ".sig";
      File file;
      if(!(file = new File(path)).exists()) {
         com.vellelia.yes.mid.auth.cache.Counter.passed = false;
         RuntimeException missing;
         (missing = new RuntimeException(SimpleStringFormat.format(StringTable.getString(null, "", new String(this.constants.invalidProductSig)), new Object[]{key}))).setStackTrace(new StackTraceElement[0]);
         throw missing;
      } else {
         FileInputStream input = null;
         ByteArrayOutputStream output = null;
         String content = null;

         try {
            byte[] buffer;
            input = new FileInputStream(file);
            output = new ByteArrayOutputStream();
            buffer = new byte[256];

            // Reads in 256-byte chunks until read returns 0 or -1.
            for(int read = input.read(buffer); read > 0; read = input.read(buffer)) {
               output.write(buffer, 0, read);
            }

            content = output.toString("utf-8");
         } catch (FileNotFoundException e) {
            e.printStackTrace();
         } catch (IOException e) {
            e.printStackTrace();
         } finally {
            if(input != null) {
               try {
                  input.close();
               } catch (IOException e) {
                  e.printStackTrace();
               }
            }

            if(output != null) {
               try {
                  output.close();
               } catch (IOException e) {
                  e.printStackTrace();
               }
            }

         }

         return content;
      }
   }

   /**
    * Returns the Base64 text of the MD5 digest of the UTF-8 bytes; if the digest or encoding
    * lookup fails, the error is printed and the empty string is returned.
    */
   private static String md5Base64(String text) {
      String result = "";

      try {
         MessageDigest digest = MessageDigest.getInstance("MD5");
         result = new String(Base64.encode(digest.digest(text.getBytes("utf-8"))));
      } catch (NoSuchAlgorithmException e) {
         e.printStackTrace();
      } catch (UnsupportedEncodingException e) {
         e.printStackTrace();
      }

      return result;
   }
}
