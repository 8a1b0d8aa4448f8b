/*
 * Enforces license terms. It reads a license file from the server work directory, decrypts it with
 * a public key, parses it with LicenseInfo2, and then checks format version, host and port,
 * expiry, metadata counts, session counts and, optionally, data-object signatures. Each failed
 * check sets Counter.passed to false and throws a RuntimeException with an emptied stack trace and
 * a localized message whose key comes from an encoded constant in settings. Only a full pass sets
 * it to true. settings must be assigned before checkRights runs, because the constructor leaves it
 * null.
 */
package com.vellelia.yes.mid.cmd.rights;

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

final class LicenseValidator {
	
	/**
	 * 编码的常量.
	 */
	EncodedConstants settings;
	
	final LoadFormRightsCmd command;
	
	private final Object[][] rowCache;

	LicenseValidator(LoadFormRightsCmd cmd0) {
		command = cmd0;
		settings = null;
		rowCache = new Object[0][]; 
	}
	
	/**
	 * 读取license内容
	 */
	private LicenseInfo2 loadLicense() {
		// The file path is the work directory with settings.constantL appended; a missing file and
		// an open failure both end in the same error message.
		FileInputStream fis = null;
		String l = "";
		File f;
		
		try {
			l = new String(settings.constantL);
			String dir = SvrInfo.getWorkDir();
			String fname = dir + l;
			f = new File(fname);
			// The exception thrown for a missing file is caught by the catch below and replaced by
			// an equivalent one.
			if (!f.exists()) {
				Counter.passed = false;
				String err = new String(settings.constantD);
				RuntimeException ex = new RuntimeException(StringTable.getString(null, "", err));
				// With the stack trace emptied, a logged copy of this error shows only the
				// message.
				ex.setStackTrace(new StackTraceElement[0]);
				throw ex;
			}		
			fis = new FileInputStream(f);		
		} catch (Exception e) {
			Counter.passed = false;
			String err = new String(settings.constantD);  
			RuntimeException ex = new RuntimeException(StringTable.getString(null, "", err));
			ex.setStackTrace(new StackTraceElement[0]);
			throw ex;
		}
		
		byte[] data = null;
		ByteArrayOutputStream baos = null;
		
		try {
			baos = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			// Copies the whole file in 1 KB chunks until read returns -1 at end of file.
			int read = fis.read(buf);
			while (read > 0) {
				baos.write(buf, 0, read);
				read = fis.read(buf);
			}
			data = baos.toByteArray();
			fis.close();
			baos.close();
		} catch (Exception e) {
			Counter.passed = false;
			String err = new String(settings.constantD);  
			RuntimeException ex = new RuntimeException(StringTable.getString(null, "", err));
			ex.setStackTrace(new StackTraceElement[0]);
			throw ex;
		} finally {
			try {
				fis.close();
			} catch (IOException ex1) {
				ex1.printStackTrace();
			}
		}
		
		// The first four bytes choose the format: a matching marker selects key constantC and is
		// stripped before Base64 decoding, otherwise constantB is used on the whole file. copyOf
		// zero-pads a file shorter than four bytes, so such a file falls to the older format.
		byte[] bytes4 = Arrays.copyOf(data, 4);
		boolean newLicense = false;
		String bytes4Str = new String(bytes4);
		if ("yigo".equals(bytes4Str)) {
			newLicense = true;
		}
		if (newLicense) {
			data = Arrays.copyOfRange(data, 4, data.length);
		}
		
		data = Base64.decode(data);
		
		try {

			baos = new ByteArrayOutputStream();
	
			int len = data.length;
			// Decrypts in 128-byte ciphertext blocks and concatenates the plaintexts; for 300
			// bytes the blocks are 0–127, 128–255 and 256–299, the last shorter one taken whole by
			// the else branch.
			int maxSize = 128;
			int k = 0;
			String b;
			if (newLicense == false) {
				b = new String(settings.constantB);
			} else {
				b = new String(settings.constantC);
			}
			
			while (k < len) {
				byte[] cache;
				
				if (k + maxSize < len) {
					cache = Arrays.copyOfRange(data, k, k + maxSize); 
				} else {
					cache = Arrays.copyOfRange(data, k, len);
				}
				
				// The public key is rebuilt for every block from b and constantA; the cipher uses
				// the key factory's algorithm name.
				byte[] bytes = Base64.decode(b.getBytes());
				X509EncodedKeySpec k2 = new X509EncodedKeySpec(bytes);
				KeyFactory factory = KeyFactory.getInstance(new String(this.settings.constantA));
				PublicKey pu = factory.generatePublic(k2);
				Cipher cipher = Cipher.getInstance(factory.getAlgorithm());
				cipher.init(Cipher.DECRYPT_MODE, pu);
	
				byte[] result = cipher.doFinal(cache);
				baos.write(result);
				k += 128;
			}
			
			data = baos.toByteArray();
			baos.close();
			
			// ObjectInputStream checks for a serialization stream header when it is constructed,
			// and LicenseInfo2.read then pulls primitive fields from the stream in order.
			LicenseInfo2 license = new LicenseInfo2(this);
			
			ByteArrayInputStream baos2 = new ByteArrayInputStream(data);
			ObjectInputStream in = new ObjectInputStream(baos2);
			
			license.read(in);
			baos2.close();
			in.close();

			return license;
		} catch (Exception e) {
			Counter.passed = false;
			String c = new String(settings.constantD);  
			RuntimeException ex = new RuntimeException(StringTable.getString(null, "", c));
			ex.setStackTrace(new StackTraceElement[0]);
			throw ex;	
		}
	}
	
	
	/**
	 * 检查license授权.
	 * @throws RuntimeException   授权检查不通过时抛出
	 */
	final void checkRights(IServiceContext oCtx) {
		VE ve = oCtx.getVE();
		Env env = oCtx.getVE().getEnv();
		MidVE oVESvr = (MidVE) oCtx.getVE();

		ISessionInfoMap pcsessions = SessionInfoProviderHolder.getSimpleProvider().getSessionInfoMap();
		ISessionInfoMap mbsessions = SessionInfoProviderHolder.getMobileProvider().getSessionInfoMap();
		
		// Session totals are counted before the license is loaded. If the calling session is
		// authenticated, it is counted once more: against mobile when the environment mode is 2,
		// and against PC otherwise.
		long pcCount = pcsessions.size();
		long mbCount = mbsessions.size();
		
		int mode = oVESvr.getEnv().getMode();
		if(oVESvr.isAuthenticate()) {
			if(mode == 2) {
				mbCount += 1;
			} else {
				pcCount += 1;
			}
		}
		
		String errorMessageNoSupport = new String("LicenseNoSupport4CurYigo");

		/**  读取license文件内容 */
		LicenseInfo2 li = this.loadLicense();

		// Formats below 9 are rejected with the unsupported-license message.
		if (li.version < 9) {
			Counter.passed = false;
			RuntimeException ex = new RuntimeException(StringTable.getString(null, "", errorMessageNoSupport));
			ex.setStackTrace(new StackTraceElement[0]);
			throw ex;
		}
		
		if(li.versionCheck) {
			// Plain string comparison: the check fails when the license's version string sorts
			// before "3.1", so "3.0" is rejected and "3.2" passes.
			if("3.1".compareTo(li.yigoVersion)>0) {
				Counter.passed = false;
				RuntimeException ex = new RuntimeException(StringTable.getString(null, "", errorMessageNoSupport));
				ex.setStackTrace(new StackTraceElement[0]);
				throw ex;
			} 
		}

		String host = env.getHost();
		String port = env.getPort();
		
		boolean right = false;

		if (li.version > 1) {
			// In mobile mode, a license that allows mobile skips host matching entirely.
			if(mode == 2 && li.version > 5 && li.mobileAllowed) {
				right = true;
			}
			
			if(!right) {
				// When neither host nor port is configured, no address restriction applies.
				if (host == null && port == null) {
					right = true;
				} else {
					// With authType 1, only the host name is compared, ignoring case. Otherwise a
					// rule host starting with $ is a regular expression that must match the whole
					// host, and any other rule needs both host and port to match, ignoring case.
					// The first rule that matches ends the loop.
					int size = (li.hostRules == null) ? 0 : li.hostRules.size();
					for (int i = 0; i < size; i++) {
						LicenseHostRule rule = li.hostRules.get(i);
						if (li.authType == 1) {
							if (host.equalsIgnoreCase(rule.host)) {
								right = true;
								break;
							}
						} else {
							String regx = rule.host;
							if (regx.startsWith("$")) {
								regx = regx.substring(1);
								if (Pattern.matches(regx, host)) {
									right = true;
									break;
								}
							} else {
								if (host.equalsIgnoreCase(rule.host)) {
									if (port.equalsIgnoreCase(rule.port)) {
										right = true;
										break;
									}
								}
							}
						}
					}
				}
			}
		} else if (li.version == 1) {
			boolean hostRight = false;
			boolean portRight = false;
			
			if (host != null || port != null) {
				String regx = li.host;
				if (regx.startsWith("$")) {
					regx = regx.substring(1);
					if (Pattern.matches(regx, host)) {
						hostRight = true;
						portRight = true;
					}
				} else {
					String[] hosts = li.host.split(";");
					for (String eachHost : hosts) {
						if (host.equalsIgnoreCase(eachHost)) {
							hostRight = true;
							break;
						}
					}

					String[] ports = li.port.split(";");
					for (String eachPort : ports) {
						if (port.equalsIgnoreCase(eachPort)) {
							portRight = true;
							break;
						}
					}
				}

				if (hostRight && portRight) {
					right = true;
				}
			}
		}
		if (!right) {
			Counter.passed = false;
			// The rejected host and port are logged before the error is thrown.
			LogSvr.getInstance().info(String.format("in host:%s port:%s", host, port));
			RuntimeException ex = new RuntimeException(StringTable.getString(null, "", new String(settings.constantE)));
			ex.setStackTrace(new StackTraceElement[0]);
			throw ex;
		}

		if (!li.neverExpired) {
			Date now = new Date();
			// Expiry is checked only when neverExpired is false. The parsed date is midnight of
			// its day, so a license dated today already counts as before now and fails.
			if (li.expiredDate.before(now)) {
				Counter.passed = false;
				RuntimeException ex = new RuntimeException(StringTable.getString(null, "", new String(settings.constantF)));
				ex.setStackTrace(new StackTraceElement[0]);
				throw ex;
			}
		}
		
		int maxDataMaps = li.maxDataMaps;
		// -1 means unlimited; if listing data maps throws, the count stays 0 and this check
		// passes.
		if(maxDataMaps!=-1) {
			IMetaFactory metaFactory = ve.getMetaFactory();
			int dataMaps = 0;
			try {
				dataMaps = metaFactory.getDataMapList().size();
			}
			catch(Throwable e1) {
			}
			
			if(dataMaps>maxDataMaps) {
				Counter.passed = false;
				RuntimeException ex = new RuntimeException(StringTable.getString(null, "", new String(settings.constantH)));
				ex.setStackTrace(new StackTraceElement[0]);
				throw ex;
			}
		}
		
		int maxDataMigrations = li.maxDataMigrations;
		// Same rule as the data map limit: -1 skips the check, and a failed lookup counts as zero
		// migrations.
		if(maxDataMigrations!=-1) {
			IMetaFactory metaFactory = ve.getMetaFactory();
			int dataMigrations = 0;
			try {
				dataMigrations = metaFactory.getDataMigrationList().size();
			}
			catch(Throwable e1) {
			}
			
			if(dataMigrations>maxDataMigrations) {
				Counter.passed = false;
				RuntimeException ex = new RuntimeException(StringTable.getString(null, "", new String(settings.constantI)));
				ex.setStackTrace(new StackTraceElement[0]);
				throw ex;
			}
		}


		boolean pcError = false,mbError = false;
		// Without a mobile module, base limits PC and mobile sessions together: base 10 with 7 PC
		// and 4 mobile gives 10 < 11, so the check fails. With a mobile module, mode 2 checks only
		// mobile sessions against it, and other modes check only PC sessions against base.
		LicenseModule basemodule = li.getModule("base"); 
		LicenseModule mobilemodule = li.getModule("mobile");
		if(mobilemodule == null) { //Base模块控制PC端和移动端的登陆个数
			if (basemodule.count < (pcCount + mbCount)) {  //超过最大个数
				pcError = true;
			}
		}else { //单独控制PC端和移动端的登陆个数
			if(mode == 2){
				if(mobilemodule.count < mbCount){
					mbError = true;
				}
			}else if(basemodule.count < pcCount){
				pcError = true;
			}
		}
		
		if (pcError || mbError) {
			Counter.passed = false;
			RuntimeException ex = new RuntimeException(StringTable.getString(null, "", new String(settings.constantG)));
			ex.setStackTrace(new StackTraceElement[0]);
			throw ex;
		}

		// The data-object check runs last, so Counter.passed becomes true only after every earlier
		// check and this one succeed.
		if(li.checkDataObjects) {
			this.checkDataObjectRights(ve, li);
		}

		Counter.passed = true;
	}
	
	/**
	 * For each licensed signature key, loads that key's .sig file (a comma-separated list of
	 * data-object keys), verifies the file's MD5 hash against the license, and counts how many of
	 * its keys exist in the current metadata. A list with half or more of its keys present fails
	 * unless its key is listed as exempt.
	 */
	private void checkDataObjectRights(VE ve, LicenseInfo2 li) {
		HashSet<String> licenseKeys = new HashSet<String>();
		ArrayList <KeyHashEntry> keyHashes = new ArrayList<KeyHashEntry>();
		int count = li.keyHashes != null ? li.keyHashes.size() : 0;
		for(int i = 0; i < count; i++) {
			KeyHashEntry kh = li.getKeyHash(i);
			keyHashes.add(kh);
			licenseKeys.add(kh.key);
		}
		
		int size = keyHashes.size();
		ArrayList <HashSet<String>> allowedKeys = new ArrayList<HashSet<String>>();
		// allowedCount holds each list's size and count2 how many of its keys appear among the
		// data objects; both arrays are indexed in parallel with keyHashes and allowedKeys.
		int[] allowedCount = new int[size]; 
		int[] count2 = new int[size]; 
		
		for(int i = 0; i < size; i++) {
			KeyHashEntry kh = keyHashes.get(i);
			String keys;
			// readSignature throws for a missing file and returns null on a read error; null or
			// empty text fails with the same signature message.
			if((keys = this.readSignature(kh.key)) == null || keys.isEmpty()) {
				Counter.passed = false;
				String msg = SimpleStringFormat.format(StringTable.getString(null, "", new String(settings.constantJ)), new Object[]{kh.key});
				RuntimeException ex = new RuntimeException(msg);
				ex.setStackTrace(new StackTraceElement[0]);
				throw ex;
			}
			
			// The hash covers the exact file text, so any added whitespace or line ending changes
			// it and fails the match.
			String hash = md5Base64(keys);
			if(!hash.equals(kh.hash)) {
				Counter.passed = false;
				String msg = SimpleStringFormat.format(StringTable.getString(null, "", new String(settings.constantJ)), new Object[]{kh.key});
				RuntimeException ex = new RuntimeException(msg);
				ex.setStackTrace(new StackTraceElement[0]);
				throw ex;
			}
			
			HashSet<String> akeys = new HashSet<String>();
			allowedKeys.add(akeys);
			// Repeated keys in a .sig file still count toward allowedCount but collapse in the
			// set, which lowers the ratio checked below.
			String[] array = keys.split(",");
			allowedCount[i] = array.length;
			count2[i] = 0;
			for(String k : array) {
				akeys.add(k);
			}
		}
		
		IMetaFactory metaFactory = ve.getMetaFactory();
		try {
			// A failure while iterating metadata is printed and swallowed, leaving whatever counts
			// were gathered so far.
			for(Iterator<?> it = metaFactory.getDataObjectList().iterator(); it.hasNext();) {
				MetaDataObjectProfile profile = (MetaDataObjectProfile) it.next();
				String key = profile.getKey();
				for(int i = 0; i < size; i++) {
					HashSet<String> set = allowedKeys.get(i);
					if(set.contains(key)) {
						count2[i]++;
					}
				}
			}
		} catch (Throwable t) {
			t.printStackTrace();
		}
		
		HashSet<String> exemptKeys = new HashSet<String>();
		count = li.exemptKeys != null ? li.exemptKeys.size() : 0;
		for(int i = 0; i < count; i++) {
			DataObjectKey exempt = li.exemptKeys.get(i);
			exemptKeys.add(exempt.key);
		}
		
		for(int i = 0; i < size; i++) {
			KeyHashEntry kh = keyHashes.get(i);
			int allowed = allowedCount[i];
			int allowed2 = count2[i];
			// Example: a list of 10 keys with 5 present gives 0.5 and fails, while 4 present gives
			// 0.4 and passes.
			double p = allowed2 / (double)allowed; 
			if(p >= 0.5 && !exemptKeys.contains(kh.key)) {
				Counter.passed = false;
				String msg = SimpleStringFormat.format(StringTable.getString(null, "", new String(settings.constantK)), new Object[]{kh.key});
				RuntimeException ex = new RuntimeException(msg);
				ex.setStackTrace(new StackTraceElement[0]);
				throw ex;
			}
		}
	}

	/**
	 * Reads the work directory path plus key plus ".sig" as UTF-8 text; a missing file throws the
	 * signature error, while an I/O error is printed and null is returned.
	 */
	private String readSignature(String key) {
		String dir = SvrInfo.getWorkDir();
		String fname = dir + key + ".sig";
		File f;
		
		if (!(f = new File(fname)).exists()) {
			Counter.passed = false;
			String msg = SimpleStringFormat.format(StringTable.getString(null, "", new String(settings.constantJ)), new Object[]{key});
			RuntimeException ex = new RuntimeException(msg);
			ex.setStackTrace(new StackTraceElement[0]);
			throw ex;
		}		
		
		String result = null;
		FileInputStream fis = null;
		ByteArrayOutputStream baos = null;
		try {
			fis = new FileInputStream(f);		
			baos = new ByteArrayOutputStream();
			byte[] buf = new byte[256];
			int read = fis.read(buf);
			while (read > 0) {
				baos.write(buf, 0, read);
				read = fis.read(buf);
			}
			result = baos.toString("utf-8");
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if(fis != null) {
				try {
					fis.close();
				} catch (IOException ex1) {
					ex1.printStackTrace();
				}				
			}
			if(baos != null) {
				try {
					baos.close();
				} catch (IOException ex1) {
					ex1.printStackTrace();
				}				
			}
		}

		return result;
	}

	/**
	 * Returns the Base64 text of the MD5 digest of the UTF-8 bytes, or an empty string if the
	 * algorithm or charset is unavailable.
	 */
	private static String md5Base64(String src) {
		String result = "";
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			byte[] bs = digest.digest(src.getBytes("utf-8"));
			result = new String(Base64.encode(bs));
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return result;
	}
}
