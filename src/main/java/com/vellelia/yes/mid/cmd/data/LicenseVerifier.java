/*
 * Enforces a license for the server. loadLicense reads the license file from the work directory,
 * decodes it from Base64, decrypts it block by block with a public key chosen by its header, and
 * parses the result into a LicenseInfo5. checkLicense then rejects the request, in order, for an
 * unsupported format or edition, an unmatched host and port, expiry, too many data objects or
 * migrations, too many sessions for the base and mobile modules, and, when the license asks for
 * it, key signature problems found by checkDataObjects and readSignature. Each rejection sets
 * Counter.passed to false and throws a RuntimeException with a localized message and no stack
 * frames; only a full pass sets it to true.
 */
package com.vellelia.yes.mid.cmd.data;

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

final class LicenseVerifier {
   /**
    * The command this verifier was built for; every other constructor passes null here.
    */
   final SaveDataCmd saveCmd;
   /**
    * Holds the file name, public key texts, algorithm name and message keys that loadLicense and
    * the checks read; it is null after construction and must be set, directly or through
    * licenseTexts, before the checks run.
    */
   EncodedStrings strings;
   private final Object[][] slots;

   LicenseVerifier(SaveDataCmd saveDataCmd) {
      this.saveCmd = saveDataCmd;
      this.strings = null;
      this.slots = new Object[0][];
   }

   /**
    * The predefined query runs the same check; its caller sets licenseTexts instead of strings.
    */
   LicenseKeys licenseTexts;

   /**
    * Delegates to the main constructor with a null command, so saveCmd is null and strings must
    * come from the caller or from licenseTexts.
    */
   LicenseVerifier(PreDefinedQueryCmd command) {
      this((SaveDataCmd) null);
   }

   LicenseVerifier(DBUpdateCmd command) {
      this((SaveDataCmd) null);
   }

   LicenseVerifier(DBNamedQueryCmd command) {
      this((SaveDataCmd) null);
   }

   LicenseVerifier(SaveFormDataCmd command) {
      this((SaveDataCmd) null);
   }

   /**
    * Reads the whole license file, strips the optional header, Base64-decodes the rest, decrypts
    * it in 128-byte blocks, concatenates the plaintext and parses it as a LicenseInfo5; a missing
    * file, a read error, a bad key or malformed data all end in the same generic license error.
    */
   private LicenseInfo5 loadLicense() {
      FileInputStream inputStream;
      try {
         String licenseFileName = new String(this.strings.licenseFileName);
         File file = new File(SvrInfo.getWorkDir() + licenseFileName);
         if (!file.exists()) {
            Counter.passed = false;
            RuntimeException ex = new RuntimeException(StringTable.getString(null, "", new String(this.strings.errorMessage)));
            ex.setStackTrace(new StackTraceElement[0]);
            // This exception is caught by the catch below and replaced with an identical one, so a
            // missing file and an unopenable one look the same to callers.
            throw ex;
         }

         inputStream = new FileInputStream(file);
      } catch (Exception e) {
         Counter.passed = false;
         RuntimeException ex = new RuntimeException(StringTable.getString(null, "", new String(this.strings.errorMessage)));
         // An empty stack trace means log output shows only the localized message.
         ex.setStackTrace(new StackTraceElement[0]);
         throw ex;
      }

      byte[] bKey = null;

      try {
         ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
         byte[] buffer = new byte[1024];

         // Copies the file in 1024-byte chunks until read reports end of stream with -1.
         for(int len = inputStream.read(buffer); len > 0; len = inputStream.read(buffer)) {
            outputStream.write(buffer, 0, len);
         }

         bKey = outputStream.toByteArray();
         inputStream.close();
         outputStream.close();
      } catch (Exception e) {
         Counter.passed = false;
         RuntimeException ex = new RuntimeException(StringTable.getString(null, "", new String(this.strings.errorMessage)));
         ex.setStackTrace(new StackTraceElement[0]);
         throw ex;
      } finally {
         try {
            inputStream.close();
         } catch (IOException e) {
            e.printStackTrace();
         }

      }

      // a "yigo" header selects the secondary public key and is stripped before decoding
      boolean isYigo;
      // Arrays.copyOf pads with zero bytes when the file is shorter than four bytes, so a short
      // file simply fails the header match instead of throwing here.
      byte[] head = Arrays.copyOf(bKey, 4);
      String str = new String(head);
      isYigo = false;
      if ("yigo".equals(str)) {
         isYigo = true;
      }

      if (isYigo) {
         bKey = Arrays.copyOfRange(bKey, 4, bKey.length);
      }

      byte[] keyBase64Decoded = Base64.decode(bKey);

      try {
         ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
         int len = keyBase64Decoded.length;
         String key;
         if (!isYigo) {
            key = new String(this.strings.primaryBlob);
         } else {
            key = new String(this.strings.secondaryBlob);
         }

         // decrypt the payload block by block (128 bytes each) with the public key
         byte[] passphrase;
         // Example: 300 decoded bytes give blocks [0,128), [128,256) and [256,300); the last block
         // takes whatever remains.
         for(int offset = 0; offset < len; offset += 128) {
            if (offset + 128 < len) {
               passphrase = Arrays.copyOfRange(keyBase64Decoded, offset, offset + 128);
            } else {
               passphrase = Arrays.copyOfRange(keyBase64Decoded, offset, len);
            }

            // The key spec, key factory and cipher are rebuilt for every block, and each block is
            // decrypted on its own; mode 2 is Cipher.DECRYPT_MODE.
            byte[] keyBytes = key.getBytes();
            byte[] bPublicK = Base64.decode(keyBytes);
            X509EncodedKeySpec newPublicKey = new X509EncodedKeySpec(bPublicK);
            KeyFactory keyFactory = KeyFactory.getInstance(new String(this.strings.keyAlgorithm));
            PublicKey publicKey = keyFactory.generatePublic(newPublicKey);
            Cipher cipher = Cipher.getInstance(keyFactory.getAlgorithm());
            cipher.init(2, publicKey);
            byteArrayOutputStream.write(cipher.doFinal(passphrase));
         }

         byte[] resBytes = byteArrayOutputStream.toByteArray();
         byteArrayOutputStream.close();
         LicenseInfo5 license = new LicenseInfo5(this);
         ByteArrayInputStream byteArray = new ByteArrayInputStream(resBytes);
         // The plaintext is read through ObjectInputStream, so it must start with the Java
         // serialization stream header; LicenseInfo5.read then pulls ints, booleans and UTF
         // strings in order.
         ObjectInputStream stream = new ObjectInputStream(byteArray);
         license.read(stream);
         byteArray.close();
         stream.close();
         return license;
      } catch (Exception e) {
         Counter.passed = false;
         RuntimeException ex = new RuntimeException(StringTable.getString(null, "", new String(this.strings.errorMessage)));
         ex.setStackTrace(new StackTraceElement[0]);
         throw ex;
      }
   }

   /**
    * Checks the license against the current request and server state; it returns normally only
    * after every check has passed and Counter.passed has been set to true.
    */
   final void checkLicense(IServiceContext serviceContext) {
      // Builds strings from licenseTexts on the first call that finds strings unset, so verifiers
      // created for other commands can share this check.
      if (this.strings == null && this.licenseTexts != null) {
         this.strings = new EncodedStrings(this.licenseTexts);
      }
      VE ve = serviceContext.getVE();
      Env env = serviceContext.getVE().getEnv();
      MidVE midVE = (MidVE)serviceContext.getVE();
      ISessionInfoMap simpleSessionMap = SessionInfoProviderHolder.getSimpleProvider().getSessionInfoMap();
      ISessionInfoMap mobileSessionMap = SessionInfoProviderHolder.getMobileProvider().getSessionInfoMap();
      long simpleSessionCount = simpleSessionMap.size();
      long mobileSessionCount = mobileSessionMap.size();
      int sessionType = midVE.getEnv().getMode();
      // An authenticated caller is counted as one more session of its own mode, with mode 2 adding
      // to the mobile total, so the limit checks below include the current request.
      if (midVE.isAuthenticate()) {
         if (sessionType == 2) {
            ++mobileSessionCount;
         } else {
            ++simpleSessionCount;
         }
      }

      LicenseInfo5 license = this.loadLicense();
      // Only license format 9 or later is accepted; this rejection uses a literal message key
      // rather than one from strings.
      if (license.version < 9) {
         Counter.passed = false;
         RuntimeException ex = new RuntimeException(StringTable.getString(null, "", new String("LicenseNoSupport4CurYigo")));
         ex.setStackTrace(new StackTraceElement[0]);
         throw ex;
      } else if (license.enterprise && "3.1".compareTo(license.edition) > 0) {
         Counter.passed = false;
         RuntimeException ex = new RuntimeException(StringTable.getString(null, "", new String("LicenseNoSupport4CurYigo")));
         ex.setStackTrace(new StackTraceElement[0]);
         throw ex;
      } else {
         String host = env.getHost();
         String port = env.getPort();
         boolean allow = false;
         if (license.version > 1) {
            // A mobile-mode request under a format 6 or later license that allows multiple hosts
            // skips host matching entirely.
            if (sessionType == 2 && license.version > 5 && license.multiHostAllowed) {
               allow = true;
            }

            if (!allow) {
               // When the environment reports neither host nor port, the request is allowed
               // without matching any rule.
               if (host == null && port == null) {
                  allow = true;
               } else {
                  int hostRuleCount = license.hosts == null ? 0 : license.hosts.size();

                  for(int i = 0; i < hostRuleCount; ++i) {
                     HostRule hostRule = license.hosts.get(i);
                     // With authType 1 only the host name is compared, ignoring case, and the port
                     // is not checked.
                     if (license.authType == 1) {
                        if (host.equalsIgnoreCase(hostRule.host)) {
                           allow = true;
                           break;
                        }
                     } else {
                        String eHost = hostRule.host;
                        // a leading "$" marks a regular expression
                        if (eHost.startsWith("$")) {
                           eHost = eHost.substring(1);
                           if (Pattern.matches(eHost, host)) {
                              allow = true;
                              break;
                           }
                        } else if (host.equalsIgnoreCase(hostRule.host) && port.equalsIgnoreCase(hostRule.port)) {
                           allow = true;
                           break;
                        }
                     }
                  }
               }
            }
         } else if (license.version == 1) {
            boolean hostAllow = false;
            boolean portAllow = false;
            if (host != null || port != null) {
               String eHost = license.host;
               if (eHost.startsWith("$")) {
                  eHost = eHost.substring(1);
                  if (Pattern.matches(eHost, host)) {
                     hostAllow = true;
                     portAllow = true;
                  }
               } else {
                  String[] hosts = eHost.split(";");
                  String[] hostss = hosts;
                  int hostssLen = hosts.length;

                  for(int i = 0; i < hostssLen; ++i) {
                     String h = hostss[i];
                     if (host.equalsIgnoreCase(h)) {
                        hostAllow = true;
                        break;
                     }
                  }

                  hosts = license.port.split(";");
                  hostss = hosts;
                  hostssLen = hosts.length;

                  for(int i = 0; i < hostssLen; ++i) {
                     String p = hostss[i];
                     if (port.equalsIgnoreCase(p)) {
                        portAllow = true;
                        break;
                     }
                  }
               }

               allow = hostAllow && portAllow;
            }
         }

         if (!allow) {
            Counter.passed = false;
            // Logs the rejected host and port before throwing the unmatched-host error.
            LogSvr.getInstance().info(String.format("in host:%s port:%s", host, port));
            RuntimeException ex = new RuntimeException(StringTable.getString(null, "", new String(this.strings.unmatchedHost)));
            ex.setStackTrace(new StackTraceElement[0]);
            throw ex;
         } else if (license.neverExpired || !license.expiredDate.before(new Date())) {
            int maxMetaDataObjects = license.maxMetaDataObjects;
            // With a limit set, more data maps than the limit rejects; for example limit 100
            // passes 100 maps and rejects 101, and if listing them throws the count is taken as 0.
            if (maxMetaDataObjects != -1) {
               IMetaFactory factory = ve.getMetaFactory();

               int currentDataObjectCount;
               try {
                  currentDataObjectCount = factory.getDataMapList().size();
               } catch (Throwable e) {
                  currentDataObjectCount = 0;
               }

               if (currentDataObjectCount > maxMetaDataObjects) {
                  Counter.passed = false;
                  String message = new String(this.strings.dataObjectLimitMessage);
                  RuntimeException ex = new RuntimeException(StringTable.getString(null, "", message));
                  ex.setStackTrace(new StackTraceElement[0]);
                  throw ex;
               }
            }

            int maxDataMigrations = license.maxDataMigrations;
            // The migration limit works the same way: -1 disables it, and a failure to list
            // migrations counts as 0.
            if (maxDataMigrations != -1) {
               IMetaFactory factory = ve.getMetaFactory();

               int currentDataMigrationCount;
               try {
                  currentDataMigrationCount = factory.getDataMigrationList().size();
               } catch (Throwable e) {
                  currentDataMigrationCount = 0;
               }

               if (currentDataMigrationCount > maxDataMigrations) {
                  Counter.passed = false;
                  RuntimeException ex = new RuntimeException(StringTable.getString(null, "", new String(this.strings.migrationLimitMessage)));
                  ex.setStackTrace(new StackTraceElement[0]);
                  throw ex;
               }
            }

            // Without a mobile module the base limit caps simple and mobile sessions together; for
            // example base limit 10 with 6 simple, 4 mobile and an authenticated simple caller
            // gives 11 and rejects. With a mobile module, mobile-mode callers are checked against
            // its limit and all others against the base limit for simple sessions only.
            ModuleLicense base = license.getModule("base");
            ModuleLicense mobile = license.getModule("mobile");
            if (mobile == null) {
               if (base.limit < simpleSessionCount + mobileSessionCount) {
                  Counter.passed = false;
                  RuntimeException ex = new RuntimeException(StringTable.getString(null, "", new String(this.strings.sessionLimitMessage)));
                  ex.setStackTrace(new StackTraceElement[0]);
                  throw ex;
               }
            } else if (sessionType == 2) {
               if (mobile.limit < mobileSessionCount) {
                  Counter.passed = false;
                  RuntimeException ex = new RuntimeException(StringTable.getString(null, "", new String(this.strings.sessionLimitMessage)));
                  ex.setStackTrace(new StackTraceElement[0]);
                  throw ex;
               }
            } else if (base.limit < simpleSessionCount) {
               Counter.passed = false;
               RuntimeException ex = new RuntimeException(StringTable.getString(null, "", new String(this.strings.sessionLimitMessage)));
               ex.setStackTrace(new StackTraceElement[0]);
               throw ex;
            }

            // The per-key signature check runs only for licenses with key checking enabled.
            if (license.keyCheckEnabled) {
               this.checkDataObjects(ve, license);
            }

            Counter.passed = true;
         } else {
            Counter.passed = false;
            RuntimeException ex = new RuntimeException(StringTable.getString(null, "", new String(this.strings.expiredMessage)));
            ex.setStackTrace(new StackTraceElement[0]);
            throw ex;
         }
      }
   }

   /**
    * For each licensed key, reads its signature file, compares the Base64 MD5 of the file text
    * with the digest in the license, and collects the comma-separated data object keys the file
    * lists. It then counts how many of the application's data objects fall into each key's set and
    * rejects any key whose set is at least half in use unless the license lists it as exempt.
    */
   private void checkDataObjects(VE ve, LicenseInfo5 license) {
      HashSet exemptKeys = new HashSet();
      ArrayList keyDigestList = new ArrayList();
      int j = license.keys != null ? license.keys.size() : 0;

      for(int i = 0; i < j; ++i) {
         KeyDigest kd = license.getKey(i);
         keyDigestList.add(kd);
         exemptKeys.add(kd.key);
      }

      int totalKeyCount = keyDigestList.size();
      ArrayList tableKeySetList = new ArrayList();
      // keyCount holds how many entries each signature file lists and usedCount how many of those
      // appear among the application's data objects; both are indexed like keyDigestList.
      int[] keyCount = new int[totalKeyCount];
      int[] usedCount = new int[totalKeyCount];

      KeyDigest keyDigest;
      int index;
      for(index = 0; index < totalKeyCount; ++index) {
         keyDigest = ((KeyDigest)keyDigestList.get(index));
         String actualDigest;
         // readSignature throws itself when the file is absent; a file that could not be read or
         // is empty is rejected here with the same key error.
         if ((actualDigest = this.readSignature(keyDigest.key)) != null && !actualDigest.isEmpty()) {
            // The digest covers the exact file text, so any changed byte, including a trailing
            // newline, makes it differ from the license value.
            String expectedDigest = digestMd5(actualDigest);
            if (!expectedDigest.equals(keyDigest.digest)) {
               Counter.passed = false;
               String message = SimpleStringFormat.format(StringTable.getString(null, "", new String(this.strings.keyErrorFormat)), new Object[]{keyDigest.key});
               RuntimeException ex = new RuntimeException(message);
               ex.setStackTrace(new StackTraceElement[0]);
               throw ex;
            } else {
               // the signature file lists the data object keys covered by this key
               HashSet tableKeySet = new HashSet();
               tableKeySetList.add(tableKeySet);
               // keyCount counts split entries while the set drops duplicates; for example "A,B,A"
               // gives keyCount 3 and the set {A, B}, and split keeps surrounding spaces, so " B"
               // does not equal "B".
               String[] keys = actualDigest.split(",");
               keyCount[index] = keys.length;
               usedCount[index] = 0;
               String[] keyArray = keys;
               int keyArrayLength = keys.length;

               for(int k = 0; k < keyArrayLength; ++k) {
                  String dataObjectKey = keyArray[k];
                  tableKeySet.add(dataObjectKey);
               }

            }
         } else {
            Counter.passed = false;
            String message = SimpleStringFormat.format(StringTable.getString(null, "", new String(this.strings.keyErrorFormat)), new Object[]{keyDigest.key});
            RuntimeException ex = new RuntimeException(message);
            ex.setStackTrace(new StackTraceElement[0]);
            throw ex;
         }
      }

      IMetaFactory factory = ve.getMetaFactory();

      try {
         // Each data object adds one to every key set that lists its key; if listing data objects
         // throws, the error is printed and counting keeps whatever was reached.
         Iterator iterator = factory.getDataObjectList().iterator();

         while(iterator.hasNext()) {
            Object obj = iterator.next();
            MetaDataObjectProfile dataObjectProfile = (MetaDataObjectProfile)obj;
            String dataObjectKey = dataObjectProfile.getKey();

            for(index = 0; index < totalKeyCount; ++index) {
               HashSet tableKeySet = (HashSet)tableKeySetList.get(index);
               if (tableKeySet.contains(dataObjectKey)) {
                  ++usedCount[index];
               }
            }
         }
      } catch (Throwable e) {
         e.printStackTrace();
      }

      HashSet specialKeys = new HashSet();
      int specialCount = license.exemptKeys != null ? license.exemptKeys.size() : 0;

      for(index = 0; index < specialCount; ++index) {
         specialKeys.add(license.exemptKeys.get(index).key);
      }

      // a key whose data objects are at least half in use must be exempted
      for(index = 0; index < totalKeyCount; ++index) {
         keyDigest = (KeyDigest)keyDigestList.get(index);
         // Example: a signature listing 4 keys with 2 in use gives 0.5 and rejects the key unless
         // it is exempt, while 1 in use gives 0.25 and passes.
         double useRatio = (double)usedCount[index] / (double)keyCount[index];
         if (useRatio >= 0.5D && !specialKeys.contains(keyDigest.key)) {
            Counter.passed = false;
            String message = SimpleStringFormat.format(StringTable.getString(null, "", new String(this.strings.unlicensedKeyMessage)), new Object[]{keyDigest.key});
            RuntimeException ex = new RuntimeException(message);
            ex.setStackTrace(new StackTraceElement[0]);
            throw ex;
         }
      }

   }

   /**
    * Reads <workDir><moduleKey>.sig as UTF-8 text and returns it; an IOException while reading is
    * printed and yields null, while a missing file throws the key error naming moduleKey.
    */
   private String readSignature(String moduleKey) {
      String fileName = SvrInfo.getWorkDir() + moduleKey + ".sig";
      File file = new File(fileName);
      String signature = null;
      if (file.exists()) {
         ByteArrayOutputStream outputStream = null;
         FileInputStream inputStream = null;

         try {
            inputStream = new FileInputStream(file);
            outputStream = new ByteArrayOutputStream();
            byte[] buffer = new byte[256];

            // Copies the file in 256-byte chunks until read reports end of stream with -1.
            for(int len = inputStream.read(buffer); len > 0; len = inputStream.read(buffer)) {
               outputStream.write(buffer, 0, len);
            }

            signature = outputStream.toString("utf-8");
         } catch (FileNotFoundException e) {
            e.printStackTrace();
         } catch (IOException e) {
            e.printStackTrace();
         } finally {
            if (inputStream != null) {
               try {
                  inputStream.close();
               } catch (IOException e) {
                  e.printStackTrace();
               }
            }

            if (outputStream != null) {
               try {
                  outputStream.close();
               } catch (IOException e) {
                  e.printStackTrace();
               }
            }

         }

         return signature;
      } else {
         Counter.passed = false;
         String message = SimpleStringFormat.format(StringTable.getString(null, "", new String(this.strings.keyErrorFormat)), new Object[]{moduleKey});
         RuntimeException ex = new RuntimeException(message);
         ex.setStackTrace(new StackTraceElement[0]);
         throw ex;
      }
   }

   /**
    * Returns the Base64 text of the MD5 digest of data's UTF-8 bytes, so the 16 digest bytes
    * become a 24-character string; checkDataObjects compares this with the digest stored in the
    * license.
    */
   private static String digestMd5(String data) {
      String result = "";

      try {
         MessageDigest messageDigest = MessageDigest.getInstance("MD5");
         byte[] bytes = data.getBytes("utf-8");
         result = new String(Base64.encode(messageDigest.digest(bytes)));
      } catch (NoSuchAlgorithmException e) {
         e.printStackTrace();
      } catch (UnsupportedEncodingException e) {
         e.printStackTrace();
      }

      return result;
   }
}
