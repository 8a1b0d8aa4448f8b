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
 * Validates the license file and signature files under the work directory. Every failure sets
 * Counter.passed to false and throws a RuntimeException with an empty stack trace. Only a fully
 * successful checkLicense sets Counter.passed to true.
 */
final class LicenseChecker {
   /**
    * This field is null after construction and must be assigned before readLicense or checkLicense
    * runs, since every message and file key is read from it.
    */
   BatchSaveLicenseKeys keyConfig;
   private final Object[][] placeholders;
   final DocumentDBIOBatchSaveImpl saveImpl;

   LicenseChecker(DocumentDBIOBatchSaveImpl saveAction) {
      this.saveImpl = saveAction;
      this.keyConfig = null;
      this.placeholders = new Object[0][];
   }

   /**
    * The file name, key strings and algorithm come from keyConfig. Every read or decrypt failure
    * is reported with the same invalid-license message.
    */
   private LicenseInfo2 readLicense() {
      FileInputStream in = null;

      try {
         String licenseFile = new String(this.keyConfig.licenseKey);
         String path = SvrInfo.getWorkDir();
         File file = new File(path + licenseFile);
         if(!file.exists()) {
            Counter.passed = false;
            RuntimeException error = new RuntimeException(StringTable.getString(null, "", new String(this.keyConfig.invalidLicenseKey)));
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
      String magicStr = new String(magic);
      boolean newStyle = false;
      if("yigo".equals(magicStr)) {
         newStyle = true;
      }

      if(newStyle) {
         result = Arrays.copyOfRange(result, 4, result.length);
      }

      byte[] encryptedBytes = Base64.decode(result);

      try {
         ByteArrayOutputStream out = new ByteArrayOutputStream();
         // Input is cut into 128-byte blocks, with the last block holding the remainder. For
         // example, 300 bytes are split into 128, 128 and 44.
         int limit = encryptedBytes.length;
         int start = 0;

         // Decrypt in blocks of 128 bytes with the public key
         String pubKeyStr;
         for(pubKeyStr = newStyle?new String(this.keyConfig.publicKeyBackup):new String(this.keyConfig.publicKey); start < limit; start += 128) {
            byte[] chunk;
            if(start + 128 < limit) {
               chunk = Arrays.copyOfRange(encryptedBytes, start, start + 128);
            } else {
               chunk = Arrays.copyOfRange(encryptedBytes, start, limit);
            }

            byte[] keyBytes = Base64.decode(pubKeyStr.getBytes());
            X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);
            KeyFactory keyFactory = KeyFactory.getInstance(new String(this.keyConfig.algorithm));
            PublicKey pubKey = keyFactory.generatePublic(keySpec);
            Cipher cipher = Cipher.getInstance(keyFactory.getAlgorithm());
            // Mode 2 is Cipher.DECRYPT_MODE. The key is rebuilt on every block, and the decrypted
            // blocks are concatenated before deserialization.
            cipher.init(2, pubKey);
            byte[] encodedBytes = cipher.doFinal(chunk);
            out.write(encodedBytes);
         }

         byte[] decrypted = out.toByteArray();
         out.close();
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
    * Session counts include the current caller when it is authenticated. It is added to the mobile
    * count when the env mode is 2, and to the other count otherwise.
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

      LicenseInfo2 linfo = this.readLicense();
      // Versions below 9 are rejected here, so the version <= 1 branch below is never reached by a
      // license that passes this check.
      if(linfo.version < 9) {
         Counter.passed = false;
         RuntimeException error = new RuntimeException(StringTable.getString(null, "", new String("LicenseNoSupport4CurYigo")));
         error.setStackTrace(new StackTraceElement[0]);
         throw error;
      } else if(linfo.extendedFlag && "3.1".compareTo(linfo.extendedValue) > 0) {
         Counter.passed = false;
         RuntimeException error = new RuntimeException(StringTable.getString(null, "", new String("LicenseNoSupport4CurYigo")));
         error.setStackTrace(new StackTraceElement[0]);
         throw error;
      } else {
         String url = env.getHost();
         String tenantId = env.getPort();
         boolean succ = false;
         if(linfo.version <= 1) {
            if(linfo.version == 1) {
               boolean vmSucc = false;
               boolean tSucc = false;
               if(url != null || tenantId != null) {
                  // A host starting with "$" is a regular expression
                  if(linfo.host.startsWith("$")) {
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

                     String[] portList = linfo.tenant.split(";");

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
            if(envMode == 2 && linfo.version > 5 && linfo.migrationAllowed) {
               succ = true;
            }

            if(!succ) {
               // When the env gives neither host nor port, the host check passes.
               if(url == null && tenantId == null) {
                  succ = true;
               } else {
                  int hostCount = linfo.hosts == null?0:linfo.hosts.size();

                  for(int i = 0; i < hostCount; ++i) {
                     HostEntry he = (HostEntry)linfo.hosts.get(i);
                     // Auth type 1 matches the host only. Otherwise, a host starting with "$" is a
                     // regular expression matched against the host, and any other entry needs both
                     // host and name to match, ignoring case.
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
            // A limit of -1 means unlimited. If reading the list fails, the count stays 0, so the
            // check passes.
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

            FeatureEntry baseFeature = linfo.findFeature("base");
            FeatureEntry mobileFeature;
            if((mobileFeature = linfo.findFeature("mobile")) == null) {
               // Without a "mobile" feature, all sessions count against the "base" level. With
               // one, only the current env's own pool is checked. A missing "base" feature causes
               // a NullPointerException.
               if(baseFeature.level < usd + musd) {
                  Counter.passed = false;
                  RuntimeException error = new RuntimeException(StringTable.getString(null, "", new String(this.keyConfig.concurrentCountExceededKey)));
                  error.setStackTrace(new StackTraceElement[0]);
                  throw error;
               }
            } else if(envMode == 2) {
               if(mobileFeature.level < musd) {
                  Counter.passed = false;
                  RuntimeException error = new RuntimeException(StringTable.getString(null, "", new String(this.keyConfig.concurrentCountExceededKey)));
                  error.setStackTrace(new StackTraceElement[0]);
                  throw error;
               }
            } else if(baseFeature.level < usd) {
               Counter.passed = false;
               RuntimeException error = new RuntimeException(StringTable.getString(null, "", new String(this.keyConfig.concurrentCountExceededKey)));
               error.setStackTrace(new StackTraceElement[0]);
               throw error;
            }

            if(linfo.hasKeys) {
               this.verifySignedObjects(ve, linfo);
            }

            Counter.passed = true;
         }
      }
   }

   /**
    * Each signed key needs a .sig file whose MD5 Base64 digest equals the licensed value. The file
    * lists comma-separated data object keys.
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
         for(Iterator iterator = metaFactory.getDataObjectList().iterator(); iterator.hasNext();) {
            MetaDataObjectProfile mdop = (MetaDataObjectProfile)iterator.next();
            String key = mdop.getKey();

            for(i = 0; i < numKeys; ++i) {
               // A data object key listed in several signatures counts toward each of them.
               if(((HashSet)keySets.get(i)).contains(key)) {
                  validCounts[i]++;
               }
            }
         }
      } catch (Throwable ex) {
         ex.printStackTrace();
      }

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
    * A missing file throws. A read error is printed and leaves null, which the caller then
    * rejects. The content is decoded as UTF-8.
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
    * Returns "" if MD5 or UTF-8 is unavailable, which never equals a stored value.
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
}
