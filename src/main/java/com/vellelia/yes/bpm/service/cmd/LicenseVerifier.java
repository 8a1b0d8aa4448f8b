/*
 * Reads a license file from the server work directory, then checks the current request against it.
 * loadLicense strips an optional four-byte tag, Base64-decodes the rest and decrypts it in
 * 128-byte blocks with one of two public keys, picked by the tag. It then deserializes the plain
 * bytes into a LicenseInfo. checkLicense runs the checks in this order: host and port, expiry, two
 * metadata count limits, session counts, then an optional serial check. Each failed check sets
 * Counter.passed to false and throws a RuntimeException with a localized message; only a full pass
 * sets it to true.
 */
package com.vellelia.yes.bpm.service.cmd;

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

final class LicenseVerifier
{
  /**
   * Holds the file name, key material, algorithm name and message keys as byte arrays. It starts
   * as null and both methods dereference it, so it must be assigned before checkLicense is called.
   */
  LicenseKeys keys = null;

  LicenseVerifier(BPMServiceCmd cmd)
  {
  }

  private LicenseInfo loadLicense()
  {
    FileInputStream in = null;
    try
    {
      // The name is appended to the work directory string as is, with no separator added between
      // them.
      String fileName = new String(this.keys.licenseFileName);
      String path = SvrInfo.getWorkDir() + fileName;
      File file = new File(path);
      if (!file.exists())
      {
        // This throw happens inside the try, so the catch below catches it and rethrows an
        // equivalent exception with the same message.
        Counter.passed = false;
        RuntimeException ex = new RuntimeException(StringTable.getString(null, "", new String(this.keys.invalidMessage)));
        // An empty stack trace leaves only the localized message in the exception.
        ex.setStackTrace(new StackTraceElement[0]);
        throw ex;
      }
      in = new FileInputStream(file);
    }
    catch (Exception e)
    {
      Counter.passed = false;
      RuntimeException ex = new RuntimeException(StringTable.getString(null, "", new String(this.keys.invalidMessage)));
      ex.setStackTrace(new StackTraceElement[0]);
      throw ex;
    }

    byte[] data = null;
    try
    {
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      byte[] chunk = new byte[1024];
      // Reads 1024 bytes at a time until read returns 0 or -1.
      int disc = in.read(chunk);
      while (disc > 0)
      {
        out.write(chunk, 0, disc);
        disc = in.read(chunk);
      }
      data = out.toByteArray();
      in.close();
      out.close();
    }
    catch (Exception e)
    {
      Counter.passed = false;
      RuntimeException ex = new RuntimeException(StringTable.getString(null, "", new String(this.keys.invalidMessage)));
      ex.setStackTrace(new StackTraceElement[0]);
      throw ex;
    }
    finally
    {
      try
      {
        in.close();
      } catch (IOException e) {
        e.printStackTrace();
      }
    }

    // 以 "yigo" 开头的为新格式许可文件
    byte[] head = Arrays.copyOf(data, 4);
    boolean isYigo = false;
    String tag = new String(head);
    if ("yigo".equals(tag))
      isYigo = true;
    boolean new10 = isYigo;

    if (isYigo)
    {
      data = Arrays.copyOfRange(data, 4, data.length);
    }
    data = Base64.decode(data);
    try
    {
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      int size = data.length;
      int pos = 0;
      String keyString;
      // Untagged files are decrypted with the legacy key and tagged files with the current one.
      if (!new10)
        keyString = new String(this.keys.legacyPublicKey);
      else
        keyString = new String(this.keys.publicKey);
      // 按 128 字节分块用公钥解密
      while (pos < size)
      {
        byte[] chunk;
        // For 300 decoded bytes the blocks are [0,128), [128,256) and [256,300). When pos+128
        // equals size, the else branch yields the same full block.
        if (pos + 128 < size)
          chunk = Arrays.copyOfRange(data, pos, pos + 128);
        else
          chunk = Arrays.copyOfRange(data, pos, size);
        // The key and cipher are rebuilt for every block, which gives the same result each time.
        byte[] decode = Base64.decode(keyString.getBytes());
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(decode);
        KeyFactory keyFactory = KeyFactory.getInstance(new String(this.keys.keyAlgorithm));
        PublicKey pubKey = keyFactory.generatePublic(keySpec);
        Cipher cipher = Cipher.getInstance(keyFactory.getAlgorithm());
        // Mode 2 is Cipher.DECRYPT_MODE, so the public key recovers the data encrypted with the
        // matching private key.
        cipher.init(2, pubKey);
        byte[] enChunk = cipher.doFinal(chunk);
        out.write(enChunk);

        pos += 128;
      }

      byte[] bytesOut = out.toByteArray();
      out.close();
      // LicenseInfo fills its own fields from the object stream built over the decrypted bytes.
      LicenseInfo licenseinfo = new LicenseInfo(this);
      ByteArrayInputStream in2 = new ByteArrayInputStream(bytesOut);
      ObjectInputStream objectInputStream = new ObjectInputStream(in2);
      licenseinfo.read(objectInputStream);
      in2.close();
      objectInputStream.close();

      return licenseinfo;
    }
    catch (Exception e)
    {
      // Any failure in decoding, key creation, decryption or deserialization ends with the same
      // invalid-license message.
      Counter.passed = false;
      RuntimeException ex = new RuntimeException(StringTable.getString(null, "", new String(this.keys.invalidMessage)));
      ex.setStackTrace(new StackTraceElement[0]);
      throw ex;
    }
  }

  final void checkLicense(IServiceContext context)
  {
    VE ve = context.getVE();
    Env env = context.getVE().getEnv();
    LicenseInfo license = loadLicense();
    String host = env.getHost();
    String port = env.getPort();
    boolean flag = false;
    // For version 2 and up, a request whose host and port are both null is accepted. Otherwise a
    // peer must match: by host alone when authType is 1, and by host and port both for any other
    // authType. A null or empty peer list leaves flag false.
    if (license.ver > 1)
    {
      if ((host == null) && (port == null))
        flag = true;
      else
      {
        int count = 0;
        if (license.peers != null)
          count = license.peers.size();
        for (int index = 0; index < count; index++)
        {
          LicenseAddress item = license.peers.get(index);
          if (license.authType == 1)
          {
            if (host.equalsIgnoreCase(item.host))
            {
              flag = true;
              break;
            }
          }
          else
            if ((host.equalsIgnoreCase(item.host)) && (port.equalsIgnoreCase(item.port)))
            {
              flag = true;
              break;
            }
        }
      }
    }
    else
      if (license.ver == 1)
      {
        boolean ifFlag = false;
        boolean ipFlag = false;
        if ((host != null) || (port != null))
        {
          String[] ifs = license.host.split(";");
          for (int index = 0; index < ifs.length; index++)
          {
            String item = ifs[index];
            if (host.equalsIgnoreCase(item))
            {
              ifFlag = true;
              break;
            }
          }
          String[] ips = license.port.split(";");
          for (int index = 0; index < ips.length; index++)
          {
            String item = ips[index];
            if (port.equalsIgnoreCase(item))
            {
              ipFlag = true;
              break;
            }
          }

          if ((ifFlag) && (ipFlag))
            flag = true;
        }
      }
    if (!flag)
    {
      Counter.passed = false;
      // The rejected host and port are printed to standard output before the exception is thrown.
      System.out.println(String.format("in host:%s port:%s", host, port));
      RuntimeException ex = new RuntimeException(StringTable.getString(null, "", new String(this.keys.hostMismatchMessage)));
      ex.setStackTrace(new StackTraceElement[0]);
      throw ex;
    }

    // A license marked neverExpired skips the date test; otherwise any expiry date earlier than
    // now rejects the request.
    if ((!license.neverExpired) && (license.expiredDate.before(new Date())))
    {
      Counter.passed = false;
      RuntimeException ex = new RuntimeException(StringTable.getString(null, "", new String(this.keys.expiredMessage)));
      ex.setStackTrace(new StackTraceElement[0]);
      throw ex;
    }

    int max = license.limit1;
    // A limit of -1 means unlimited. If reading the list throws, the error is swallowed and count
    // stays 0, which passes the check.
    if (max != -1)
    {
      IMetaFactory factory = ve.getMetaFactory();
      int count = 0;
      try
      {
        count = factory.getDataMapList().size();
      }
      catch (Throwable localThrowable)
      {
      }

      if (count > max)
      {
        Counter.passed = false;
        RuntimeException ex = new RuntimeException(StringTable.getString(null, "", new String(this.keys.dataMapLimitMessage)));
        ex.setStackTrace(new StackTraceElement[0]);
        throw ex;
      }
    }

    max = license.limit2;
    // Same rule as limit1, applied to the number of data migrations.
    if (max != -1)
    {
      IMetaFactory factory = ve.getMetaFactory();
      int count = 0;
      try
      {
        count = factory.getDataMigrationList().size();
      }
      catch (Throwable localThrowable1)
      {
      }

      if (count > max)
      {
        Counter.passed = false;
        RuntimeException ex = new RuntimeException(StringTable.getString(null, "", new String(this.keys.dataMigrationLimitMessage)));
        ex.setStackTrace(new StackTraceElement[0]);
        throw ex;
      }

    }

    ISessionInfoMap simple = SessionInfoProviderHolder.getSimpleProvider().getSessionInfoMap();
    ISessionInfoMap mobile = SessionInfoProviderHolder.getMobileProvider().getSessionInfoMap();

    int baseSize = simple.size();
    int mobileSize = mobile.size();

    LicenseModule baseCPU = license.findServer("base");
    LicenseModule mobileCPU = license.findServer("mobile");

    MidVE mvenv = (MidVE)context.getVE();
    int traceMode = mvenv.getEnv().getMode();
    // An authenticated request counts as one more session, in the mobile pool when the mode is 2
    // and in the base pool otherwise.
    if (mvenv.isAuthenticate())
    {
      if (traceMode == 2)
        mobileSize++;
      else
        baseSize++;

    }
    // With no mobile module, both pools share the base limit. For example, a limit of 10 with 9
    // base sessions, 1 mobile session and this base request gives 11, which is rejected.
    if (mobileCPU == null)
    {
      if (baseCPU.maxSessions < baseSize + mobileSize)
      {
        Counter.passed = false;
        RuntimeException ex = new RuntimeException(StringTable.getString(null, "", new String(this.keys.sessionLimitMessage)));
        ex.setStackTrace(new StackTraceElement[0]);
        throw ex;
      }
    } else if (traceMode == 2) {
      if (mobileCPU.maxSessions < mobileSize)
      {
        Counter.passed = false;
        RuntimeException ex = new RuntimeException(StringTable.getString(null, "", new String(this.keys.sessionLimitMessage)));
        ex.setStackTrace(new StackTraceElement[0]);
        throw ex;
      }
    } else if (baseCPU.maxSessions < baseSize) {
      Counter.passed = false;
      RuntimeException ex = new RuntimeException(StringTable.getString(null, "", new String(this.keys.sessionLimitMessage)));
      ex.setStackTrace(new StackTraceElement[0]);
      throw ex;
    }

    if (license.authType == 1)
    {
      String serialNo = license.authHost;
      // For authType 1, authKey must hold a decimal integer, and authHost is used as the serial
      // number for the cache check.
      int appID = Integer.parseInt(license.authKey);
      if (!SessionCacheFactory.getInstance().check(serialNo, appID))
      {
        Counter.passed = false;
        RuntimeException ex = new RuntimeException(StringTable.getString(null, "", new String(this.keys.invalidMessage)));
        ex.setStackTrace(new StackTraceElement[0]);
        throw ex;
      }

    }

    // Reached only after every earlier check has passed.
    Counter.passed = true;
  }
}
