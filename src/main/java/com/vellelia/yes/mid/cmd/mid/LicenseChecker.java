/*
 * Validates the server's license file before a command runs and records the outcome in the shared
 * Counter.passed flag. checkLicense calls loadLicense, which Base64-decodes the file, decrypts it
 * block by block with a public key and deserializes it through LicenseInfo2.read. It then tests
 * the format version, host and port binding, expiry, data map and migration counts, and online
 * session quotas, and checks signature files through verifySignatures and readSignature when the
 * license asks for it. Each failed check sets Counter.passed to false and throws a
 * RuntimeException carrying a localized message and an empty stack trace; only a full pass sets it
 * to true.
 */
package com.vellelia.yes.mid.cmd.mid;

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

final class LicenseChecker {

   // supplies the key algorithm, public keys, license file name and message keys
   KeyConfig keyConfig;

   private final Object[][] emptyRows;

   final InvokeExtService2Cmd invokeCommand;

   /**
    * keyConfig starts null and must be assigned by the caller before checkLicense runs, because
    * every step reads its algorithm, keys, file suffix or message keys.
    */
   LicenseChecker(InvokeExtService2Cmd command) {
      this.invokeCommand = command;
      this.keyConfig = null;
      this.emptyRows = new Object[0][];
   }

   /**
    * The extension service command (InvokeExtServiceCmd) runs the same check.
    */
   LicenseChecker(InvokeExtServiceCmd command) {
      this((InvokeExtService2Cmd) null);
   }

   /**
    * Reads the whole license file, strips an optional four-byte "yigo" prefix, Base64-decodes the
    * rest, decrypts it and parses the result into a LicenseInfo2. Any failure, including a missing
    * file, sets Counter.passed to false and throws the loadErrorKey message.
    */
   private LicenseInfo2 loadLicense() {
      // 1.key exist verify
      FileInputStream fis = null;
      try {
         String suffix = new String(keyConfig.licenseFileSuffix);
         String workDir = SvrInfo.getWorkDir();


         // The suffix is appended by plain concatenation, so any path separator must come from the
         // work directory string or from the suffix itself.
         File file = new File(workDir + suffix);
         if (!file.exists()) {
            Counter.passed = false;
            String key = new String(keyConfig.loadErrorKey);
            RuntimeException e = new RuntimeException(StringTable.getString(null, "",
                  key));
            // Clearing the stack trace leaves only the localized message in the thrown error.
            e.setStackTrace(new StackTraceElement[0]);
            throw e;
         }

         // The RuntimeException thrown for a missing file is also caught below and replaced by one
         // with the same message.
         fis = new FileInputStream(file);
      } catch (Exception e1) {
         Counter.passed = false;
         String key = new String(keyConfig.loadErrorKey);
         RuntimeException e = new RuntimeException(StringTable.getString(null, "",
               key));
         e.setStackTrace(new StackTraceElement[0]);
         throw e;
      }

      //2.read content
      ByteArrayOutputStream baos;
      byte[] licContent;
      try {
         baos = new ByteArrayOutputStream();
         byte buff[] = new byte[1024];
         // The loop stops when read returns -1 at end of file, and everything read is collected in
         // memory.
         for (int n = fis.read(buff); n > 0; n = fis.read(buff)) {
            baos.write(buff, 0, n);
         }

         licContent = baos.toByteArray();
         fis.close();
         baos.close();
      } catch (Exception e2) {
         Counter.passed = false;
         String key = new String(keyConfig.loadErrorKey);
         RuntimeException e = new RuntimeException(StringTable.getString(null, "",
               key));
         e.setStackTrace(new StackTraceElement[0]);
         throw e;
      } finally {
         try {
            fis.close();
         } catch (IOException e) {
            e.printStackTrace();
         }
      }

      // Arrays.copyOf pads with zero bytes when the file is shorter than four bytes, so such a
      // file simply fails the prefix test and is treated as unprefixed.
      byte[] prefix = Arrays.copyOf(licContent, 4);
      String prefixKey = new String(prefix);
      boolean isYigo = false;
      if ("yigo".equals(prefixKey)) {
         isYigo = true;
      }

      if (isYigo) {
         licContent = Arrays.copyOfRange(licContent, 4, licContent.length);
      }

      // Decoding happens after the prefix is removed, so the "yigo" marker itself is never part of
      // the Base64 text.
      licContent = Base64.decode(licContent);

      //3.decode
      try {
         // The content is decrypted in 128-byte blocks. For example, 300 decoded bytes give the
         // blocks 0-127, 128-255 and 256-299, and the decrypted blocks are concatenated in that
         // order.
         int blockSize = 128;

         ByteArrayOutputStream baos1 = new ByteArrayOutputStream();
         int len = licContent.length;
         String keyStr = null;
         // The prefix decides which public key is used: "yigo" files use publicKeyYigo, all others
         // publicKeyPlain.
         if (!isYigo) {
            keyStr = new String(keyConfig.publicKeyPlain);
         } else {
            keyStr = new String(keyConfig.publicKeyYigo);
         }

         for (int stdLen = 0; stdLen < len; stdLen += blockSize) {
            byte[] tmp;
            if (stdLen + blockSize < len) {
               tmp = Arrays.copyOfRange(licContent, stdLen, stdLen + blockSize);
            } else {
               tmp = Arrays.copyOfRange(licContent, stdLen, len);
            }

            // The key text is Base64 of an X.509-encoded public key, and it is rebuilt for every
            // block using the algorithm named in keyConfig.
            byte[] verifyKey = keyStr.getBytes();
            verifyKey = Base64.decode(verifyKey);

            X509EncodedKeySpec x509EncodedKeySpec = new X509EncodedKeySpec(verifyKey);
            KeyFactory keyFactory = KeyFactory.getInstance(new String(this.keyConfig.algorithm));
            PublicKey publicKey = keyFactory.generatePublic(x509EncodedKeySpec);
            Cipher cipher = Cipher.getInstance(keyFactory.getAlgorithm());
            // Mode 2 is Cipher.DECRYPT_MODE, so the public key recovers data that was encrypted
            // with the matching private key.
            cipher.init(2, publicKey);
            baos1.write(cipher.doFinal(tmp));
         }

         licContent = baos1.toByteArray();
         baos1.close();


         LicenseInfo2 licenseInfo = new LicenseInfo2(this);


         ByteArrayInputStream bais = new ByteArrayInputStream(licContent);
         ObjectInputStream ois = new ObjectInputStream(bais);
         // LicenseInfo2.read consumes the decrypted stream in the field order of the license's
         // format version, so a wrong key or a corrupt file surfaces here as an exception.
         licenseInfo.read(ois);

         bais.close();
         ois.close();
         return licenseInfo;
      } catch (Exception e3) {
         Counter.passed = false;
         String key = new String(keyConfig.loadErrorKey);
         RuntimeException e = new RuntimeException(StringTable.getString(null, "",
               key));
         e.setStackTrace(new StackTraceElement[0]);
         throw e;
      }
   }

   /**
    * Each check throws on failure, so later checks run only after earlier ones pass, and
    * Counter.passed becomes true only when every check succeeds.
    */
   final void checkLicense(IServiceContext ctx) {
      VE ve = ctx.getVE();
      Env env = ctx.getVE().getEnv();
      MidVE mve = (MidVE) ctx.getVE();

      ISessionInfoMap simpleMap = SessionInfoProviderHolder.getSimpleProvider().getSessionInfoMap();
      ISessionInfoMap mobileMap = SessionInfoProviderHolder.getMobileProvider().getSessionInfoMap();

      // Session counts come from the live maps of the simple and mobile providers. An
      // authenticated caller counts as one more session for its own mode; for example, 4 mobile
      // sessions plus an authenticated mobile caller gives 5.
      long simpleSessions = simpleMap.size();
      long mobileSessions = mobileMap.size();


      // mode 2 is the mobile client
      int mode = mve.getEnv().getMode();

      if (mve.isAuthenticate()) {
         if (mode == 2) {
            mobileSessions += 1L;
         } else {
            simpleSessions += 1L;
         }
      }

      //1.license load verify
      LicenseInfo2 licenseInfo = this.loadLicense();
      String key;
      RuntimeException e;
      // Formats before 9 do not carry the minimum-version fields, and they are rejected here.
      if (licenseInfo.version < 9) {
         Counter.passed = false;
         key = "LicenseNoSupport4CurYigo";
         e = new RuntimeException(StringTable.getString(null, "",
               key));
         e.setStackTrace(new StackTraceElement[0]);
         throw e;
      }

      if (licenseInfo.isVersioned) {
         // This is a string comparison, not a numeric one: with minYigoVersion "3.2" the result is
         // negative and the check passes, while with "3.0" it is positive and the license is
         // rejected.
         int result = "3.1".compareTo(licenseInfo.minYigoVersion);
         if (result > 0) {
            Counter.passed = false;
            key = "LicenseNoSupport4CurYigo";
            e = new RuntimeException(StringTable.getString(null, "",
                  key));
            e.setStackTrace(new StackTraceElement[0]);
            throw e;
         }
      }

      //2.绑定版本比对
      String host = env.getHost();
      String port = env.getPort();
      boolean hostOK = false;
      if (licenseInfo.version > 1) {
         //验证是否为手机端
         if (mode == 2 && licenseInfo.version > 5) {
            if (licenseInfo.mobileEnabled) {
               hostOK = true;
            }
         }
         // 处理没有Host信息的情况
         if (!hostOK) {
            // In this branch, a request with neither host nor port information counts as a match.
            if (host == null && port == null) {
               hostOK = true;
            } else {
               int hostLen = licenseInfo.hostRules == null ? 0 : licenseInfo.hostRules.size();
               for (int i = 0; i < hostLen; ++i) {
                  HostRule hostRule = licenseInfo.hostRules.get(i);
                  // With authType 1, only host names are compared, ignoring case. Other types
                  // treat a rule host starting with $ as a regular expression over the request
                  // host, with the port ignored; any other rule needs both host and port to match.
                  if (licenseInfo.authType == 1) {
                     if (host.equalsIgnoreCase(hostRule.host)) {
                        hostOK = true;
                        break;
                     }
                  } else {
                     if (hostRule.host.startsWith("$")) {
                        // Pattern.matches requires the whole host to match: for example, the rule
                        // "$app[0-9]+" accepts "app12" but not "app12x".
                        if (Pattern.matches(hostRule.host.substring(1), host)) {
                           hostOK = true;
                           break;
                        }
                     } else {
                        if (host.equalsIgnoreCase(hostRule.host) && port.equalsIgnoreCase(hostRule.port)) {
                           hostOK = true;
                           break;
                        }
                     }
                  }
               }
            }
         }
      } else if (licenseInfo.version == 1) {
         // Version 1 keeps hosts and ports in two semicolon-separated lists that are checked
         // independently, so any listed host with any listed port passes. For example, hosts "a;b"
         // with ports "80;8080" accept host b on port 80. A request with no host or port leaves
         // both flags false.
         boolean hostConf = false;
         boolean portConf = false;
         // 处理没有Host信息的情况
         if (host != null || port != null) {
            //判断一下host，看看是否前带$,是的话，就用正则表达式校验
            if (licenseInfo.host.startsWith("$")) {
               if (Pattern.matches(licenseInfo.host.substring(1), host)) {
                  hostConf = true;
                  portConf = true;
               }
            } else {
               String[] hosts = licenseInfo.host.split(";");
               String[] ports = licenseInfo.ports.split(";");
               for (int i = 0, len = hosts.length; i < len; i++) {
                  if (host.equalsIgnoreCase(hosts[i])) {
                     hostConf = true;
                     break;
                  }
               }
               for (int i = 0, len = ports.length; i < len; i++) {
                  if (port.equalsIgnoreCase(ports[i])) {
                     portConf = true;
                     break;
                  }
               }

            }
            if (hostConf && portConf) {
               hostOK = true;
            }
         }
      }


      // The rejected host and port are logged before the hostErrorKey message is thrown.
      if (!hostOK) {
         Counter.passed = false;
         LogSvr.getInstance().info(String.format("in host:%s port:%s", host, port));
         key = new String(keyConfig.hostErrorKey);
         e = new RuntimeException(StringTable.getString(null, "",
               key));
         e.setStackTrace(new StackTraceElement[0]);
         throw e;
      }

      //3.有效期验证
      if (!licenseInfo.neverExpired && licenseInfo.expiredDate.before(new Date())) {
         Counter.passed = false;
         key = new String(keyConfig.expiredErrorKey);
         e = new RuntimeException(StringTable.getString(null, "",
               key));
         e.setStackTrace(new StackTraceElement[0]);
         throw e;
      }

      //4.数据地图限制
      int maxMaps = licenseInfo.maxDataMaps;

      // A limit of -1 means unlimited. If the data map list cannot be read, usage counts as 0 and
      // the check passes.
      if (maxMaps != -1) {
         IMetaFactory metaFactory = ve.getMetaFactory();
         int usedMaps = 0;
         try {
            usedMaps = metaFactory.getDataMapList().size();
         } catch (Throwable ignore) { }

         if (usedMaps > maxMaps) {
            Counter.passed = false;
            key = new String(keyConfig.dataMapErrorKey);
            e = new RuntimeException(StringTable.getString(null, "",
                  key));
            e.setStackTrace(new StackTraceElement[0]);
            throw e;
         }
      }

      //5.数据迁移限制
      maxMaps = licenseInfo.maxDataMigrations;
      if (maxMaps != -1) {
         IMetaFactory metaFactory = ve.getMetaFactory();
         int usedMaps = 0;
         try {
            usedMaps = metaFactory.getDataMigrationList().size();
         } catch (Throwable ignore) {
         }

         if (usedMaps > maxMaps) {
            Counter.passed = false;
            key = new String(keyConfig.dataMigrationErrorKey);
            e = new RuntimeException(StringTable.getString(null, "",
                  key));
            e.setStackTrace(new StackTraceElement[0]);
            throw e;
         }
      }

      //6.在线会话数限制
      LicenseQuota baseLic = licenseInfo.findQuota("base");
      LicenseQuota mobileLic = licenseInfo.findQuota("mobile");
      // Without a "mobile" quota, the "base" quota caps simple and mobile sessions together; for
      // example, base 10 with 7 simple and 4 mobile sessions gives 11 and fails. With a mobile
      // quota, each request is checked only against the quota for its own mode.
      if (mobileLic == null) {
         if (baseLic.maxCount < simpleSessions + mobileSessions) {
            Counter.passed = false;
            key = new String(keyConfig.quotaErrorKey);
            e = new RuntimeException(StringTable.getString(null, "",
                  key));
            e.setStackTrace(new StackTraceElement[0]);
            throw e;
         }
      } else {
         if (mode == 2) {
            if (mobileLic.maxCount < mobileSessions) {
               Counter.passed = false;
               key = new String(keyConfig.quotaErrorKey);
               e = new RuntimeException(StringTable.getString(null, "",
                     key));
               e.setStackTrace(new StackTraceElement[0]);
               throw e;
            }
         } else {
            if (baseLic.maxCount < simpleSessions) {
               Counter.passed = false;
               key = new String(keyConfig.quotaErrorKey);
               e = new RuntimeException(StringTable.getString(null, "",
                     key));
               e.setStackTrace(new StackTraceElement[0]);
               throw e;
            }
         }
      }


      //7.签名校验
      if (licenseInfo.signatureRequired) {
         // Signature checks run last, only when the license requires them.
         this.verifySignatures(ve, licenseInfo);
      }

      Counter.passed = true;
   }

   /**
    * For each signed item, reads its .sig file, compares the file's Base64 MD5 digest with the
    * digest in the license, and splits the text on commas into a set of data object keys. It then
    * counts how many of the project's data objects appear in each set. An item fails when that
    * count reaches half its entry count, unless its key is in the excluded list.
    */
   private void verifySignatures(VE ve, LicenseInfo2 lic) {
      HashSet<String> filterFile = new HashSet<String>();

      ArrayList<SignedItem> itemList = new ArrayList<SignedItem>();

      int filterLen = lic.signedItems == null ? 0 : lic.signedItems.size();
      for (int i = 0; i < filterLen; i++) {
         SignedItem item = lic.getSignedItem(i);

         itemList.add(item);
         filterFile.add(item.key);
      }

      int len = itemList.size();
      ArrayList<HashSet<String>> fileList = new ArrayList<HashSet<String>>();
      int[] fileCounts = new int[len];
      int[] coverRates = new int[len];

      for (int i = 0; i < len; i++) {
         SignedItem item = itemList.get(i);

         // readSignature itself throws when the .sig file does not exist.
         String signature = this.readSignature(item.key);

         // readSignature returns null after a read error and an empty string for an empty file;
         // both are rejected here.
         if (signature == null || signature.isEmpty()) {
            Counter.passed = false;
            String msg = SimpleStringFormat.format(StringTable.getString(null, "",
                  new String(keyConfig.signatureErrorKey)), new Object[]{item.key});
            RuntimeException e = new RuntimeException(msg);
            e.setStackTrace(new StackTraceElement[0]);
            throw e;
         }

         // The digest covers the whole signature text exactly as read, so any edit to the file
         // changes it.
         String digest = md5Base64(signature);
         if (!digest.equals(item.digest)) {
            Counter.passed = false;
            String msg = SimpleStringFormat.format(StringTable.getString(null, "",
                  new String(keyConfig.signatureErrorKey)), new Object[]{item.key});
            RuntimeException e = new RuntimeException(msg);
            e.setStackTrace(new StackTraceElement[0]);
            throw e;
         }

         HashSet<String> fileSet = new HashSet<String>();
         fileList.add(fileSet);

         String[] keys = signature.split(",");
         // The coverage denominator is the number of comma-separated entries in the signature.
         int count = fileCounts[i] = keys.length;
         coverRates[i] = 0;

         for (int j = 0; j < count; j++) {
            fileSet.add(keys[j]);
         }
      }

      IMetaFactory metaFactory = ve.getMetaFactory();
      try {
         for (Iterator iterator = metaFactory.getDataObjectList().iterator(); iterator.hasNext();) {
            MetaDataObjectProfile profile = (MetaDataObjectProfile) iterator.next();
            String key = profile.getKey();

            for (int j = 0; j < len; j++) {
               HashSet<String> fileSet = fileList.get(j);
               if (fileSet.contains(key)) {
                  coverRates[j] += 1;
               }
            }
         }

      } catch (Throwable e) {
         e.printStackTrace();
      }

      // Keys listed as excluded are exempt from the coverage rule below, but not from the digest
      // check above.
      HashSet<String> excludedItem = new HashSet<String>();
      int excludedLen = lic.excludedItems == null ? 0 : lic.excludedItems.size();

      for (int i = 0; i < excludedLen; i++) {
         ExcludedItem item = lic.excludedItems.get(i);

         excludedItem.add(item.key);
      }

      for (int i = 0; i < len; i++) {
         SignedItem item = itemList.get(i);
         double totalCount = fileCounts[i];
         double coverCount = coverRates[i];
         // For example, a signature with 10 entries of which 5 match project data objects gives
         // 0.5 and fails, while 4 matches give 0.4 and pass.
         double costRate = coverCount / totalCount;
         if (costRate >= 0.5D && !excludedItem.contains(item.key)) {
            Counter.passed = false;
            String msg = SimpleStringFormat.format(StringTable.getString(null, "",
                  new String(keyConfig.coverageErrorKey)), new Object[]{item.key});
            RuntimeException e = new RuntimeException(msg);
            e.setStackTrace(new StackTraceElement[0]);
            throw e;
         }
      }

   }

   /**
    * Reads <workDir><key>.sig as UTF-8 text. A missing file sets Counter.passed to false and
    * throws the signatureErrorKey message formatted with the key. An I/O error is printed and
    * returns null, because signature is assigned only after the whole file has been read.
    */
   private String readSignature(String key) {
      String fullName = SvrInfo.getWorkDir() + key + ".sig";
      String signature = null;

      File file = new File(fullName);
      if (file.exists()) {
         FileInputStream fis = null;
         ByteArrayOutputStream bos = null;

         try {
            fis = new FileInputStream(file);

            bos = new ByteArrayOutputStream();
            byte buff[] = new byte[256];
            for (int n = fis.read(buff); n > 0; n = fis.read(buff)) {
               bos.write(buff, 0, n);
            }

            signature = bos.toString("utf-8");

         } catch (FileNotFoundException e) {
            e.printStackTrace();
         } catch (IOException e) {
            e.printStackTrace();
         } finally {
            if (fis != null) {
               try {
                  fis.close();
               } catch (IOException e) {
                  e.printStackTrace();
               }
            }

            if (bos != null) {
               try {
                  bos.close();
               } catch (IOException e) {
                  e.printStackTrace();
               }
            }

         }

         return signature;
      } else {
         Counter.passed = false;

         String key2 = SimpleStringFormat.format(StringTable
               .getString(null, "", new String(keyConfig.signatureErrorKey)),
               new Object[]{key});

         RuntimeException e = new RuntimeException(key2);
         e.setStackTrace(new StackTraceElement[0]);
         throw e;
      }
   }


   /**
    * Hashes the UTF-8 bytes with MD5 and Base64-encodes the 16-byte digest. If the algorithm or
    * charset is unavailable, the error is printed and an empty string is returned.
    */
   private static String md5Base64(String strObj) {
      String newStr = "";
      try {
         MessageDigest md5 = MessageDigest.getInstance("MD5");

         newStr = new String(Base64.encode(md5.digest(strObj.getBytes("utf-8"))));
      } catch (NoSuchAlgorithmException e) {
         e.printStackTrace();
      } catch (UnsupportedEncodingException e) {
         e.printStackTrace();
      }

      return newStr;
   }
}
