package com.vellelia.yes.mid.document.io;

import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.common.util.Base64;
import com.vellelia.yes.mid.auth.cache.Counter;
import com.vellelia.yes.mid.base.MidVE;
import com.vellelia.yes.mid.base.SvrInfo;
import com.vellelia.yes.mid.i18n.StringTable;
import com.vellelia.yigo.common.util.SimpleStringFormat;
import com.vellelia.yigo.meta.dataobject.MetaDataObjectProfile;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.mid.base.IServiceContext;
import com.vellelia.yigo.mid.session.SessionInfoProviderHolder;
import com.vellelia.yigo.struct.env.Env;
import com.vellelia.yigo.tools.ve.VE;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.regex.Pattern;

import javax.crypto.Cipher;

/**
 * The license check of the document load (DocumentDBIOLoadImpl): reads the license file of the
 * work directory into a LicenseInfo4 and checks host, expiry, data map and migration counts,
 * concurrent sessions and product signatures. Every failure sets Counter.passed to false and
 * throws a RuntimeException with an empty stack trace; only a full pass sets it to true.
 */
final class LoadGuard {
   final DocumentDBIOLoadImpl source;
   /** The key names and messages; must be set before verify runs. */
   LicenseDataBlobs validator;

   LoadGuard(DocumentDBIOLoadImpl source) {
      this.source = source;
      this.validator = null;
   }

   private static RuntimeException refuse(byte[] key, Object... args) {
      Counter.passed = false;
      String text = StringTable.getString(null, "", new String(key));
      RuntimeException error = new RuntimeException(args.length == 0 ? text : SimpleStringFormat.format(text, args));
      error.setStackTrace(new StackTraceElement[0]);
      return error;
   }

   private static byte[] readFile(File file) throws Exception {
      try (FileInputStream in = new FileInputStream(file); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
         byte[] buffer = new byte[1024];
         for (int len = in.read(buffer); len > 0; len = in.read(buffer)) {
            out.write(buffer, 0, len);
         }
         return out.toByteArray();
      }
   }

   /** A "yigo" prefix selects the secondary public key; any read or decrypt failure is an invalid license. */
   private LicenseInfo4 readLicense() {
      File file = new File(SvrInfo.getWorkDir() + new String(this.validator.licenseTag));
      if (!file.exists()) {
         throw refuse(this.validator.invalidLicense);
      }
      try {
         byte[] data = readFile(file);
         boolean secondary = "yigo".equals(new String(Arrays.copyOf(data, 4)));
         if (secondary) {
            data = Arrays.copyOfRange(data, 4, data.length);
         }
         data = Base64.decode(data);
         String keyText = new String(secondary ? this.validator.secondaryPublicKey : this.validator.primaryPublicKey);
         KeyFactory keyFactory = KeyFactory.getInstance(new String(this.validator.algorithm));
         PublicKey publicKey = keyFactory.generatePublic(new X509EncodedKeySpec(Base64.decode(keyText.getBytes())));
         Cipher cipher = Cipher.getInstance(keyFactory.getAlgorithm());
         cipher.init(Cipher.DECRYPT_MODE, publicKey);
         ByteArrayOutputStream out = new ByteArrayOutputStream();
         // decrypted in blocks of 128 bytes
         for (int start = 0; start < data.length; start += 128) {
            out.write(cipher.doFinal(Arrays.copyOfRange(data, start, Math.min(start + 128, data.length))));
         }
         LicenseInfo4 info = new LicenseInfo4(this);
         try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(out.toByteArray()))) {
            info.read(in);
         }
         return info;
      } catch (Exception e) {
         throw refuse(this.validator.invalidLicense);
      }
   }

   final void verify(IServiceContext context) {
      VE ve = context.getVE();
      Env env = ve.getEnv();
      MidVE midVe = (MidVE) ve;
      long used = SessionInfoProviderHolder.getSimpleProvider().getSessionInfoMap().size();
      long mobileUsed = SessionInfoProviderHolder.getMobileProvider().getSessionInfoMap().size();
      int envMode = env.getMode();
      if (midVe.isAuthenticate()) {
         if (envMode == 2) {
            ++mobileUsed;
         } else {
            ++used;
         }
      }

      LicenseInfo4 info = this.readLicense();
      if (info.version < 9 || (info.extFlag && "3.1".compareTo(info.extValue) > 0)) {
         throw refuse("LicenseNoSupport4CurYigo".getBytes());
      }

      String host = env.getHost();
      String port = env.getPort();
      boolean hostValid = false;
      if (envMode == 2 && info.restricted) {
         hostValid = true;
      } else if (host == null && port == null) {
         hostValid = true;
      } else {
         int count = info.hosts == null ? 0 : info.hosts.size();
         for (int i = 0; i < count && !hostValid; ++i) {
            LicenseHost entry = info.hosts.get(i);
            if (info.authType == 1) {
               hostValid = host.equalsIgnoreCase(entry.host);
            } else if (entry.host.startsWith("$")) {
               hostValid = Pattern.matches(entry.host.substring(1), host);
            } else {
               hostValid = host.equalsIgnoreCase(entry.host) && port.equalsIgnoreCase(entry.port);
            }
         }
      }
      if (!hostValid) {
         LogSvr.getInstance().info(String.format("in host:%s port:%s", host, port));
         throw refuse(this.validator.urlPortError);
      }
      if (!info.neverExpired && info.expiredDate.before(new Date())) {
         throw refuse(this.validator.licenseExpired);
      }

      IMetaFactory metaFactory = ve.getMetaFactory();
      if (info.maxCount != -1) {
         int count = 0;
         try {
            count = metaFactory.getDataMapList().size();
         } catch (Throwable e) {
            // an unreadable list counts as empty
         }
         if (count > info.maxCount) {
            throw refuse(this.validator.mapCountExceeded);
         }
      }
      if (info.maxUsers != -1) {
         int count = 0;
         try {
            count = metaFactory.getDataMigrationList().size();
         } catch (Throwable e) {
            // an unreadable list counts as empty
         }
         if (count > info.maxUsers) {
            throw refuse(this.validator.migrationCountExceeded);
         }
      }

      // Without a "mobile" feature all sessions count against "base"; with one, each pool
      // against its own feature.
      LicenseFeature base = info.findFeature("base");
      LicenseFeature mobile = info.findFeature("mobile");
      if (mobile == null ? base.level < used + mobileUsed : (envMode == 2 ? mobile.level < mobileUsed : base.level < used)) {
         throw refuse(this.validator.concurrentCountExceeded);
      }

      if (info.hasExtensions) {
         this.verifyProducts(ve, info);
      }
      Counter.passed = true;
   }

   /**
    * Each product property names a "<key>.sig" file listing data object keys; the file's MD5
    * (Base64) must equal the property value. Using half or more of a product's data objects
    * needs the product's key in the license.
    */
   private void verifyProducts(VE ve, LicenseInfo4 info) {
      int count = info.properties == null ? 0 : info.properties.size();
      HashSet<String>[] keySets = new HashSet[count];
      int[] totals = new int[count];
      int[] found = new int[count];
      for (int i = 0; i < count; ++i) {
         LicenseProperty property = info.getProperty(i);
         String signature = null;
         File file = new File(SvrInfo.getWorkDir() + property.key + ".sig");
         if (file.exists()) {
            try {
               signature = new String(readFile(file), StandardCharsets.UTF_8);
            } catch (Exception e) {
               e.printStackTrace();
            }
         }
         if (signature == null || signature.isEmpty() || !md5Base64(signature).equals(property.value)) {
            throw refuse(this.validator.invalidProductSignature, property.key);
         }
         String[] keys = signature.split(",");
         totals[i] = keys.length;
         keySets[i] = new HashSet<>(Arrays.asList(keys));
      }

      try {
         for (MetaDataObjectProfile profile : ve.getMetaFactory().getDataObjectList()) {
            for (int i = 0; i < count; ++i) {
               if (keySets[i].contains(profile.getKey())) {
                  found[i]++;
               }
            }
         }
      } catch (Throwable e) {
         e.printStackTrace();
      }

      HashSet<String> licensed = new HashSet<>();
      int keyCount = info.keys == null ? 0 : info.keys.size();
      for (int i = 0; i < keyCount; ++i) {
         licensed.add(info.keys.get(i).key);
      }
      for (int i = 0; i < count; ++i) {
         String key = info.getProperty(i).key;
         if ((double) found[i] / totals[i] >= 0.5D && !licensed.contains(key)) {
            throw refuse(this.validator.noProductLicense, key);
         }
      }
   }

   private static String md5Base64(String text) {
      try {
         return new String(Base64.encode(MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))));
      } catch (Exception e) {
         return "";
      }
   }
}
