/*
 * Checks a signed license file against the running server and sets the shared static flag
 * Counter.passed to the result. checkLicense counts the simple and mobile sessions, then calls
 * loadLicense, which reads the file, Base64-decodes it, decrypts it with a public key in 128-byte
 * blocks and deserialises it into a LicenseInfo9. checkLicense then tests the format version,
 * minimum version, host and port, expiry date, data-map and migration counts and per-module
 * session limits, and finally the optional signed entries through checkEntries and readSignature.
 * Each failure sets Counter.passed to false and throws a RuntimeException whose stack trace is
 * emptied and whose message is looked up in StringTable. Only a run that passes every check sets
 * the flag to true.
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

final class LicenseChecker3 {
	/**
	 * Supplies the file name, key texts, algorithm name and message keys, each turned into a
	 * String with new String(...). Every check reads it, so it must be assigned before
	 * checkLicense runs.
	 */
	DeleteFormDataHandler constants;
	private final Object[][] placeholders;
    final DeleteFormDataCmd command;

	/**
	 * Leaves constants null, so the caller has to set it before using the checker.
	 */
	LicenseChecker3(DeleteFormDataCmd cmd) {
	   this.command = cmd;
	   this.constants = null;
      this.placeholders = new Object[0][];
	}

	/**
	 * Builds the path by plain concatenation of the work directory and the configured name, so any
	 * separator between them must already be part of one of the two strings. Every failure here
	 * reports the same loadError message.
	 */
	private LicenseInfo9 loadLicense() {
      FileInputStream stream;
      try {
    	  String filePath = new String(this.constants.signatureFile);
	     String workDir = SvrInfo.getWorkDir();
		File licenseFile = new File(workDir + filePath);
		// The exception thrown here is caught by the catch below and replaced with an identical
		// one, so a missing file and a failed open give the same error.
		if (!licenseFile.exists()) {
			Counter.passed = false;
	         final String message = new String(this.constants.loadError);
             final RuntimeException error = new RuntimeException(StringTable.getString(null, "", message));
            error.setStackTrace(new StackTraceElement[0]);
            throw error;
		}
		  stream = new FileInputStream(licenseFile);

      } catch (final Exception ex) {
    	  Counter.passed = false;
         final String message = new String(this.constants.loadError);
         final RuntimeException error = new RuntimeException(StringTable.getString(null, "", message));
         error.setStackTrace(new StackTraceElement[0]);
         throw error;
      }

      byte[] data;
      try {
         ByteArrayOutputStream out = new ByteArrayOutputStream();
         byte[] buffer = new byte[1024];
         int len = stream.read(buffer);

         // read returns -1 at end of stream, which ends the loop. The 1024-byte buffer is never
         // empty, so read does not return 0 here.
         while(len > 0) {
            // 读取到输出流
            out.write(buffer, 0, len);
            len = stream.read(buffer);
         }
         data = out.toByteArray();
         stream.close();
         out.close();
      } catch (Exception ex) {
    	  Counter.passed = false;
         RuntimeException error = new RuntimeException(StringTable.getString(null, "", new String(this.constants.loadError)));
         error.setStackTrace(new StackTraceElement[0]);
         throw error;
      } finally {
         try {
            stream.close();
         } catch (IOException e) {
            e.printStackTrace();
         }
      }

      // a "yigo" header marks files encrypted with the alternate public key
      final byte[] header = Arrays.copyOf(data, 4);
      // copyOf pads with zero bytes when the file is shorter than four bytes, so such a file never
      // matches the header. The bytes are decoded with the platform charset.
      String headerText = new String(header);
      boolean prefixed = false;
      if ("yigo".equals(headerText)) {
    	  prefixed = true;
      }

      if (prefixed) {
         // The header is removed before Base64 decoding because it is not part of the encoded
         // text.
         data = Arrays.copyOfRange(data, 4, data.length);
      }

	  byte[] decoded = Base64.decode(data);

      try {
         ByteArrayOutputStream out = new ByteArrayOutputStream();
         int length = decoded.length;
         int offset = 0;
         final String keyText;
         // The key is chosen by whether the header was present, so the same decryption loop serves
         // both file forms.
         if (prefixed) {
            keyText = new String(this.constants.publicKeyPemAlt);
         } else {
            keyText = new String(this.constants.publicKeyPem);
         }

         // decrypt in blocks of 128 bytes
         while(offset < length) {
            byte[] block;
            // Example: 300 decoded bytes give the blocks 0–128, 128–256 and 256–300. When
            // offset+128 equals the length exactly, the else branch copies the same range.
            if (offset + 128 < length) {
               block = Arrays.copyOfRange(decoded, offset, offset + 128);
            } else {
               block = Arrays.copyOfRange(decoded, offset, length);
            }

            // The key and cipher are rebuilt for every block. Each block's plaintext is appended
            // in order, so the output is the concatenation of the decrypted blocks.
            byte[] keyBytes = Base64.decode(keyText.getBytes());
            X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);
            KeyFactory keyFactory = KeyFactory.getInstance(new String(this.constants.keyAlgorithm));
            PublicKey publicKey = keyFactory.generatePublic(keySpec);
            Cipher cipher = Cipher.getInstance(keyFactory.getAlgorithm());
            // Mode 2 is Cipher.DECRYPT_MODE. Decrypting with the public key recovers data that was
            // encrypted with the matching private key.
            cipher.init(2, publicKey);
            out.write(cipher.doFinal(block));
            offset += 128;
         }

         byte[] plain = out.toByteArray();
         out.close();
         // read consumes fields in a fixed order that depends on the version. A short or
         // misaligned stream throws and ends up as loadError below.
         LicenseInfo9 info = new LicenseInfo9(this);
         ByteArrayInputStream byteIn = new ByteArrayInputStream(plain);
         ObjectInputStream objectIn = new ObjectInputStream(byteIn);
         info.read(objectIn);
         byteIn.close();
         objectIn.close();
         return info;
      } catch (Exception ex) {
    	  Counter.passed = false;
         RuntimeException error = new RuntimeException(StringTable.getString(null, "", new String(this.constants.loadError)));
         error.setStackTrace(new StackTraceElement[0]);
         throw error;
      }
	}

    /**
     * The session counts are taken before the license is loaded, and the other checks use them
     * later. Mode 2 is treated as mobile everywhere in this method.
     */
    final void checkLicense(final IServiceContext context) {
       VE ve = context.getVE();
       Env env = context.getVE().getEnv();
       MidVE midVe = (MidVE)context.getVE();
       ISessionInfoMap sessionInfoMap = SessionInfoProviderHolder.getSimpleProvider().getSessionInfoMap();
       ISessionInfoMap mobileSessionInfoMap = SessionInfoProviderHolder.getMobileProvider().getSessionInfoMap();
       long sessionCount = sessionInfoMap.size();
       long mobileSessionCount = mobileSessionInfoMap.size();
       int mode = midVe.getEnv().getMode();
       // When isAuthenticate is true, one more session is added: to the mobile count in mode 2,
       // otherwise to the simple count.
       if (midVe.isAuthenticate()) {
          if (mode == 2) {
             ++mobileSessionCount;
          } else {
             ++sessionCount;
          }
       }

       // The license file is read and decrypted again on every call. No parsed result is kept
       // between calls.
       LicenseInfo9 info = this.loadLicense();
       
       // Format versions below 9 are rejected with a fixed message key rather than one taken from
       // constants.
       if (info.version < 9)
       { Counter.passed = false;
       final String message = new String("LicenseNoSupport4CurYigo");
       final RuntimeException error = new RuntimeException(StringTable.getString(null, "", message));
       error.setStackTrace(new StackTraceElement[0]);
       throw error; }
       
       // compareTo compares the strings character by character. For example, a minVersion of "3.0"
       // gives a positive result and fails, while "3.1" or "3.2" passes.
       if (info.versionLimited && "3.1".compareTo(info.minVersion) > 0) {
    	   Counter.passed = false;
    	   final String message = new String("LicenseNoSupport4CurYigo");
           final RuntimeException error = new RuntimeException(StringTable.getString(null, "", message));
           error.setStackTrace(new StackTraceElement[0]);
           throw error;
           
	      }
       
       String host = env.getHost();
       String port = env.getPort();
       boolean matched = false;
       String portArr[];
       if (info.version > 1) {
          // From format version 6, a mobile-mode request matches without any host check when the
          // license enables mobile.
          if (mode == 2 && info.version > 5 && info.mobileEnabled) {
             matched = true;
          }

          if (!matched) {
              // A server with neither host nor port set always matches.
              if (host == null && port == null) {
            	  matched = true;
              } else {
                  // A null host list counts as empty, so nothing matches it.
                  int hostCount = info.hosts == null ? 0 : info.hosts.size();

                  for(int index = 0; index < hostCount; ++index) {
                      LicenseHost licenseHost = info.hosts.get(index);
                     // authType 1 compares the host only, ignoring case. Otherwise, an entry
                     // starting with $ is a regular expression over the host alone (for example,
                     // "$app[0-9]+" matches "app12"), and any other entry needs both host and port
                     // to match.
                     if (info.authType == 1) {
                        if (host.equalsIgnoreCase(licenseHost.host)) {
                           matched = true;
                           break;
                        }
                     } else {
                    	 String hostPattern = licenseHost.host;
                        if (hostPattern.startsWith("$")) {
                           if (Pattern.matches(hostPattern.substring(1), host)) {
                              matched = true;
                              break;
                           }
                        } else if (host.equalsIgnoreCase(licenseHost.host) && port.equalsIgnoreCase(licenseHost.port)) {
                           matched = true;
                           break;
                        }
                     }
                  }
               }
           }
       } else if (info.version == 1) {

          // Format 1 keeps semicolon-separated lists in info.host and info.ports, and both lists
          // must contain a match. For example, hosts "a;b" and ports "80;8080" accept host "B"
          // with port "8080".
          boolean hostMatched = false;
          boolean portMatched = false;
          if (host != null || port != null) {
        	  String hostPattern = info.host;
             String portArr2[];
             // A leading $ makes the whole host field a regular expression and treats the port as
             // matched.
             if (hostPattern.startsWith("$")) {
                if (Pattern.matches(hostPattern.substring(1), host)) {
                   hostMatched = true;
                   portMatched = true;
                }
             } else {
            	 portArr = hostPattern.split(";");
                String[] hostItems = portArr;

                for(int index = portArr.length; index-- != 0; ) {
                	String item = hostItems[index];
                   if (host.equalsIgnoreCase(item)) {
                      hostMatched = true;
                      break;
                   }
                }

                portArr2 = info.ports.split(";");
                String[] portItems = portArr2;

                for(int index = portArr2.length; index-- != 0; ) {
                	String item = portItems[index];
                   if (port.equalsIgnoreCase(item)) {
                      portMatched = true;
                      break;
                   }
                }
             }

             if (hostMatched && portMatched) {
                matched = true;
             }
          }
       }

       // The actual host and port are logged before the mismatch error is thrown.
       if (!matched) {
          Counter.passed = false;
          LogSvr.getInstance().info(String.format("in host:%s port:%s", host, port));
          final String message = new String(this.constants.hostMismatch);
          final RuntimeException error = new RuntimeException(StringTable.getString(null, "", message));
          error.setStackTrace(new StackTraceElement[0]);
          throw error;
       } else {
          if (!info.neverExpired) {
             Date now = new Date();
             // The date is parsed as midnight of that day in the default time zone, so the license
             // fails from the start of the listed day onward.
             if (info.expiredDate.before(now)) {
                Counter.passed = false;
                final String message = new String(this.constants.expired);
                final RuntimeException error = new RuntimeException(StringTable.getString(null, "", message));
                error.setStackTrace(new StackTraceElement[0]);
                throw error;
             }
          }

          int limit;
          // -1 means no limit; it is also the default for formats that omit the field. If counting
          // throws, the count stays 0 and the limit passes.
          if ((limit = info.maxDataMaps) != -1) {
             IMetaFactory metaFactory = ve.getMetaFactory();
             int dataMapCount = 0;

             try {
                dataMapCount = metaFactory.getDataMapList().size();
             } catch (Throwable ignored) {
             }

             if (dataMapCount > limit) {
                Counter.passed = false;
                final String message = new String(this.constants.dataMapLimit);
                final RuntimeException error = new RuntimeException(StringTable.getString(null, "", message));
                error.setStackTrace(new StackTraceElement[0]);
                throw error;
             }
          }

          if ((limit = info.maxDataMigrations) != -1) {
             IMetaFactory metaFactory = ve.getMetaFactory();
             int migrationCount = 0;

             try {
                migrationCount = metaFactory.getDataMigrationList().size();
             } catch (Throwable ignored) {
             }

             if (migrationCount > limit) {
                Counter.passed = false;
                final String message = new String(this.constants.migrationLimit);
                final RuntimeException error = new RuntimeException(StringTable.getString(null, "", message));
                error.setStackTrace(new StackTraceElement[0]);
                throw error;
             }
          }

          // Without a mobile module, the base limit covers simple and mobile sessions together.
          // For example, a limit of 10 with 7 simple and 4 mobile sessions fails. With a mobile
          // module, mode 2 requests are checked only against the mobile limit and other requests
          // only against the base limit.
          LicenseModule3 baseModule = info.getModule("base");
          LicenseModule3 mobileModule = info.getModule("mobile");
          if (mobileModule == null) {
             if (baseModule.limit < sessionCount + mobileSessionCount) {
                Counter.passed = false;
                final String message = new String(this.constants.userLimit);
                final RuntimeException error = new RuntimeException(StringTable.getString(null, "", message));
                error.setStackTrace(new StackTraceElement[0]);
                throw error;
             }
          } else if (mode == 2) {
             if (mobileModule.limit < mobileSessionCount) {
                Counter.passed = false;
                final String message = new String(this.constants.userLimit);
                final RuntimeException error = new RuntimeException(StringTable.getString(null, "", message));
                error.setStackTrace(new StackTraceElement[0]);
                throw error;
             }
          } else if (baseModule.limit < sessionCount) {
             Counter.passed = false;
             final String message = new String(this.constants.userLimit);
             final RuntimeException error = new RuntimeException(StringTable.getString(null, "", message));
             error.setStackTrace(new StackTraceElement[0]);
             throw error;
          }

          if (info.hasEntries) {
             this.checkEntries(ve, info);
          }

          // This is the only place the flag is set to true, after every earlier check has passed.
          Counter.passed = true;
       }
    }

    /**
     * Each signed entry names a .sig file listing comma-separated data-object keys, and the file's
     * MD5 digest must equal the entry's hash. If the metadata holds at least half of the listed
     * keys and the entry key is not exempt, the check fails.
     */
    private void checkEntries(final VE ve, final LicenseInfo9 info) {
       HashSet keys = new HashSet();
       ArrayList entries = new ArrayList();
       int count = info.signedEntries != null ? info.signedEntries.size() : 0;

       int index;
       for(index = 0; index < count; ++index) {
    	   LicenseSignedEntry entry = info.getSignedEntry(index);
          entries.add(entry);
          keys.add(entry.key);
       }

       count = entries.size();
       ArrayList keySets = new ArrayList();
       int[] totals = new int[count];
       int[] hits = new int[count];

       for(index = 0; index < count; ++index) {
    	  LicenseSignedEntry entry = (LicenseSignedEntry)entries.get(index); 
    	  String signature;
          // readSignature throws on its own when the file is missing. A null or empty result from
          // a read error ends in the same signatureError.
          if ((signature = this.readSignature(entry.key)) == null || signature.isEmpty()) {
             Counter.passed = false;
             String pattern = new String(this.constants.signatureError);
             String message = SimpleStringFormat.format(StringTable.getString(null, "", pattern), new Object[]{entry.key});
             RuntimeException error = new RuntimeException(message);
             error.setStackTrace(new StackTraceElement[0]);
             throw error;
          }

          // The digest is compared as Base64 text with the hash string stored in the license.
          if (!md5Encode(signature).equals(entry.hash)) {
             Counter.passed = false;
             String message = new String(this.constants.signatureError);
             message = SimpleStringFormat.format(StringTable.getString(null, "", message), new Object[]{entry.key});
             RuntimeException error = new RuntimeException(message);
             error.setStackTrace(new StackTraceElement[0]);
             throw error;
          }

          HashSet keySet = new HashSet();
          keySets.add(keySet);
          String[] parts;
          // Duplicates count toward the total, but the set holds each key once. For example, "A,A"
          // gives a total of 2, and at most one hit.
          int partCount = (parts = signature.split(",")).length;
          totals[index] = partCount;
          hits[index] = 0;

          for(int partIndex = 0; partIndex < partCount; ++partIndex) {
             keySet.add(parts[partIndex]);
          }
       }

       MetaDataObjectProfile profile;
       IMetaFactory metaFactory = ve.getMetaFactory();

       try {
          // An error while listing data objects is printed, and the hits counted so far are kept.
          Iterator iterator = metaFactory.getDataObjectList().iterator();

          while(iterator.hasNext()) {
             profile = (MetaDataObjectProfile)iterator.next();
             String key = profile.getKey();

             for(int setIndex = 0; setIndex < count; ++setIndex) {
                if (((HashSet)keySets.get(setIndex)).contains(key)) {
                   ++hits[setIndex];
                }
             }
          }
       } catch (Throwable ex) {
          ex.printStackTrace();
       }

       HashSet exemptKeys = new HashSet();
       int exemptionCount = info.exemptions != null ? info.exemptions.size() : 0;

       LicenseSignedEntry entry;
       for(int exemptionIndex = 0; exemptionIndex < exemptionCount; ++exemptionIndex) {
          exemptKeys.add(info.exemptions.get(exemptionIndex).key);
       }

       for(int entryIndex = 0; entryIndex < count; ++entryIndex) {
          entry = (LicenseSignedEntry)entries.get(entryIndex);
          int total = totals[entryIndex];
          int hit;
          // split always returns at least one element, so the total is never zero. Example: 4
          // listed keys with 2 found gives 0.5 and fails unless the entry is exempt; 1 found gives
          // 0.25 and passes.
          if (((double)(hit = hits[entryIndex]) / (double)total) >= 0.5D) {
             if (!exemptKeys.contains(entry.key)) {
                Counter.passed = false;
                String message = new String(this.constants.exemptionError);
                message = SimpleStringFormat.format(StringTable.getString(null, "", message), new Object[]{entry.key});
                RuntimeException error = new RuntimeException(message);
                error.setStackTrace(new StackTraceElement[0]);
                throw error;
             }
          }
       }

    }

	/**
	 * Reads the file at the work directory plus key plus ".sig" as UTF-8. On an I/O error the
	 * content stays null, because it is assigned only after the whole file has been read.
	 */
	@SuppressWarnings("resource")
	private String readSignature(final String key) {
      String path = SvrInfo.getWorkDir() + key + ".sig";
      File file;
      if ((file = new File(path)).exists()) {
         FileInputStream in = null;
         ByteArrayOutputStream out = null;
         String content = null;

         try {
            in = new FileInputStream(file);
            out = new ByteArrayOutputStream();
            byte[] buffer = new byte[256];

            int len;
            for(len = in.read(buffer); len > 0; len = in.read(buffer)) {
               out.write(buffer, 0, len);
            }

            content = out.toString("utf-8");
         } catch (FileNotFoundException ex) {
            ex.printStackTrace();
         } catch (IOException ex) {
            ex.printStackTrace();
         } finally {
            try {
               if (in != null) {
                  in.close();
               }

               if (out != null) {
                  out.close();
               }
            } catch (IOException ex) {
               ex.printStackTrace();
            }

         }

         return content;
      } else {
         Counter.passed = false;
         String message = new String(this.constants.signatureError);
         message = SimpleStringFormat.format(StringTable.getString(null, "", message), new Object[]{key});
         RuntimeException error = new RuntimeException(message);
         error.setStackTrace(new StackTraceElement[0]);
         throw error;
      }
    }

    /**
     * Hashes the UTF-8 bytes with MD5 and Base64-encodes the digest. On failure it returns "",
     * which is unequal to any non-empty stored hash.
     */
    private static String md5Encode(final String text) {
       String result = "";

       try {
          MessageDigest digest;
          byte[] hash = (digest = MessageDigest.getInstance("MD5")).digest(text.getBytes("utf-8"));
          result = new String(Base64.encode(hash));
       } catch (NoSuchAlgorithmException ex) {
          ex.printStackTrace();
       } catch (UnsupportedEncodingException ex) {
          ex.printStackTrace();
       }

       return result;
    }
}
