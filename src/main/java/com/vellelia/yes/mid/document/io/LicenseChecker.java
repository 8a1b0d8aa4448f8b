package com.vellelia.yes.mid.document.io;

import com.vellelia.yes.common.util.Base64;
import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.mid.auth.cache.Counter;
import com.vellelia.yes.mid.base.MidVE;
import com.vellelia.yes.mid.base.SvrInfo;
import com.vellelia.yes.mid.i18n.StringTable;
import com.vellelia.yigo.common.util.SimpleStringFormat;
import com.vellelia.yigo.meta.dataobject.MetaDataObjectProfile;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.mid.base.IServiceContext;
import com.vellelia.yigo.mid.session.ISessionInfoMap;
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
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.regex.Pattern;

import javax.crypto.Cipher;

/**
 * Checks a license file, tied to one of two save implementations by its constructor. checkLicense
 * (with keyConfig and LicenseInfo2) and checkSaveLicense (with constants and LicenseInfo5) each
 * read and decrypt the license and then test, in order: license version, product version, host and
 * port, expiry, data map and data migration counts, and session counts. When the license asks for
 * it, they also test product signature files in the work directory. Every rejection sets
 * Counter.passed to false and throws a RuntimeException with a StringTable message and an empty
 * stack trace, and a full pass sets it to true.
 */
final class LicenseChecker {
   /**
    * Supplies the license file name, public keys, algorithm and message keys for checkLicense and
    * its helpers. Both constructors leave it null, so it has to be assigned before checkLicense
    * runs.
    */
   BatchSaveLicenseKeys keyConfig;
   private final Object[][] placeholders;
   /**
    * Set by this constructor; the other constructor sets it to null and fills docSaveImpl instead.
    */
   final DocumentDBIOBatchSaveImpl saveImpl;

   /**
    * Builds a checker for the batch save path; placeholders gets an empty array and keyConfig
    * stays null.
    */
   LicenseChecker(DocumentDBIOBatchSaveImpl saveAction) {
      this.saveImpl = saveAction;
      this.docSaveImpl = null;
      this.keyConfig = null;
      this.placeholders = new Object[0][];
   }

   /**
    * Reads the file named by keyConfig.licenseKey from the work directory, strips an optional
    * format prefix, Base64-decodes and decrypts it, and deserializes the result into a
    * LicenseInfo2. A missing file, read failure, bad key or bad payload all end the same way:
    * Counter.passed becomes false and the invalidLicenseKey message is thrown.
    */
   private LicenseInfo2 readLicense() {
      FileInputStream in = null;

      try {
         String licenseFile = new String(this.keyConfig.licenseKey);
         String path = SvrInfo.getWorkDir();
         // The file name is appended to the work directory string as it is, with no separator
         // added.
         File file = new File(path + licenseFile);
         if(!file.exists()) {
            Counter.passed = false;
            RuntimeException error = new RuntimeException(StringTable.getString(null, "", new String(this.keyConfig.invalidLicenseKey)));
            // With an empty stack trace the thrown error carries only its message.
            error.setStackTrace(new StackTraceElement[0]);
            throw error;
         }

         in = new FileInputStream(file);
      } catch (Exception ex) {
         Counter.passed = false;
         RuntimeException error = new RuntimeException(StringTable.getString(null, "", new String(this.keyConfig.invalidLicenseKey)));
         error.setStackTrace(new StackTraceElement[0]);
         throw error;
      }

      byte[] result;
      try {
         ByteArrayOutputStream out = new ByteArrayOutputStream();
         byte[] buffer = new byte[1024];
         int len = in.read(buffer);

         // read returns -1 at the end of the stream, which ends the loop; the whole file is
         // buffered before any decoding.
         while(len > 0) {
            out.write(buffer, 0, len);
            len = in.read(buffer);
         }

         result = out.toByteArray();
         in.close();
         out.close();
      } catch (Exception ex) {
         Counter.passed = false;
         RuntimeException error = new RuntimeException(StringTable.getString(null, "", new String(this.keyConfig.invalidLicenseKey)));
         error.setStackTrace(new StackTraceElement[0]);
         throw error;
      } finally {
         try {
            in.close();
         } catch (IOException ex) {
            ex.printStackTrace();
         }

      }

      // A "yigo" prefix marks the newer license format, which uses the backup public key
      byte[] magic = Arrays.copyOf(result, 4);
      // Arrays.copyOf pads with zero bytes when the file is shorter than four bytes, so a short
      // file just fails the prefix test.
      String magicStr = new String(magic);
      boolean newStyle = false;
      if("yigo".equals(magicStr)) {
         newStyle = true;
      }

      if(newStyle) {
         // Only the bytes after the prefix are Base64 text; without the prefix the whole file is
         // decoded.
         result = Arrays.copyOfRange(result, 4, result.length);
      }

      byte[] encryptedBytes = Base64.decode(result);

      try {
         ByteArrayOutputStream out = new ByteArrayOutputStream();
         int limit = encryptedBytes.length;
         int start = 0;

         // Decrypt in blocks of 128 bytes with the public key
         String pubKeyStr;
         // The key text is chosen once before the loop. The data is cut into 128-byte blocks and
         // the last one may be shorter, so 300 bytes give blocks [0,128), [128,256) and [256,300).
         for(pubKeyStr = newStyle?new String(this.keyConfig.publicKeyBackup):new String(this.keyConfig.publicKey); start < limit; start += 128) {
            byte[] chunk;
            if(start + 128 < limit) {
               chunk = Arrays.copyOfRange(encryptedBytes, start, start + 128);
            } else {
               chunk = Arrays.copyOfRange(encryptedBytes, start, limit);
            }

            // The key, KeyFactory and Cipher are rebuilt for every block, with the algorithm name
            // taken from keyConfig.algorithm.
            byte[] keyBytes = Base64.decode(pubKeyStr.getBytes());
            X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);
            KeyFactory keyFactory = KeyFactory.getInstance(new String(this.keyConfig.algorithm));
            PublicKey pubKey = keyFactory.generatePublic(keySpec);
            Cipher cipher = Cipher.getInstance(keyFactory.getAlgorithm());
            // Mode 2 is Cipher.DECRYPT_MODE; decrypted blocks are written to out in order.
            cipher.init(2, pubKey);
            byte[] encodedBytes = cipher.doFinal(chunk);
            out.write(encodedBytes);
         }

         byte[] decrypted = out.toByteArray();
         out.close();
         // The joined plaintext is a Java serialization stream that LicenseInfo2.read consumes.
         LicenseInfo2 info = new LicenseInfo2(this);
         ByteArrayInputStream bin = new ByteArrayInputStream(decrypted);
         ObjectInputStream ois = new ObjectInputStream(bin);
         info.read(ois);
         bin.close();
         ois.close();
         return info;
      } catch (Exception ex) {
         Counter.passed = false;
         RuntimeException error = new RuntimeException(StringTable.getString(null, "", new String(this.keyConfig.invalidLicenseKey)));
         error.setStackTrace(new StackTraceElement[0]);
         throw error;
      }
   }

   /**
    * Session counts come from the simple and mobile session maps, plus one for the caller when the
    * VE is authenticated. That extra one goes to the mobile count in environment mode 2 and to the
    * other count otherwise. Example: 7 simple and 2 mobile sessions with an authenticated caller
    * in mode 2 give usd 7 and musd 3.
    */
   final void checkLicense(IServiceContext context) {
      VE ve = context.getVE();
      Env env = context.getVE().getEnv();
      MidVE midVe = (MidVE)context.getVE();
      ISessionInfoMap pcmp = SessionInfoProviderHolder.getSimpleProvider().getSessionInfoMap();
      ISessionInfoMap mmp = SessionInfoProviderHolder.getMobileProvider().getSessionInfoMap();
      long usd = pcmp.size();
      long musd = mmp.size();
      int envMode = midVe.getEnv().getMode();
      if(midVe.isAuthenticate()) {
         if(envMode == 2) {
            ++musd;
         } else {
            ++usd;
         }
      }

      // The license file is read and decrypted again on every call.
      LicenseInfo2 linfo = this.readLicense();
      // Versions below 9 are refused before any other test, with the fixed
      // LicenseNoSupport4CurYigo message key.
      if(linfo.version < 9) {
         Counter.passed = false;
         RuntimeException error = new RuntimeException(StringTable.getString(null, "", new String("LicenseNoSupport4CurYigo")));
         error.setStackTrace(new StackTraceElement[0]);
         throw error;
      } else if(linfo.headFlag && "3.1".compareTo(linfo.headText) > 0) {
         Counter.passed = false;
         RuntimeException error = new RuntimeException(StringTable.getString(null, "", new String("LicenseNoSupport4CurYigo")));
         error.setStackTrace(new StackTraceElement[0]);
         throw error;
      } else {
         // The request's host and port come from Env and are matched against the license below.
         String url = env.getHost();
         String tenantId = env.getPort();
         boolean succ = false;
         // Version 1 stores one host string and one name string, each a semicolon-separated list,
         // and both the host and the port must match an item.
         if(linfo.version <= 1) {
            if(linfo.version == 1) {
               boolean vmSucc = false;
               boolean tSucc = false;
               if(url != null || tenantId != null) {
                  // A host starting with "$" is a regular expression
                  if(linfo.host.startsWith("$")) {
                     // Pattern.matches needs the whole host to match the expression, and such a
                     // match also counts as a port match.
                     if(Pattern.matches(linfo.host.substring(1), url)) {
                        vmSucc = true;
                        tSucc = true;
                     }
                  } else {
                     String[] hostList = linfo.host.split(";");

                     for(String hostItem : hostList) {
                        if(url.equalsIgnoreCase(hostItem)) {
                           vmSucc = true;
                           break;
                        }
                     }

                     String[] portList = linfo.name.split(";");

                     for(String portItem : portList) {
                        if(tenantId.equalsIgnoreCase(portItem)) {
                           tSucc = true;
                           break;
                        }
                     }
                  }

                  if(vmSucc && tSucc) {
                     succ = true;
                  }
               }
            }
         } else {
            // With a version above 5 and strictMode set, requests in mode 2 skip the host check.
            if(envMode == 2 && linfo.version > 5 && linfo.strictMode) {
               succ = true;
            }

            if(!succ) {
               // When both host and port are null, the host list is not consulted and the check
               // passes.
               if(url == null && tenantId == null) {
                  succ = true;
               } else {
                  // Host entries are tried in order until one matches. With authType 1 only the
                  // host is compared. Otherwise a "$" entry is a regular expression over the host,
                  // and a plain entry needs both host and name to equal the request's host and
                  // port, ignoring case. Example: entry "srv1"/"8080" accepts host "SRV1" with
                  // port "8080".
                  int hostCount = linfo.hosts == null?0:linfo.hosts.size();

                  for(int i = 0; i < hostCount; ++i) {
                     HostEntry he = (HostEntry)linfo.hosts.get(i);
                     if(linfo.authType == 1) {
                        if(url.equalsIgnoreCase(he.host)) {
                           succ = true;
                           break;
                        }
                     } else if(he.host.startsWith("$")) {
                        if(Pattern.matches(he.host.substring(1), url)) {
                           succ = true;
                           break;
                        }
                     } else if(url.equalsIgnoreCase(he.host) && tenantId.equalsIgnoreCase(he.name)) {
                        succ = true;
                        break;
                     }
                  }
               }
            }
         }

         // A failed host check logs the request's host and port at info level before throwing
         // urlPortErrorKey.
         if(!succ) {
            Counter.passed = false;
            LogSvr.getInstance().info(String.format("in host:%s port:%s", new Object[]{url, tenantId}));
            RuntimeException error = new RuntimeException(StringTable.getString(null, "", new String(this.keyConfig.urlPortErrorKey)));
            error.setStackTrace(new StackTraceElement[0]);
            throw error;
         } else if(!linfo.neverExpired && linfo.expiredDate.before(new Date())) {
            Counter.passed = false;
            RuntimeException error = new RuntimeException(StringTable.getString(null, "", new String(this.keyConfig.licenseExpiredKey)));
            error.setStackTrace(new StackTraceElement[0]);
            throw error;
         } else {
            int count;
            int limit;
            // A value of -1 means no limit. The limit from concurrentLimit is compared with the
            // number of data maps, and a failure while listing them counts as zero.
            if((limit = linfo.concurrentLimit) != -1) {
               IMetaFactory metaFactory = ve.getMetaFactory();
               count = 0;

               try {
                  count = metaFactory.getDataMapList().size();
               } catch (Throwable ex) {
                  ;
               }

               if(count > limit) {
                  Counter.passed = false;
                  RuntimeException error = new RuntimeException(StringTable.getString(null, "", new String(this.keyConfig.mapCountExceededKey)));
                  error.setStackTrace(new StackTraceElement[0]);
                  throw error;
               }
            }

            // mapLimit is compared with the number of data migrations in the same way, with -1
            // meaning no limit.
            if((limit = linfo.mapLimit) != -1) {
               IMetaFactory metaFactory = ve.getMetaFactory();
               count = 0;

               try {
                  count = metaFactory.getDataMigrationList().size();
               } catch (Throwable ex) {
                  ;
               }

               if(count > limit) {
                  Counter.passed = false;
                  RuntimeException error = new RuntimeException(StringTable.getString(null, "", new String(this.keyConfig.migrationCountExceededKey)));
                  error.setStackTrace(new StackTraceElement[0]);
                  throw error;
               }
            }

            // Each feature's mode value is the allowed session count. Without a mobile feature the
            // base count covers all sessions, so base 10 with usd 8 and musd 3 gives 11 and
            // rejects. With a mobile feature, mode 2 requests check only musd and other requests
            // only usd.
            FeatureEntry baseFeature = linfo.findFeature("base");
            FeatureEntry mobileFeature;
            if((mobileFeature = linfo.findFeature("mobile")) == null) {
               if(baseFeature.mode < usd + musd) {
                  Counter.passed = false;
                  RuntimeException error = new RuntimeException(StringTable.getString(null, "", new String(this.keyConfig.concurrentCountExceededKey)));
                  error.setStackTrace(new StackTraceElement[0]);
                  throw error;
               }
            } else if(envMode == 2) {
               if(mobileFeature.mode < musd) {
                  Counter.passed = false;
                  RuntimeException error = new RuntimeException(StringTable.getString(null, "", new String(this.keyConfig.concurrentCountExceededKey)));
                  error.setStackTrace(new StackTraceElement[0]);
                  throw error;
               }
            } else if(baseFeature.mode < usd) {
               Counter.passed = false;
               RuntimeException error = new RuntimeException(StringTable.getString(null, "", new String(this.keyConfig.concurrentCountExceededKey)));
               error.setStackTrace(new StackTraceElement[0]);
               throw error;
            }

            // Product signature files are checked only when the license has entries.
            if(linfo.hasEntries) {
               this.verifySignedObjects(ve, linfo);
            }

            // Set to true only after every test above has passed.
            Counter.passed = true;
         }
      }
   }

   /**
    * For each key/value entry, reads `<key>.sig`, requires the Base64 MD5 of its text to equal the
    * entry value, and splits the text on commas into a set of data object keys. It then counts how
    * many of the meta factory's data objects fall in each set. A product with at least half its
    * keys present and no matching licensed key is rejected with noProductLicenseKey, formatted
    * with that key.
    */
   private void verifySignedObjects(VE ve, LicenseInfo2 linfo) {
      HashSet needValidKeys = new HashSet();
      ArrayList list = new ArrayList();
      int keyCount = linfo.keyValues == null?0:linfo.keyValues.size();

      int numKeys;
      KeyValueEntry keyValue;
      for(numKeys = 0; numKeys < keyCount; ++numKeys) {
         keyValue = linfo.getKeyValue(numKeys);
         list.add(keyValue);
         needValidKeys.add(keyValue.key);
      }

      numKeys = list.size();
      ArrayList keySets = new ArrayList();
      int[] keyCounts = new int[numKeys];
      int[] validCounts = new int[numKeys];

      int i;
      String sigString;
      String[] ss;
      for(i = 0; i < numKeys; ++i) {
         keyValue = (KeyValueEntry)list.get(i);
         sigString = this.readSignature(keyValue.key);
         // A missing file throws inside readSignature. A read error returns null and an empty file
         // returns "", and both are rejected in the else branch.
         if(sigString != null && !sigString.isEmpty()) {
            if(!md5Base64(sigString).equals(keyValue.value)) {
               Counter.passed = false;
               String message = SimpleStringFormat.format(StringTable.getString(null, "", new String(this.keyConfig.invalidProductSigKey)), new Object[]{keyValue.key});
               RuntimeException error = new RuntimeException(message);
               error.setStackTrace(new StackTraceElement[0]);
               throw error;
            }

            HashSet keySet = new HashSet();
            keySets.add(keySet);
            // keyCounts holds the number of comma-separated parts, which becomes the ratio's
            // denominator; repeated parts count there but collapse in the set.
            int partCount = (ss = sigString.split(",")).length;
            keyCounts[i] = partCount;
            validCounts[i] = 0;

            for(int j = 0; j < partCount; ++j) {
               keySet.add(ss[j]);
            }
         } else {
            Counter.passed = false;
            String message = SimpleStringFormat.format(StringTable.getString(null, "", new String(this.keyConfig.invalidProductSigKey)), new Object[]{keyValue.key});
            RuntimeException error = new RuntimeException(message);
            error.setStackTrace(new StackTraceElement[0]);
            throw error;
         }
      }

      IMetaFactory metaFactory = ve.getMetaFactory();

      // Count the data objects that belong to each signed product
      try {
         // Each data object key adds one to every product set that contains it; a failure while
         // listing is printed and the counts stay as far as they got.
         for(Iterator iterator = metaFactory.getDataObjectList().iterator(); iterator.hasNext();) {
            MetaDataObjectProfile mdop = (MetaDataObjectProfile)iterator.next();
            String key = mdop.getKey();

            for(i = 0; i < numKeys; ++i) {
               if(((HashSet)keySets.get(i)).contains(key)) {
                  validCounts[i]++;
               }
            }
         }
      } catch (Throwable ex) {
         ex.printStackTrace();
      }

      // Keys gathered here spare the matching product from the ratio test below.
      HashSet licensedKeys = new HashSet();
      keyCount = linfo.keys == null?0:linfo.keys.size();

      for(int j = 0; j < keyCount; ++j) {
         KeyValueEntry ke = linfo.getKeyValue(j);
         licensedKeys.add(ke.key);
      }

      // Using half or more of a product's objects requires a license for that product
      for(i = 0; i < numKeys; ++i) {
         KeyValueEntry entry = (KeyValueEntry)list.get(i);
         int total = keyCounts[i];
         // Example: a signature listing 4 keys with 2 of them present gives 0.5 and needs a
         // license; 1 of 4 gives 0.25 and passes.
         if((double)validCounts[i] / total >= 0.5D && !licensedKeys.contains(entry.key)) {
            Counter.passed = false;
            String message = SimpleStringFormat.format(StringTable.getString(null, "", new String(this.keyConfig.noProductLicenseKey)), new Object[]{entry.key});
            RuntimeException error = new RuntimeException(message);
            error.setStackTrace(new StackTraceElement[0]);
            throw error;
         }
      }

   }

   /**
    * Returns the file's text decoded as UTF-8, or null after printing the error when reading
    * fails. A missing file sets Counter.passed to false and throws invalidProductSigKey formatted
    * with the key.
    */
   private String readSignature(String key) {
      String path = SvrInfo.getWorkDir();
      path = path + key + ".sig";
      FileInputStream in = null;
      ByteArrayOutputStream out = null;
      String content = null;
      File file = new File(path);
      if(file.exists()) {
         try {
            in = new FileInputStream(file);
            out = new ByteArrayOutputStream();
            byte[] buff = new byte[256];
            int bytes = in.read(buff);

            while(bytes > 0) {
               out.write(buff, 0, bytes);
               bytes = in.read(buff);
            }

            content = out.toString("utf-8");
         } catch (FileNotFoundException e) {
            e.printStackTrace();
         } catch (IOException e) {
            e.printStackTrace();
         } finally {
            if(in != null) {
               try {
                  in.close();
               } catch (IOException e) {
                  e.printStackTrace();
               }
            }

            if(out != null) {
               try {
                  out.close();
               } catch (IOException e) {
                  e.printStackTrace();
               }
            }

         }
      } else {
         Counter.passed = false;
         String message = SimpleStringFormat.format(StringTable.getString(null, "", new String(this.keyConfig.invalidProductSigKey)), new Object[]{key});
         RuntimeException error = new RuntimeException(message);
         error.setStackTrace(new StackTraceElement[0]);
         throw error;
      }

      return content;
   }

   /**
    * Returns the Base64 text of the MD5 digest of the UTF-8 bytes, or "" when either is
    * unavailable; verifySignedObjects compares it with the license's stored value.
    */
   private static String md5Base64(String s) {
      String result = "";

      try {
         MessageDigest digest = MessageDigest.getInstance("MD5");
         result = new String(Base64.encode(digest.digest(s.getBytes("utf-8"))));
      } catch (NoSuchAlgorithmException e) {
         e.printStackTrace();
      } catch (UnsupportedEncodingException e) {
         e.printStackTrace();
      }

      return result;
   }

   // The single-document save check (DocumentDBIOSaveImpl): checks the license file against the
   // current request and server state, with the constants of SaveLicenseKeys.
   final DocumentDBIOSaveImpl docSaveImpl;
   /**
    * Supplies the file name, keys, algorithm and message keys for loadLicense, checkSaveLicense
    * and their helpers; the constructor leaves it null, so it must be assigned before
    * checkSaveLicense runs.
    */
   SaveLicenseKeys constants;

   /**
    * Builds a checker for the single-document save path; saveImpl, keyConfig and constants all
    * start null.
    */
   LicenseChecker(DocumentDBIOSaveImpl impl) {
      this.docSaveImpl = impl;
      this.saveImpl = null;
      this.keyConfig = null;
      this.constants = null;
      this.placeholders = new Object[0][];
   }

   /**
    * Follows the same steps as readLicense but uses constants for the file name, keys, algorithm
    * and message, and returns a LicenseInfo5. Any failure sets Counter.passed to false and throws
    * the invalidLicenseKey message.
    */
   private LicenseInfo5 loadLicense() {
      FileInputStream stream;

      try {
         String keyName = new String(this.constants.licenseKey);
         String workDirPath = SvrInfo.getWorkDir();
         File file = new File(workDirPath + keyName);
         if (!file.exists()) {
            Counter.passed = false;
            String filePath = new String(this.constants.invalidLicenseKey);
            RuntimeException exception = new RuntimeException(StringTable.getString(null, "", filePath));
            exception.setStackTrace(new StackTraceElement[0]);
            throw exception;
         }

         stream = new FileInputStream(file);
      } catch (Exception e) {
         Counter.passed = false;
         String filePath = new String(this.constants.invalidLicenseKey);
         RuntimeException exception = new RuntimeException(StringTable.getString(null, "", filePath));
         exception.setStackTrace(new StackTraceElement[0]);
         throw exception;
      }

      byte[] data;
      try {
         ByteArrayOutputStream outStream = new ByteArrayOutputStream();

         byte[] buffer;
         int bytesRead;
         // Copies the file in 1024-byte chunks until read returns 0 or -1; the loop body is empty
         // because the write sits in the update clause.
         for (buffer = new byte[1024]; (bytesRead = stream.read(buffer)) > 0; outStream.write(buffer, 0, bytesRead)) {
            ;
         }

         data = outStream.toByteArray();
         stream.close();
         outStream.close();
      } catch (Exception e) {
         Counter.passed = false;
         String filePath = new String(this.constants.invalidLicenseKey);
         RuntimeException exception = new RuntimeException(StringTable.getString(null, "", filePath));
         exception.setStackTrace(new StackTraceElement[0]);
         throw exception;
      } finally {
         try {
            stream.close();
         } catch (IOException e) {
            e.printStackTrace();
         }

      }

      // A "yigo" prefix selects publicKeyBackup and is removed before Base64 decoding; any other
      // start uses publicKey and keeps all bytes.
      byte[] bytesPrefix = Arrays.copyOf(data, 4);
      String prefix = new String(bytesPrefix);
      boolean isBackup = false;
      if ("yigo".equals(prefix)) {
         isBackup = true;
      }

      if (isBackup) {
         data = Arrays.copyOfRange(data, 4, data.length);
      }

      data = Base64.decode(data);

      byte[] decryptedData;
      try {
         ByteArrayOutputStream outStream = new ByteArrayOutputStream();

         int totalLength = data.length;
         String keyText;
         if (!isBackup) {
            keyText = new String(this.constants.publicKey);
         } else {
            keyText = new String(this.constants.publicKeyBackup);
         }

         // decrypt the license in 128-byte blocks with the public key
         for (int offset = 0; offset < totalLength; offset += 128) {
            byte[] block;
            if (offset + 128 < totalLength) {
               block = Arrays.copyOfRange(data, offset, offset + 128);
            } else {
               block = Arrays.copyOfRange(data, offset, totalLength);
            }

            // These locals only alias keyText, block and this for the key setup; the key and
            // cipher are rebuilt for each 128-byte block, as in readLicense.
            String keyString = keyText;
            byte[] encryptedBlock = block;
            LicenseChecker checker = this;
            byte[] publicKeyBytes = Base64.decode(keyString.getBytes());
            X509EncodedKeySpec keySpec = new X509EncodedKeySpec(publicKeyBytes);
            KeyFactory keyFactory = KeyFactory.getInstance(new String(checker.constants.algorithm));
            PublicKey publicKey = keyFactory.generatePublic(keySpec);
            Cipher cipher = Cipher.getInstance(keyFactory.getAlgorithm());
            cipher.init(2, publicKey);
            // Mode 2 is Cipher.DECRYPT_MODE; decryptedData holds each block's output in turn and,
            // after the loop, the joined result.
            decryptedData = cipher.doFinal(encryptedBlock);
            outStream.write(decryptedData);
         }

         decryptedData = outStream.toByteArray();
         outStream.close();
         LicenseInfo5 license = new LicenseInfo5(this);
         ByteArrayInputStream byteStream = new ByteArrayInputStream(decryptedData);
         ObjectInputStream objStream = new ObjectInputStream(byteStream);
         license.read(objStream);
         byteStream.close();
         objStream.close();
         return license;
      } catch (Exception e) {
         Counter.passed = false;
         String filePath = new String(this.constants.invalidLicenseKey);
         RuntimeException exception = new RuntimeException(StringTable.getString(null, "", filePath));
         exception.setStackTrace(new StackTraceElement[0]);
         throw exception;
      }
   }

   /**
    * Runs the same sequence as checkLicense against a LicenseInfo5, with the same session
    * counting. In place of the LicenseInfo2 fields it uses clusterAllowed, versionCheckEnabled,
    * productVersion, allowedPorts, maxDataMaps, maxDataMigrations, module userLimit and
    * hasChecksums. Counter.passed becomes true only at the end of the passing path.
    */
   final void checkSaveLicense(IServiceContext serviceCtx) {
      VE veExt = serviceCtx.getVE();
      Env env = serviceCtx.getVE().getEnv();
      MidVE midVe = (MidVE) serviceCtx.getVE();
      ISessionInfoMap normalProvider = SessionInfoProviderHolder.getSimpleProvider().getSessionInfoMap();
      ISessionInfoMap mobileProvider = SessionInfoProviderHolder.getMobileProvider().getSessionInfoMap();
      long normalSize = normalProvider.size();
      long mobileSize = mobileProvider.size();
      int envMode = midVe.getEnv().getMode();
      if (midVe.isAuthenticate()) {
         if (envMode == 2) {
            ++mobileSize;
         } else {
            ++normalSize;
         }
      }

      LicenseInfo5 license = this.loadLicense();
      if (license.version < 9) {
         Counter.passed = false;
         String tmp = new String("LicenseNoSupport4CurYigo");
         RuntimeException exception = new RuntimeException(StringTable.getString(null, "", tmp));
         exception.setStackTrace(new StackTraceElement[0]);
         throw exception;
      } else if (license.versionCheckEnabled && "3.1".compareTo(license.productVersion) > 0) {
         Counter.passed = false;
         String tmp = new String("LicenseNoSupport4CurYigo");
         RuntimeException exception = new RuntimeException(StringTable.getString(null, "", tmp));
         exception.setStackTrace(new StackTraceElement[0]);
         throw exception;
      } else {
         String requestHost = env.getHost();
         String requestPort = env.getPort();
         boolean isHostValid = false;
         String host;
         // The tests run in the same order as in checkLicense; a plain host entry needs the
         // request port to equal the entry's port field, ignoring case.
         if (license.version > 1) {
            if (envMode == 2 && license.version > 5 && license.clusterAllowed) {
               isHostValid = true;
            } else if (requestHost == null && requestPort == null) {
               isHostValid = true;
            } else {
               int size = license.hosts == null ? 0 : license.hosts.size();

               for (int i = 0; i < size; ++i) {
                  host = license.hosts.get(i).host;
                  if (license.authType == 1) {
                     if (requestHost.equalsIgnoreCase(host)) {
                        isHostValid = true;
                        break;
                     }
                  } else if (host.startsWith("$")) {
                     if (Pattern.matches(host.substring(1), requestHost)) {
                        isHostValid = true;
                        break;
                     }
                  } else if (requestHost.equalsIgnoreCase(host)) {
                     String requestPort1 = license.hosts.get(i).port;
                     if (requestPort.equalsIgnoreCase(requestPort1)) {
                        isHostValid = true;
                        break;
                     }
                  }
               }
            }
         } else if (license.version == 1) {
            host = license.host;
            boolean host1 = false;
            boolean port1 = false;
            if (requestHost != null || requestPort != null) {
               if (host.startsWith("$")) {
                  if (Pattern.matches(host.substring(1), requestHost)) {
                     host1 = true;
                     port1 = true;
                  }
               } else {
                  String[] approvedHosts = host.split(";");
                  String[] requestSplit = approvedHosts;
                  int length = approvedHosts.length;

                  int i;
                  String approvedHost;
                  for (i = 0; i < length; ++i) {
                     approvedHost = requestSplit[i];
                     if (requestHost.equalsIgnoreCase(approvedHost)) {
                        host1 = true;
                        break;
                     }
                  }

                  // The arrays are reused for the port list, so approvedHost holds a port in the
                  // loop below.
                  requestSplit = license.allowedPorts.split(";");
                  approvedHosts = requestSplit;
                  length = requestSplit.length;

                  for (i = 0; i < length; ++i) {
                     approvedHost = approvedHosts[i];
                     if (requestPort.equalsIgnoreCase(approvedHost)) {
                        port1 = true;
                        break;
                     }
                  }
               }
            }

            if (host1 && port1) {
               isHostValid = true;
            }
         }

         if (!isHostValid) {
            Counter.passed = false;
            LogSvr.getInstance().info(String.format("in host:%s port:%s", requestHost, requestPort));
            host = new String(this.constants.urlPortErrorKey);
            RuntimeException exception = new RuntimeException(StringTable.getString(null, "", host));
            exception.setStackTrace(new StackTraceElement[0]);
            throw exception;
         } else {
            if (!license.neverExpired && license.expiredDate.before(new Date())) {
               Counter.passed = false;
               String expiredMsg = new String(this.constants.licenseExpiredKey);
               RuntimeException exception = new RuntimeException(StringTable.getString(null, "", expiredMsg));
               exception.setStackTrace(new StackTraceElement[0]);
               throw exception;
            } else {
               // Here size holds the data map limit (-1 for none) and metaMapCount the actual
               // count, which stays zero if listing fails.
               int size = license.maxDataMaps;
               int metaMapCount;
               IMetaFactory metaFactory;
               if (size != -1) {
                  metaFactory = veExt.getMetaFactory();
                  metaMapCount = 0;

                  try {
                     metaMapCount = metaFactory.getDataMapList().size();
                  } catch (Throwable e) {
                     ;
                  }

                  if (metaMapCount > size) {
                     Counter.passed = false;
                     String maxAllowedMsg = new String(this.constants.mapCountExceededKey);
                     RuntimeException exception = new RuntimeException(StringTable.getString(null, "", maxAllowedMsg));
                     exception.setStackTrace(new StackTraceElement[0]);
                     throw exception;
                  }
               }

               // The roles swap: metaMapCount now holds the migration limit and size the migration
               // count.
               metaMapCount = license.maxDataMigrations;
               if (metaMapCount != -1) {
                  metaFactory = veExt.getMetaFactory();
                  size = 0;

                  try {
                     size = metaFactory.getDataMigrationList().size();
                  } catch (Throwable e) {
                     ;
                  }

                  if (size > metaMapCount) {
                     Counter.passed = false;
                     String maxAllowedMsg = new String(this.constants.migrationCountExceededKey);
                     RuntimeException exception = new RuntimeException(StringTable.getString(null, "", maxAllowedMsg));
                     exception.setStackTrace(new StackTraceElement[0]);
                     throw exception;
                  }
               }

               // Modules are looked up by name. Without a mobile module the base userLimit covers
               // normal plus mobile sessions; otherwise mode 2 checks only mobileSize. Example:
               // base limit 5 with a mobile module, mode 1 and normalSize 6 rejects whatever the
               // mobile count is.
               LicenseModule baseModule = license.getModule("base");
               LicenseModule mobileModule = license.getModule("mobile");
               String maxAllowedMsg;
               RuntimeException exception;
               if (mobileModule == null) {
                  if (baseModule.userLimit < normalSize + mobileSize) {
                     Counter.passed = false;
                     maxAllowedMsg = new String(this.constants.concurrentCountExceededKey);
                     exception = new RuntimeException(StringTable.getString(null, "", maxAllowedMsg));
                     exception.setStackTrace(new StackTraceElement[0]);
                     throw exception;
                  }
               } else if (envMode == 2) {
                  if (mobileModule.userLimit < mobileSize) {
                     Counter.passed = false;
                     maxAllowedMsg = new String(this.constants.concurrentCountExceededKey);
                     exception = new RuntimeException(StringTable.getString(null, "", maxAllowedMsg));
                     exception.setStackTrace(new StackTraceElement[0]);
                     throw exception;
                  }
               } else if (baseModule.userLimit < normalSize) {
                  Counter.passed = false;
                  maxAllowedMsg = new String(this.constants.concurrentCountExceededKey);
                  exception = new RuntimeException(StringTable.getString(null, "", maxAllowedMsg));
                  exception.setStackTrace(new StackTraceElement[0]);
                  throw exception;
               }

               if (license.hasChecksums) {
                  this.checkDataObjects(veExt, license);
               }

               Counter.passed = true;
            }
         }
      }
   }

   /**
    * Follows the same steps as verifySignedObjects, using the license checksums, readSaveSignature
    * and md5, with exemptKeys sparing products from the ratio test.
    */
   private void checkDataObjects(VE ve, LicenseInfo5 license) {
      HashSet checksumKeys = new HashSet();
      ArrayList checksumList = new ArrayList();
      int checksumCount = license.checksums != null ? license.checksums.size() : 0;

      SignedFile signedFile;
      for (int i = 0; i < checksumCount; ++i) {
         signedFile = license.getChecksum(i);
         checksumList.add(signedFile);
         checksumKeys.add(signedFile.key);
      }

      int size = checksumList.size();
      ArrayList keySets = new ArrayList();
      int[] totalCounts = new int[size];
      int[] foundCounts = new int[size];

      for (int i = 0; i < size; ++i) {
         signedFile = (SignedFile) checksumList.get(i);
         // readSaveSignature throws for a missing file and returns null on a read error, which the
         // next test rejects along with an empty file.
         String signature = this.readSaveSignature(signedFile.key);
         if (signature == null || signature.isEmpty()) {
            Counter.passed = false;
            String template = StringTable.getString(null, "", new String(this.constants.invalidProductSigKey));
            String message = SimpleStringFormat.format(template, new Object[]{signedFile.key});
            RuntimeException exception = new RuntimeException(message);
            exception.setStackTrace(new StackTraceElement[0]);
            throw exception;
         }

         String digest = md5(signature);
         if (!digest.equals(signedFile.hash)) {
            Counter.passed = false;
            String template = StringTable.getString(null, "", new String(this.constants.invalidProductSigKey));
            String message = SimpleStringFormat.format(template, new Object[]{signedFile.key});
            RuntimeException exception = new RuntimeException(message);
            exception.setStackTrace(new StackTraceElement[0]);
            throw exception;
         }

         HashSet keySet = new HashSet();
         keySets.add(keySet);
         // totalCounts counts every comma-separated part, including repeats, and is the
         // denominator of the ratio below.
         String[] keys = signature.split(",");
         int keyCount = keys.length;
         totalCounts[i] = keyCount;
         foundCounts[i] = 0;

         for (int j = 0; j < keyCount; ++j) {
            keySet.add(keys[j]);
         }
      }

      IMetaFactory metaFactory = ve.getMetaFactory();
      try {
         // A data object key adds one to every set that contains it, so one key can count toward
         // several products; a listing failure is printed and keeps the counts gathered so far.
         Iterator iterator = metaFactory.getDataObjectList().iterator();

         while (iterator.hasNext()) {
            MetaDataObjectProfile profile = (MetaDataObjectProfile) iterator.next();
            String key = profile.getKey();

            for (int i = 0; i < size; ++i) {
               HashSet set = (HashSet) keySets.get(i);
               if (set.contains(key)) {
                  int[] update = foundCounts;
                  update[i] = update[i] + 1;
               }
            }
         }
      } catch (Throwable e) {
         e.printStackTrace();
      }

      HashSet exemptSet = new HashSet();
      int exemptCount = license.exemptKeys != null ? license.exemptKeys.size() : 0;

      for (int i = 0; i < exemptCount; ++i) {
         LicenseExemption exemption = license.exemptKeys.get(i);
         exemptSet.add(exemption.key);
      }

      for (int i = 0; i < size; ++i) {
         SignedFile checked = (SignedFile) checksumList.get(i);
         int total = totalCounts[i];
         // Example: 3 of 5 listed keys present gives 0.6, so the product's key must be in
         // exemptSet to pass.
         double ratio = (double) foundCounts[i] / (double) total;
         if (ratio >= 0.5D && !exemptSet.contains(checked.key)) {
            Counter.passed = false;
            String template = StringTable.getString(null, "", new String(this.constants.noProductLicenseKey));
            String message = SimpleStringFormat.format(template, new Object[]{checked.key});
            RuntimeException exception = new RuntimeException(message);
            exception.setStackTrace(new StackTraceElement[0]);
            throw exception;
         }
      }

   }

   /**
    * Returns the UTF-8 text, or null when opening or reading fails; both streams are closed in
    * finally before either return.
    */
   private String readSaveSignature(String key) {
      String path = SvrInfo.getWorkDir() + key + ".sig";
      File file = new File(path);
      String content = null;
      if (file.exists()) {
         FileInputStream input = null;
         ByteArrayOutputStream output = null;

         try {
            input = new FileInputStream(file);
            output = new ByteArrayOutputStream();
            byte[] buffer = new byte[256];

            for (int read = input.read(buffer); read > 0; read = input.read(buffer)) {
               output.write(buffer, 0, read);
            }

            content = output.toString("utf-8");
         } catch (FileNotFoundException e) {
            e.printStackTrace();
            return content;
         } catch (IOException e) {
            e.printStackTrace();
            return content;
         } finally {
            if (input != null) {
               try {
                  input.close();
               } catch (IOException e) {
                  e.printStackTrace();
               }
            }

            if (output != null) {
               try {
                  output.close();
               } catch (IOException e) {
                  e.printStackTrace();
               }
            }

         }

         return content;
      } else {
         Counter.passed = false;
         String template = StringTable.getString(null, "", new String(this.constants.invalidProductSigKey));
         String message = SimpleStringFormat.format(template, new Object[]{key});
         RuntimeException exception = new RuntimeException(message);
         exception.setStackTrace(new StackTraceElement[0]);
         throw exception;
      }
   }

   /**
    * Computes the same value as md5Base64: the MD5 of the UTF-8 bytes in Base64, or "" on failure.
    */
   private static String md5(String text) {
      String result = "";

      try {
         MessageDigest digest = MessageDigest.getInstance("MD5");
         byte[] hashBytes = digest.digest(text.getBytes("utf-8"));
         result = new String(Base64.encode(hashBytes));
      } catch (NoSuchAlgorithmException e) {
         e.printStackTrace();
      } catch (UnsupportedEncodingException e) {
         e.printStackTrace();
      }

      return result;
   }
}
