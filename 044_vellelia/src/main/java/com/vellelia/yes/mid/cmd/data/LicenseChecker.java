/*
 * Validates a license file against the running server. loadLicense reads the file from the work
 * directory, strips an optional four-byte prefix, Base64-decodes the rest, decrypts it block by
 * block with a public key and deserializes the plaintext into a LicenseData. checkLicense then
 * checks host and port, expiry, data map and migration counts, concurrent session counts and an
 * optional session-cache check. Each failure sets the shared static Counter.passed to false and
 * throws a RuntimeException with an empty stack trace and a localized message, and only a full
 * pass sets it to true. keyHolder must be assigned before either method runs, since every key,
 * file name and message comes from it.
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

final class LicenseChecker
{
  /**
   * Starts null and must be set by the caller before use, because both methods dereference it
   * without a check.
   */
  LicenseKeys keyHolder = null;
  
  /**
   * The argument is ignored.
   */
  LicenseChecker(DBNamedQueryCmd paramDBNamedQueryCmd) {}
  
  /**
   * Returns the parsed license or throws; it never returns null. Any I/O, decoding, key or
   * deserialization failure becomes the same invalid-license exception, so a caller cannot tell
   * which stage failed.
   */
  private LicenseData loadLicense()
  {
    byte[] arrayOfByte3 = null;
    FileInputStream fis;
    try
    {
      String str = new String(this.keyHolder.fileName);
      
      // The file name is appended by plain concatenation, so the work directory string needs its
      // own trailing separator for the path to point inside it.
      String work_dir = SvrInfo.getWorkDir();
      
      File localObject = new File(work_dir + str);
      // A missing file throws inside this try, and the catch below rethrows an equivalent
      // exception with the same message.
      if (!localObject.exists())
      {
        Counter.passed = false;
        String str2 = new String(this.keyHolder.invalidLicenseMessage);
        RuntimeException localRuntimeException = new RuntimeException(StringTable.getString(null, "", str2));
        // With the stack trace cleared, the exception carries only its message.
        localRuntimeException.setStackTrace(new StackTraceElement[0]);
        throw localRuntimeException;
      }
      fis = new FileInputStream(localObject);
    }
    catch (Exception localException1)
    {
      Counter.passed = false;
      
      String str = new String(this.keyHolder.invalidLicenseMessage);
      
      RuntimeException localRuntimeException = new RuntimeException(StringTable.getString(null, "", str));
      localRuntimeException.setStackTrace(new StackTraceElement[0]);
      throw localRuntimeException;
    }
    try
    {
      ByteArrayOutputStream localByteArrayOutputStream = new ByteArrayOutputStream();
      byte[] arrayOfByte1 = new byte[1024];
      
      // Reads in 1024-byte chunks until read returns -1 at end of file.
      int i = fis.read(arrayOfByte1);
      while (i > 0)
      {
        localByteArrayOutputStream.write(arrayOfByte1, 0, i);
        i = fis.read(arrayOfByte1);
      }
      arrayOfByte3 = localByteArrayOutputStream.toByteArray();
      
      fis.close();
      localByteArrayOutputStream.close();
    }
    catch (Exception localException2)
    {
      Counter.passed = false;
      String str = new String(this.keyHolder.invalidLicenseMessage);
      RuntimeException localRuntimeException = new RuntimeException(StringTable.getString(null, "", str));
      localRuntimeException.setStackTrace(new StackTraceElement[0]);
      throw localRuntimeException;
    }
    finally
    {
      // Closes the stream again even on success; closing an already closed FileInputStream has no
      // effect.
      try
      {
        fis.close();
      }
      catch (IOException localIOException)
      {
        localIOException.printStackTrace();
      }
    }
    boolean enableMobileLicense = false;
    
    // a "yigo" prefix marks a file signed with the newer key
    byte[] arrayOfByte1 = Arrays.copyOf(arrayOfByte3, 4);
    // Arrays.copyOf pads with zero bytes when the file is shorter than four bytes, so a short file
    // can never match the prefix and takes the legacy-key path.
    String str1 = new String(arrayOfByte1);
    enableMobileLicense = "yigo".equals(str1);
    if (enableMobileLicense) {
      // For example, a 1000-byte file with the prefix leaves 996 bytes for Base64 decoding.
      arrayOfByte3 = Arrays.copyOfRange(arrayOfByte3, 4, arrayOfByte3.length);
    }
    byte[] arrayOfByte2 = Base64.decode(arrayOfByte3);
    try
    {
      ByteArrayOutputStream localByteArrayOutputStream = new ByteArrayOutputStream();
      int j = arrayOfByte2.length;
      String str2;
      byte[] arrayOfByte4;
      // Files without the prefix are decrypted with the legacy key, and prefixed files with the
      // newer one.
      if (!enableMobileLicense) {
        str2 = new String(this.keyHolder.legacyPublicKey);
      } else {
        str2 = new String(this.keyHolder.publicKey);
      }
      // decrypt the content in 128-byte RSA blocks
      int k = 0;
      // With 300 decoded bytes the blocks are 0–128, 128–256 and 256–300, so the last block is
      // only 44 bytes.
      while (k < j)
      {
        if (k + 128 < j) {
          arrayOfByte4 = Arrays.copyOfRange(arrayOfByte2, k, k + 128);
        } else {
          arrayOfByte4 = Arrays.copyOfRange(arrayOfByte2, k, j);
        }
        // The key text is Base64-decoded and rebuilt from its X.509 encoding on every block.
        byte[] arrayOfByte6 = Base64.decode(str2.getBytes());
        X509EncodedKeySpec localX509EncodedKeySpec = new X509EncodedKeySpec(arrayOfByte6);
        KeyFactory localKeyFactory = KeyFactory.getInstance(new String(this.keyHolder.algorithm));
        
        PublicKey localPublicKey = localKeyFactory.generatePublic(localX509EncodedKeySpec);
        
        // The cipher uses the key factory's algorithm name, so it gets that provider's default
        // mode and padding.
        Cipher localObject1 = Cipher.getInstance(localKeyFactory.getAlgorithm());
        
        // Mode 2 is Cipher.DECRYPT_MODE. Decrypting with the public key only recovers data that
        // was encrypted with the matching private key.
        localObject1.init(2, localPublicKey);
        
        byte[] arrayOfByte5 = localObject1.doFinal(arrayOfByte4);
        // Decrypted blocks are appended in order, so the plaintext is their concatenation.
        localByteArrayOutputStream.write(arrayOfByte5);
        
        k += 128;
      }
      arrayOfByte2 = localByteArrayOutputStream.toByteArray();
      localByteArrayOutputStream.close();
      
      LicenseData localLicenseData = new LicenseData(this);
      ByteArrayInputStream localByteArrayInputStream = new ByteArrayInputStream(arrayOfByte2);
      ObjectInputStream localObjectInputStream = new ObjectInputStream(localByteArrayInputStream);
      // The ObjectInputStream constructor and readFrom throw on a missing stream header or
      // truncated data, and the catch below turns that into the invalid-license exception.
      localLicenseData.readFrom(localObjectInputStream);
      
      localByteArrayInputStream.close();
      localObjectInputStream.close();
      
      return localLicenseData;
    }
    catch (Exception localException3)
    {
      Counter.passed = false;
      String str = new String(this.keyHolder.invalidLicenseMessage);
      RuntimeException localRuntimeException = new RuntimeException(StringTable.getString(null, "", str));
      localRuntimeException.setStackTrace(new StackTraceElement[0]);
      throw localRuntimeException;
    }
  }
  
  /**
   * Runs its checks in a fixed order and stops at the first failure. It calls loadLicense each
   * time, so the file is re-read and decrypted on every call.
   */
  final void checkLicense(IServiceContext context)
  {
    LicenseData license = null;
    
    VE _ve = context.getVE();
    Env env = _ve.getEnv();
    license = loadLicense();
    
    int i = 0;
    String host = env.getHost();
    String port = env.getPort();
    int k;
    // Version 2 and above use the hostPorts list, and version 1 uses the semicolon-separated host
    // and port strings. A version of 0 or below leaves i at 0 and fails.
    if (license.version > 1)
    {
      // When the environment reports neither host nor port, the address check passes.
      if ((host == null) && (port == null))
      {
        i = 1;
      }
      else
      {
        // A null list counts as empty, so no entry matches and the check fails.
        k = license.hostPorts == null ? 0 : license.hostPorts.size();
        for (int m = 0; m < k; m++)
        {
          HostPort localX = license.hostPorts.get(m);
          // With sessionCheck equal to 1, only the host is compared and the port is ignored. All
          // comparisons ignore case.
          if (license.sessionCheck == 1)
          {
            if (host.equalsIgnoreCase(localX.host))
            {
              i = 1;
              break;
            }
          }
          else if ((host.equalsIgnoreCase(localX.host)) && (port.equalsIgnoreCase(localX.port)))
          {
            i = 1;
            break;
          }
        }
      }
    }
    else if (license.version == 1)
    {
      boolean bool1 = false;
      boolean bool2 = false;
      if ((host != null) || (port != null))
      {
        // Hosts and ports are searched separately. With host "a;b" and port "80;8080", host "B"
        // with port "8080" passes, so any listed host pairs with any listed port.
        String[] arrayOfString1 = license.host.split(";");
        for (String str1 : arrayOfString1) {
          if (host.equalsIgnoreCase(str1))
          {
            bool1 = true;
            break;
          }
        }
        String[] arrayOfString2 = license.port.split(";");
        for (String str2 : arrayOfString2) {
          if (port.equalsIgnoreCase(str2))
          {
            bool2 = true;
            break;
          }
        }
        if ((bool1) && (bool2)) {
          i = 1;
        }
      }
    }
    if (i == 0)
    {
      Counter.passed = false;
      
      String str1 = new String(this.keyHolder.urlPortErrorMessage);
      RuntimeException RuntimeException = new RuntimeException(StringTable.getString(null, "", str1));
      RuntimeException.setStackTrace(new StackTraceElement[0]);
      throw RuntimeException;
    }
    // Permanent licenses skip this check. The date is parsed as midnight of its day, so the
    // license already fails during that day.
    if ((!license.permanent) && (license.expireDate.before(new Date())))
    {
      Counter.passed = false;
      
      String str1 = new String(this.keyHolder.licenseExpiredMessage);
      RuntimeException RuntimeException = new RuntimeException(StringTable.getString(null, "", str1));
      RuntimeException.setStackTrace(new StackTraceElement[0]);
      throw RuntimeException;
    }
    int m;
    // A limit of -1 means unlimited. With a limit of 10, 11 data maps fail and 10 pass.
    if ((m = license.mapCountLimit) != -1)
    {
      IMetaFactory _mf = _ve.getMetaFactory();
      int n = 0;
      try
      {
        n = _mf.getDataMapList().size();
      }
      catch (Throwable e)
      {
        n = 0;
      }
      if (n > m)
      {
        Counter.passed = false;
        
        String str2 = new String(this.keyHolder.mapCountMessage);
        RuntimeException RuntimeException = new RuntimeException(StringTable.getString(null, "", str2));
        RuntimeException.setStackTrace(new StackTraceElement[0]);
        throw RuntimeException;
      }
    }
    int i1;
    if ((i1 = license.migrationCountLimit) != -1)
    {
      IMetaFactory _mf = _ve.getMetaFactory();
      int n = 0;
      try
      {
        n = _mf.getDataMigrationList().size();
      }
      catch (Throwable e)
      {
        n = 0;
      }
      // Same rule as the map limit: only a count strictly above the limit fails.
      if (n > i1)
      {
        Counter.passed = false;
        
        String str2 = new String(this.keyHolder.migrationCountMessage);
        RuntimeException RuntimeException = new RuntimeException(StringTable.getString(null, "", str2));
        RuntimeException.setStackTrace(new StackTraceElement[0]);
        throw RuntimeException;
      }
    }
    // Live sessions are counted from the simple and mobile session providers.
    ISessionInfoMap simpleSessionMap = SessionInfoProviderHolder.getSimpleProvider().getSessionInfoMap();
    ISessionInfoMap mobileSessionMap = SessionInfoProviderHolder.getMobileProvider().getSessionInfoMap();
    
    int simpleSize = simpleSessionMap.size();
    int mobileSize = mobileSessionMap.size();
    
    ProductLicense simpleLicense = license.getProduct("base");
    ProductLicense mobileLicense = license.getProduct("mobile");
    
    MidVE ve = (MidVE)context.getVE();
    int runMode = ve.getEnv().getMode();
    // An authenticated current request is counted as one more session: a mobile session in mode 2,
    // a simple session otherwise.
    if (ve.isAuthenticate()) {
      if (runMode == 2) {
        mobileSize++;
      } else {
        simpleSize++;
      }
    }
    if (mobileLicense == null)
    {
      // Without a mobile product, all sessions share the base limit. With a limit of 5, three
      // simple and two mobile sessions plus this request make 6, which fails.
      if (simpleLicense.sessionLimit < simpleSize + mobileSize)
      {
        Counter.passed = false;
        
        String str2 = new String(this.keyHolder.concurrentCountMessage);
        RuntimeException RuntimeException = new RuntimeException(StringTable.getString(null, "", str2));
        RuntimeException.setStackTrace(new StackTraceElement[0]);
        throw RuntimeException;
      }
    }
    else if (runMode == 2)
    {
      // With a mobile product, a mode-2 request is checked only against the mobile limit, and any
      // other mode only against the base limit.
      if (mobileLicense.sessionLimit < mobileSize)
      {
        Counter.passed = false;
        
        String str2 = new String(this.keyHolder.concurrentCountMessage);
        RuntimeException RuntimeException = new RuntimeException(StringTable.getString(null, "", str2));
        RuntimeException.setStackTrace(new StackTraceElement[0]);
        throw RuntimeException;
      }
    }
    else if (simpleLicense.sessionLimit < simpleSize)
    {
      Counter.passed = false;
      
      String str2 = new String(this.keyHolder.concurrentCountMessage);
      RuntimeException RuntimeException = new RuntimeException(StringTable.getString(null, "", str2));
      RuntimeException.setStackTrace(new StackTraceElement[0]);
      throw RuntimeException;
    }
    if (license.sessionCheck == 1)
    {
      String sessionKey = license.sessionKey;
      // sessionTimeout must hold a decimal integer, or parseInt throws NumberFormatException.
      int sessionTimeout = Integer.parseInt(license.sessionTimeout);
      if (!SessionCacheFactory.getInstance().check(sessionKey, sessionTimeout))
      {
        Counter.passed = false;
        
        String str1 = new String(this.keyHolder.invalidLicenseMessage);
        RuntimeException RuntimeException = new RuntimeException(StringTable.getString(null, "", str1));
        RuntimeException.setStackTrace(new StackTraceElement[0]);
        throw RuntimeException;
      }
    }
    // Reached only when every check above has passed.
    Counter.passed = true;
  }
}
