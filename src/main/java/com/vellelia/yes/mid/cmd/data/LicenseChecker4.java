/*
 * Checks the installed license each time checkLicense is called. On the first rule that fails it
 * sets Counter.passed to false and throws a RuntimeException with an empty stack trace.
 * loadLicense reads the license file under the work directory, removes an optional four-byte
 * header, Base64-decodes the rest, decrypts it block by block with one of two public keys and
 * deserializes the result into a LicenseInfo3. checkLicense then checks, in this order: host and
 * port, expiry, data map and migration counts, session counts and the optional session-cache
 * check. It sets Counter.passed to true only after all of them pass.
 */
package com.vellelia.yes.mid.cmd.data;

import com.vellelia.yes.common.util.Base64;
import com.vellelia.yes.mid.auth.cache.Counter;
import com.vellelia.yes.mid.base.MidVE;
import com.vellelia.yes.mid.base.SvrInfo;
import com.vellelia.yes.mid.i18n.StringTable;
import com.vellelia.yes.mid.session.ISessionInfoMap;
import com.vellelia.yes.mid.session.SessionInfoProviderHolder;
import com.vellelia.yes.tools.cache.SessionCacheFactory;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.mid.base.IServiceContext;
import com.vellelia.yigo.struct.env.Env;
import com.vellelia.yigo.tools.ve.VE;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.Arrays;
import java.util.Date;

import javax.crypto.Cipher;

final class LicenseChecker4 {
   /**
    * Source of every key, message and file suffix used here; it is null until assigned, and both
    * methods read it.
    */
   LicenseConstants3 constants = null;

   LicenseChecker4(SaveFormDataCmd saveFormDataCmd) {
   }

   /**
    * Returns the parsed license or throws. A missing file, a read error, a bad key, a decryption
    * error or a parse error all set Counter.passed to false and give the same errorInvalid
    * message.
    */
   private LicenseInfo3 loadLicense() {
      FileInputStream fileInputStream;
      try {
         String licenseFileSuffix = new String(this.constants.licenseFileSuffix);
         String workDir = SvrInfo.getWorkDir();
         // The suffix is joined directly to the work directory string, so any path separator must
         // already be in one of them.
         File file = new File(workDir + licenseFileSuffix);
         if (!file.exists()) {
            Counter.passed = false;
            RuntimeException exception = new RuntimeException(StringTable.getString((Env)null, "", new String(this.constants.errorInvalid)));
            exception.setStackTrace(new StackTraceElement[0]);
            throw exception;
         }

         fileInputStream = new FileInputStream(file);
      } catch (Exception e) {
         Counter.passed = false;
         RuntimeException exception = new RuntimeException(StringTable.getString((Env)null, "", new String(this.constants.errorInvalid)));
         exception.setStackTrace(new StackTraceElement[0]);
         throw exception;
      }

      byte[] content;
      try {
         ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
         byte[] buffer = new byte[1024];

         // Reads 1 KB chunks until read returns 0 or -1, which builds the whole file in memory.
         for(int read = fileInputStream.read(buffer); read > 0; read = fileInputStream.read(buffer)) {
            byteArrayOutputStream.write(buffer, 0, read);
         }

         content = byteArrayOutputStream.toByteArray();
         fileInputStream.close();
         byteArrayOutputStream.close();
      } catch (Exception e) {
         Counter.passed = false;
         RuntimeException exception = new RuntimeException(StringTable.getString((Env)null, "", new String(this.constants.errorInvalid)));
         exception.setStackTrace(new StackTraceElement[0]);
         throw exception;
      } finally {
         try {
            fileInputStream.close();
         } catch (IOException e) {
            e.printStackTrace();
         }

      }

      // copyOf pads with zero bytes when the file is shorter than 4 bytes, so a short file just
      // fails the header test.
      byte[] header = Arrays.copyOf(content, 4);
      String lic = new String(header);
      boolean isSignatured = false;
      if ("yigo".equals(lic)) {
         isSignatured = true;
      }

      // The header decides both the key and where the payload starts. With the header, the first 4
      // bytes are dropped and publicKeySecondary is used; without it, the whole content is Base64
      // and publicKeyPrimary is used.
      boolean version5 = isSignatured;
      if (isSignatured) {
         content = Arrays.copyOfRange(content, 4, content.length);
      }

      byte[] licDec = Base64.decode(content);

      try {
         ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
         int length = licDec.length;
         int offset = 0;

         // Decrypt in 128-byte RSA blocks
         String publicKeyString;
         // Each ciphertext block is at most 128 bytes, and the plain outputs are joined in order.
         // For example, 300 decoded bytes give blocks 0-127, 128-255 and 256-299.
         for(publicKeyString = new String(!version5 ? this.constants.publicKeyPrimary : this.constants.publicKeySecondary); offset < length; offset += 128) {
            byte[] block;
            if (offset + 128 < length) {
               block = Arrays.copyOfRange(licDec, offset, offset + 128);
            } else {
               block = Arrays.copyOfRange(licDec, offset, length);
            }

            // The key spec, key and cipher are built again for every block from the same inputs.
            byte[] encodedKey = Base64.decode(publicKeyString.getBytes());
            X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(encodedKey);
            KeyFactory keyFactory = KeyFactory.getInstance(new String(this.constants.algorithm));
            PublicKey publicKey = keyFactory.generatePublic(x509KeySpec);
            Cipher cipher = Cipher.getInstance(keyFactory.getAlgorithm());
            // Mode 2 is Cipher.DECRYPT_MODE, so the public key recovers data that was encrypted
            // with the matching private key.
            cipher.init(2, publicKey);
            byte[] doFinal = cipher.doFinal(block);
            byteArrayOutputStream.write(doFinal);
         }

         byte[] result = byteArrayOutputStream.toByteArray();
         byteArrayOutputStream.close();
         // The decrypted bytes must begin with a Java serialization stream header, which the
         // ObjectInputStream constructor reads. The fields must follow in the order
         // LicenseInfo3.readFrom expects.
         LicenseInfo3 licenseInfo3 = new LicenseInfo3(this);
         ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(result);
         ObjectInputStream objectInputStream = new ObjectInputStream(byteArrayInputStream);
         licenseInfo3.readFrom(objectInputStream);
         byteArrayInputStream.close();
         objectInputStream.close();
         return licenseInfo3;
      } catch (Exception e) {
         Counter.passed = false;
         RuntimeException exception = new RuntimeException(StringTable.getString((Env)null, "", new String(this.constants.errorInvalid)));
         exception.setStackTrace(new StackTraceElement[0]);
         throw exception;
      }
   }

   /**
    * loadLicense runs first, so a missing or unreadable license fails before any host or limit
    * check; each later check runs only when the earlier ones have passed.
    */
   final void checkLicense(IServiceContext context) {
      VE ve = context.getVE();
      Env env = context.getVE().getEnv();
      LicenseInfo3 licenseInfo3 = this.loadLicense();
      String host = env.getHost();
      String port = env.getPort();
      boolean isValid = false;
      // Version 2 and above match against the host list, and version 1 matches against the
      // semicolon-separated host and port strings. Any other version leaves isValid false.
      if (licenseInfo3.version > 1) {
         // If the environment gives neither a host nor a port, a version 2+ license is accepted
         // without looking at the list.
         if (host == null && port == null) {
            isValid = true;
         } else {
            LicenseHost item;
            int hostCount = licenseInfo3.hosts == null ? 0 : licenseInfo3.hosts.size();
            for(int index = 0; index < hostCount; ++index) {
               item = licenseInfo3.hosts.get(index);
               // sessionCheckMode 1 matches on the host alone and ignores the port; other modes
               // need both host and port to match, case-insensitively.
               if (licenseInfo3.sessionCheckMode == 1) {
                  if (host.equalsIgnoreCase(item.host)) {
                     isValid = true;
                     break;
                  }
               } else if (host.equalsIgnoreCase(item.host) && port.equalsIgnoreCase(item.port)) {
                  isValid = true;
                  break;
               }
            }
         }
      } else if (licenseInfo3.version == 1) {
         boolean foundHst = false;
         boolean foundPort = false;
         // Host and port are matched separately. For example, a host string of a;b with a port
         // string of 80;81 accepts host a with port 81, even if that pair was never listed
         // together.
         if (host != null || port != null) {
            String[] hosts = licenseInfo3.host.split(";");
            for(String h : hosts) {
               if (host.equalsIgnoreCase(h)) {
                  foundHst = true;
                  break;
               }
            }

            String[] ports = licenseInfo3.port.split(";");
            for(String p : ports) {
               if (port.equalsIgnoreCase(p)) {
                  foundPort = true;
                  break;
               }
            }
         }

         // With no host and no port in the environment, both flags stay false, so a version 1
         // license fails here, unlike version 2+.
         if (foundHst && foundPort) {
            isValid = true;
         }
      }

      String errorInfo;
      if (!isValid) {
         Counter.passed = false;
         errorInfo = new String(this.constants.errorUrl);
         RuntimeException exception = new RuntimeException(StringTable.getString((Env)null, "", errorInfo));
         exception.setStackTrace(new StackTraceElement[0]);
         throw exception;
      } else {
         String message;
         // The parsed date is midnight at the start of that day, so the license stops working at
         // the start of its listed day, not at the end.
         if (!licenseInfo3.neverExpires && licenseInfo3.expireDate.before(new Date())) {
            Counter.passed = false;
            message = new String(this.constants.errorExpired);
            RuntimeException exception = new RuntimeException(StringTable.getString((Env)null, "", message));
            exception.setStackTrace(new StackTraceElement[0]);
            throw exception;
         } else {
            int limit = licenseInfo3.mapCountLimit;
            int count;
            // -1 turns the limit off. A count equal to the limit still passes: with limit 10, 10
            // maps pass and 11 fail.
            if (limit != -1) {
               IMetaFactory metaFactory = ve.getMetaFactory();
               count = 0;

               try {
                  // Any failure while listing maps counts as zero, which passes any limit of zero
                  // or more.
                  count = metaFactory.getDataMapList().size();
               } catch (Throwable e) {
                  count = 0;
               }

               if (count > limit) {
                  Counter.passed = false;
                  message = new String(this.constants.errorMapLimit);
                  RuntimeException exception = new RuntimeException(StringTable.getString((Env)null, "", message));
                  exception.setStackTrace(new StackTraceElement[0]);
                  throw exception;
               }
            }

            limit = licenseInfo3.migrationCountLimit;
            if (limit != -1) {
               IMetaFactory metaFactory = ve.getMetaFactory();
               count = 0;

               try {
                  // Same rule as for data maps: a failure counts as zero, and only a count above
                  // the limit fails.
                  count = metaFactory.getDataMigrationList().size();
               } catch (Throwable e) {
                  count = 0;
               }

               if (count > limit) {
                  Counter.passed = false;
                  message = new String(this.constants.errorMigrationLimit);
                  RuntimeException exception = new RuntimeException(StringTable.getString((Env)null, "", message));
                  exception.setStackTrace(new StackTraceElement[0]);
                  throw exception;
               }
            }

            // Sessions are counted separately for the simple and the mobile providers, and mode 2
            // marks the current request as mobile.
            ISessionInfoMap simpleMap = SessionInfoProviderHolder.getSimpleProvider().getSessionInfoMap();
            ISessionInfoMap mobileMap = SessionInfoProviderHolder.getMobileProvider().getSessionInfoMap();
            count = simpleMap.size();
            int mobileCount = mobileMap.size();
            LicenseItem base = licenseInfo3.findItem("base");
            LicenseItem mobile = licenseInfo3.findItem("mobile");
            MidVE mve = (MidVE)context.getVE();
            int mveMode = mve.getEnv().getMode();
            // Count the current session if it is already authenticated
            if (mve.isAuthenticate()) {
               if (mveMode == 2) {
                  ++mobileCount;
               } else {
                  ++count;
               }
            }

            // Without a mobile item, all sessions share the base limit. For example, base 10 with
            // 7 simple and 4 mobile sessions gives 11, which fails. A base item is needed in every
            // case except a mode 2 request when a mobile item exists.
            if (mobile == null) {
               if (base.maxSessions < count + mobileCount) {
                  Counter.passed = false;
                  message = new String(this.constants.errorSessionLimit);
                  RuntimeException exception = new RuntimeException(StringTable.getString((Env)null, "", message));
                  exception.setStackTrace(new StackTraceElement[0]);
                  throw exception;
               }
            } else if (mveMode == 2) {
               if (mobile.maxSessions < mobileCount) {
                  Counter.passed = false;
                  message = new String(this.constants.errorSessionLimit);
                  RuntimeException exception = new RuntimeException(StringTable.getString((Env)null, "", message));
                  exception.setStackTrace(new StackTraceElement[0]);
                  throw exception;
               }
            } else if (base.maxSessions < count) {
               Counter.passed = false;
               message = new String(this.constants.errorSessionLimit);
               RuntimeException exception = new RuntimeException(StringTable.getString((Env)null, "", message));
               exception.setStackTrace(new StackTraceElement[0]);
               throw exception;
            }

            // Mode 1 also needs sessionLimit to parse as an integer, and the result of the session
            // cache check decides the outcome; a false result fails with the errorInvalid message.
            if (licenseInfo3.sessionCheckMode == 1) {
               String sessionKey = licenseInfo3.sessionKey;
               int sessionLimit = Integer.parseInt(licenseInfo3.sessionLimit);
               if (!SessionCacheFactory.getInstance().check(sessionKey, sessionLimit)) {
                  Counter.passed = false;
                  errorInfo = new String(this.constants.errorInvalid);
                  RuntimeException exception = new RuntimeException(StringTable.getString((Env)null, "", errorInfo));
                  exception.setStackTrace(new StackTraceElement[0]);
                  throw exception;
               }
            }

            // Set to true only here, after every check has passed.
            Counter.passed = true;
         }
      }
   }
}
