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
 * Checks the license file against the current request and server state. Every failure sets
 * Counter.passed to false and throws a RuntimeException with an empty stack trace; only a full
 * pass sets it to true.
 */
final class LicenseChecker {
   final DocumentDBIOSaveImpl saveImpl;
   SaveLicenseKeys constants;
   private final Object[][] rowCache;

   /**
    * The constants field starts null and must be assigned before loadLicense or checkDataObjects
    * run, since both read key names and messages from it.
    */
   LicenseChecker(DocumentDBIOSaveImpl impl) {
      this.saveImpl = impl;
      this.constants = null;
      this.rowCache = new Object[0][];
   }

   /**
    * Reads the license file from the work directory, strips an optional "yigo" marker,
    * Base64-decodes it, decrypts it block by block with a public key and parses the result. Any
    * failure, including a missing file, ends in the same invalid-license exception.
    */
   private LicenseInfo5 loadLicense() {
      FileInputStream stream;

      try {
         String keyName = new String(this.constants.licenseKey);
         String workDirPath = SvrInfo.getWorkDir();
         // The key name is appended to the work directory path with no separator, so whichever of
         // the two carries the separator must supply it.
         File file = new File(workDirPath + keyName);
         if (!file.exists()) {
            Counter.passed = false;
            String filePath = new String(this.constants.invalidLicenseKey);
            RuntimeException exception = new RuntimeException(StringTable.getString((String) null, "", filePath));
            exception.setStackTrace(new StackTraceElement[0]);
            throw exception;
         }

         stream = new FileInputStream(file);
      } catch (Exception e) {
         Counter.passed = false;
         String filePath = new String(this.constants.invalidLicenseKey);
         RuntimeException exception = new RuntimeException(StringTable.getString((String) null, "", filePath));
         exception.setStackTrace(new StackTraceElement[0]);
         throw exception;
      }

      byte[] data;
      try {
         ByteArrayOutputStream outStream = new ByteArrayOutputStream();

         byte[] buffer;
         int bytesRead;
         // Copies the file in 1024-byte chunks until read returns 0 or -1.
         for (buffer = new byte[1024]; (bytesRead = stream.read(buffer)) > 0; outStream.write(buffer, 0, bytesRead)) {
            ;
         }

         data = outStream.toByteArray();
         // The stream is closed here and again in finally; a second close on a FileInputStream has
         // no effect.
         stream.close();
         outStream.close();
      } catch (Exception e) {
         Counter.passed = false;
         String filePath = new String(this.constants.invalidLicenseKey);
         RuntimeException exception = new RuntimeException(StringTable.getString((String) null, "", filePath));
         exception.setStackTrace(new StackTraceElement[0]);
         throw exception;
      } finally {
         try {
            stream.close();
         } catch (IOException e) {
            e.printStackTrace();
         }

      }

      // Arrays.copyOf pads with zero bytes, so a file shorter than 4 bytes cannot match "yigo" and
      // is treated as the primary format.
      byte[] bytesPrefix = Arrays.copyOf(data, 4);
      String prefix = new String(bytesPrefix);
      boolean isBackup = false;
      // The "yigo" prefix selects the backup public key and is removed before Base64 decoding.
      // Without the prefix the whole file is decoded and checked with the primary key.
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

            String keyString = keyText;
            byte[] encryptedBlock = block;
            LicenseChecker checker = this;
            byte[] publicKeyBytes = Base64.decode(keyString.getBytes());
            X509EncodedKeySpec keySpec = new X509EncodedKeySpec(publicKeyBytes);
            // The key and cipher are rebuilt for every block from the same text. Hoisting them out
            // of the loop would not change the result.
            KeyFactory keyFactory = KeyFactory.getInstance(new String(checker.constants.algorithm));
            PublicKey publicKey = keyFactory.generatePublic(keySpec);
            Cipher cipher = Cipher.getInstance(keyFactory.getAlgorithm());
            // Mode 2 is Cipher.DECRYPT_MODE.
            cipher.init(2, publicKey);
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
         RuntimeException exception = new RuntimeException(StringTable.getString((String) null, "", filePath));
         exception.setStackTrace(new StackTraceElement[0]);
         throw exception;
      }
   }

   /**
    * Checks, in order: format version, product version, host/port, expiry, data map count,
    * migration count, concurrent users, and finally optional data object checksums. The first
    * failure throws.
    */
   final void checkLicense(IServiceContext serviceCtx) {
      VE veExt = serviceCtx.getVE();
      Env env = serviceCtx.getVE().getEnv();
      MidVE midVe = (MidVE) serviceCtx.getVE();
      ISessionInfoMap normalProvider = SessionInfoProviderHolder.getSimpleProvider().getSessionInfoMap();
      ISessionInfoMap mobileProvider = SessionInfoProviderHolder.getMobileProvider().getSessionInfoMap();
      long normalSize = normalProvider.size();
      long mobileSize = mobileProvider.size();
      int envMode = midVe.getEnv().getMode();
      // The current caller is counted ahead of time when already authenticated, so the limits
      // below include this session. Mode 2 counts toward mobile sessions; any other mode counts
      // toward normal sessions.
      if (midVe.isAuthenticate()) {
         if (envMode == 2) {
            ++mobileSize;
         } else {
            ++normalSize;
         }
      }

      LicenseInfo5 license = this.loadLicense();
      // Formats older than 9 are rejected outright, even though LicenseInfo5.read can still parse
      // them.
      if (license.version < 9) {
         Counter.passed = false;
         String tmp = new String("LicenseNoSupport4CurYigo");
         RuntimeException exception = new RuntimeException(StringTable.getString((String) null, "", tmp));
         exception.setStackTrace(new StackTraceElement[0]);
         throw exception;
      } else if (license.versionCheckEnabled && "3.1".compareTo(license.productVersion) > 0) {
         Counter.passed = false;
         String tmp = new String("LicenseNoSupport4CurYigo");
         RuntimeException exception = new RuntimeException(StringTable.getString((String) null, "", tmp));
         exception.setStackTrace(new StackTraceElement[0]);
         throw exception;
      } else {
         String requestHost = env.getHost();
         String requestPort = env.getPort();
         boolean isHostValid = false;
         String host;
         if (license.version > 1) {
            // A mobile request (mode 2) passes the host check without any host match when the
            // license is format 6 or later and allows clustering.
            if (envMode == 2 && license.version > 5 && license.clusterAllowed) {
               isHostValid = true;
            } else if (requestHost == null && requestPort == null) {
               isHostValid = true;
            } else {
               int size = license.hosts == null ? 0 : license.hosts.size();

               for (int i = 0; i < size; ++i) {
                  host = license.hosts.get(i).host;
                  // With authType 1, only the host name is compared. Otherwise, an entry starting
                  // with "$" is a regex over the whole host, and a plain entry needs both host and
                  // port to match, ignoring case.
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
               // In format 1, a "$" host is a regex and, on a match, also grants the port. A plain
               // host is a ";"-separated list, and ports come from a separate ";"-separated
               // allowedPorts list.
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
            // The rejected host and port are logged before throwing, because the exception message
            // does not carry them.
            LogSvr.getInstance().info(String.format("in host:%s port:%s", requestHost, requestPort));
            host = new String(this.constants.urlPortErrorKey);
            RuntimeException exception = new RuntimeException(StringTable.getString((String) null, "", host));
            exception.setStackTrace(new StackTraceElement[0]);
            throw exception;
         } else {
            // An unparsable or empty date leaves expiredDate null. When neverExpired is false,
            // that makes this line throw a NullPointerException instead of the expiry message.
            if (!license.neverExpired && license.expiredDate.before(new Date())) {
               Counter.passed = false;
               String expiredMsg = new String(this.constants.licenseExpiredKey);
               RuntimeException exception = new RuntimeException(StringTable.getString((String) null, "", expiredMsg));
               exception.setStackTrace(new StackTraceElement[0]);
               throw exception;
            } else {
               int size = license.maxDataMaps;
               int metaMapCount;
               IMetaFactory metaFactory;
               // -1 means no limit. If the data map list cannot be read, the count stays 0 and the
               // check passes.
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
                     RuntimeException exception = new RuntimeException(StringTable.getString((String) null, "", maxAllowedMsg));
                     exception.setStackTrace(new StackTraceElement[0]);
                     throw exception;
                  }
               }

               metaMapCount = license.maxDataMigrations;
               // -1 means no limit. If the migration list cannot be read, the count stays 0 and
               // the check passes.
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
                     RuntimeException exception = new RuntimeException(StringTable.getString((String) null, "", maxAllowedMsg));
                     exception.setStackTrace(new StackTraceElement[0]);
                     throw exception;
                  }
               }

               // The "base" module must exist. If it is missing, userLimit access throws a
               // NullPointerException on the non-mobile paths.
               LicenseModule baseModule = license.getModule("base");
               LicenseModule mobileModule = license.getModule("mobile");
               String maxAllowedMsg;
               RuntimeException exception;
               // Without a "mobile" module, normal and mobile sessions share the base limit. With
               // one, each mode is checked only against its own module's limit.
               if (mobileModule == null) {
                  // The limit is inclusive. For example, a userLimit of 10 allows exactly 10
                  // sessions and rejects the 11th.
                  if (baseModule.userLimit < normalSize + mobileSize) {
                     Counter.passed = false;
                     maxAllowedMsg = new String(this.constants.concurrentCountExceededKey);
                     exception = new RuntimeException(StringTable.getString((String) null, "", maxAllowedMsg));
                     exception.setStackTrace(new StackTraceElement[0]);
                     throw exception;
                  }
               } else if (envMode == 2) {
                  if (mobileModule.userLimit < mobileSize) {
                     Counter.passed = false;
                     maxAllowedMsg = new String(this.constants.concurrentCountExceededKey);
                     exception = new RuntimeException(StringTable.getString((String) null, "", maxAllowedMsg));
                     exception.setStackTrace(new StackTraceElement[0]);
                     throw exception;
                  }
               } else if (baseModule.userLimit < normalSize) {
                  Counter.passed = false;
                  maxAllowedMsg = new String(this.constants.concurrentCountExceededKey);
                  exception = new RuntimeException(StringTable.getString((String) null, "", maxAllowedMsg));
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
    * Each signed key names a .sig file holding a comma-separated list of data object keys, and the
    * file's MD5 must match the license hash. If half or more of a list's keys exist as data
    * objects and the key is not exempt, the product is treated as unlicensed.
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
      // Both arrays are indexed in step with checksumList and keySets.
      int[] totalCounts = new int[size];
      int[] foundCounts = new int[size];

      for (int i = 0; i < size; ++i) {
         signedFile = (SignedFile) checksumList.get(i);
         // readSignature throws if the file is missing. An I/O error returns null instead, which
         // is caught by the null check below.
         String signature = this.readSignature(signedFile.key);
         if (signature == null || signature.isEmpty()) {
            Counter.passed = false;
            String template = StringTable.getString((String) null, "", new String(this.constants.invalidProductSigKey));
            String message = SimpleStringFormat.format(template, new Object[]{signedFile.key});
            RuntimeException exception = new RuntimeException(message);
            exception.setStackTrace(new StackTraceElement[0]);
            throw exception;
         }

         // The hash is taken over the UTF-8 text of the signature and compared as Base64, which is
         // the form the license stores.
         String digest = md5(signature);
         if (!digest.equals(signedFile.hash)) {
            Counter.passed = false;
            String template = StringTable.getString((String) null, "", new String(this.constants.invalidProductSigKey));
            String message = SimpleStringFormat.format(template, new Object[]{signedFile.key});
            RuntimeException exception = new RuntimeException(message);
            exception.setStackTrace(new StackTraceElement[0]);
            throw exception;
         }

         HashSet keySet = new HashSet();
         keySets.add(keySet);
         // Duplicate keys in the signature still raise totalCounts but collapse in the set, which
         // lowers the ratio.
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
         // For example, 3 found out of 6 gives 0.5, which triggers. A total of 0 cannot occur,
         // because splitting a non-empty string always yields at least one element.
         double ratio = (double) foundCounts[i] / (double) total;
         if (ratio >= 0.5D && !exemptSet.contains(checked.key)) {
            Counter.passed = false;
            String template = StringTable.getString((String) null, "", new String(this.constants.noProductLicenseKey));
            String message = SimpleStringFormat.format(template, new Object[]{checked.key});
            RuntimeException exception = new RuntimeException(message);
            exception.setStackTrace(new StackTraceElement[0]);
            throw exception;
         }
      }

   }

   /**
    * Returns the UTF-8 text of <workDir><key>.sig. An I/O error returns null, and a missing file
    * throws the invalid-signature exception.
    */
   private String readSignature(String key) {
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
         String template = StringTable.getString((String) null, "", new String(this.constants.invalidProductSigKey));
         String message = SimpleStringFormat.format(template, new Object[]{key});
         RuntimeException exception = new RuntimeException(message);
         exception.setStackTrace(new StackTraceElement[0]);
         throw exception;
      }
   }

   /**
    * Returns the Base64 of the MD5 digest over the UTF-8 bytes. It returns "" only if MD5 or UTF-8
    * is unavailable.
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
