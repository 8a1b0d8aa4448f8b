/*
 * Validates a license file kept in the server work directory and rejects the current service
 * context when its terms are not met. checkLicense calls loadLicense, which decrypts Base64 blocks
 * with a public key from keyInfo and deserializes them into a LicenseInfo2. It then checks the
 * license version, the configured host and port, expiry, two metadata list sizes, and session
 * counts against module levels, and optionally checks application signature files through
 * checkEntries and readSignature. Each failure sets the shared static Counter.passed to false and
 * throws a RuntimeException with an empty stack trace and a StringTable message.
 */
package com.vellelia.yes.mid.service.data;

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
	final DBQueryService dbQueryService;
	/**
	 * Supplies the file suffix, keys, algorithm name and message keys as byte arrays. The
	 * constructor leaves it null, so it must be assigned before checkLicense runs.
	 */
	LicenseKeys keyInfo;
	
	private final Object[][] emptyRows = new Object[0][];

	LicenseChecker(DBQueryService dbQueryService) {
		this.dbQueryService = dbQueryService;
		this.keyInfo = null;
	}

	/**
	 * Reads the file at work dir plus licenseSuffix, joined without a separator, and turns it into
	 * a LicenseInfo2. Every failure on this path is reported with errorMessageOne.
	 */
	private LicenseInfo2 loadLicense() {
		FileInputStream fis = null;
		File file = null;
		try {
			String suffix = new String(this.keyInfo.licenseSuffix);
			String workDir = SvrInfo.getWorkDir();
			// The exception thrown inside this try is caught by the catch below, which throws an
			// equivalent one.
			if (!(file = new File(workDir + suffix)).exists()) {
				Counter.passed = false;
				String _msg = new String(this.keyInfo.errorMessageOne);
				RuntimeException re = new RuntimeException(StringTable.getString(null, "", _msg));
				re.setStackTrace(new StackTraceElement[] {});
				throw re;
			}
			fis = new FileInputStream(file);
		} catch (Exception e) {
			Counter.passed = false;
			String _msg = new String(this.keyInfo.errorMessageOne);
			RuntimeException re = new RuntimeException(StringTable.getString(null, "", _msg));
			re.setStackTrace(new StackTraceElement[] {});
			throw re;
		}
		
		byte[] data;
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			// The loop ends when read returns -1 at end of stream.
			int l = fis.read(buffer);
			while (l > 0) {
				bos.write(buffer, 0, l);
				l = fis.read(buffer);
			}
			data = bos.toByteArray();
			fis.close();
			bos.close();
		} catch (Exception e) {
			Counter.passed = false;
			String _msg = new String(this.keyInfo.errorMessageOne);
			RuntimeException re = new RuntimeException(StringTable.getString(null, "", _msg));
			re.setStackTrace(new StackTraceElement[] {});
			throw re;
		} finally {
			try {
				fis.close();
			} catch (IOException ioe) {
				ioe.printStackTrace();
			}
		}

		// a "yigo" header selects the second public key and is stripped before decoding
		byte[] _flags = Arrays.copyOf(data, 4);
		// Arrays.copyOf pads with zero bytes, so a file shorter than four bytes simply fails the
		// header test. The bytes are turned into text with the platform default charset.
		String _flagsStr = new String(_flags);
		boolean _flagsResult = false;
		if ("yigo".equals(_flagsStr)) {
			_flagsResult = true;
		}
		if (_flagsResult == true) {
			data = Arrays.copyOfRange(data, 4, data.length);
		}
		byte[] _decodedData = Base64.decode(data);
		ByteArrayInputStream bais = null;
		ObjectInputStream ois = null;
		try {
			// The decoded bytes are decrypted in blocks of 128, and the last block may be shorter.
			// For example, 300 bytes give blocks 0–127, 128–255 and 256–299, and the decrypted
			// outputs are joined in order.
			ByteArrayOutputStream bos = new ByteArrayOutputStream(); int l = _decodedData.length, i = 0;
			String _pubKey = null;
			if(_flagsResult == false) {
				_pubKey = new String(this.keyInfo.publicKey);
			} else {
				_pubKey = new String(this.keyInfo.publicKeyBackup);
			}
			while (i < l) {
				byte[] _data = i + 128 < l ? Arrays.copyOfRange(_decodedData, i, i + 128) : Arrays.copyOfRange(_decodedData, i, l);
				// The key and cipher are rebuilt on each pass, so each block is decrypted by a
				// freshly initialised cipher.
				byte[] _keyBytes = Base64.decode(_pubKey.getBytes());
				X509EncodedKeySpec keySpec = new X509EncodedKeySpec(_keyBytes);
				KeyFactory keyFactory = KeyFactory.getInstance(new String(this.keyInfo.algorithmName));
				PublicKey publicKey = keyFactory.generatePublic(keySpec);
				Cipher cipher = Cipher.getInstance(keyFactory.getAlgorithm());
				cipher.init(Cipher.DECRYPT_MODE, publicKey);
				byte[] _result = cipher.doFinal(_data);
				bos.write(_result);
				i += 128;
			}
			byte[] arr = bos.toByteArray();
			bos.close();
			
			// The decrypted bytes form a Java serialization stream, which LicenseInfo2.read
			// consumes.
			LicenseInfo2 _info = new LicenseInfo2(this);
			bais = new ByteArrayInputStream(arr);
			ois = new ObjectInputStream(bais);
			_info.read(ois);
			bais.close();
			ois.close();
			
			return _info;
		} catch (Exception e) {
			Counter.passed = false;
			String _msg = new String(this.keyInfo.errorMessageOne);
			RuntimeException re = new RuntimeException(StringTable.getString(null, "", _msg));
			re.setStackTrace(new StackTraceElement[] {});
			throw re;
		}
	}

	/**
	 * If the current context is authenticated, it is added on top of the two session map sizes: to
	 * the mobile count when the env mode is 2, otherwise to the simple count. The checks run in a
	 * fixed order, and the first one that fails throws.
	 */
	final void checkLicense(IServiceContext ctx) {
		VE ve = ctx.getVE();
		Env env = ctx.getVE().getEnv();
		MidVE ve0 = (MidVE) ctx.getVE();
		ISessionInfoMap simpleSessionMap = SessionInfoProviderHolder.getSimpleProvider().getSessionInfoMap();
		ISessionInfoMap mobileSessionMap = SessionInfoProviderHolder.getMobileProvider().getSessionInfoMap();

		long currCount = simpleSessionMap.size();
		long mobileCount = mobileSessionMap.size();

		int mode = ve0.getEnv().getMode();
		if (ve0.isAuthenticate()) {
			if (mode == 2) {
				++mobileCount;
			} else {
				++currCount;
			}
		}

		LicenseInfo2 licenseInfo2 = this.loadLicense();
		if (licenseInfo2.version < 9) {
			Counter.passed = false;
			String _msg = new String("LicenseNoSupport4CurYigo");
			RuntimeException re = new RuntimeException(StringTable.getString(null, "", _msg));
			re.setStackTrace(new StackTraceElement[] {});
			throw re;
		}

		// proxyHost is compared as a string, so "3.0" is rejected and "3.1" or "3.2" passes.
		if (licenseInfo2.proxyEnabled && "3.1".compareTo(licenseInfo2.proxyHost) > 0) {
			Counter.passed = false;
			String _msg = new String("LicenseNoSupport4CurYigo");
			RuntimeException re = new RuntimeException(StringTable.getString(null, "", _msg));
			re.setStackTrace(new StackTraceElement[] {});
			throw re;
		}
		int matchIp = 0, matchHost = 0;
		String confHost = env.getHost();
		String confPort = env.getPort();

		if (licenseInfo2.version > 1) {
			boolean _flag = false;
			// In mode 2, a license with version above 5 and productLicense set skips host
			// matching.
			if (mode == 2 && licenseInfo2.version > 5) {
				boolean _tmp = licenseInfo2.productLicense;
				if (_tmp) {
					_flag = true;
				}
			}
			if (_flag == false) {
				// With neither host nor port configured, the host check passes without consulting
				// the server list.
				if (confHost == null && confPort == null) {
					matchIp = 1;
				} else {
					int length = licenseInfo2.servers == null ? 0 : licenseInfo2.servers.size();
					for (int index = 0; index < length; ++index) {
						LicenseHost h = licenseInfo2.servers.get(index);
						if (licenseInfo2.authType == 1) {
							if (confHost.equalsIgnoreCase(h.host)) {
								matchIp = 1;
								break;
							}
						} else {
							String m = h.host;
							if (m.startsWith("$")) {
								m = m.substring(1);
								if (Pattern.matches(m, confHost)) {
									matchIp = 1;
									break;
								}
							} else if (confHost.equalsIgnoreCase(h.host) && confPort.equalsIgnoreCase(h.port)) {
								matchIp = 1;
								break;
							}
						}
					}
				}
			} else {
				matchIp = 1;
			}
		} else if (licenseInfo2.version == 1) {
			matchIp = 0;
			matchHost = 0;
			if (confHost != null || confPort != null) {
				String host = licenseInfo2.host;
				if (!host.startsWith("$")) {
					for (String hs : host.split(";")) {
						if (confHost.equalsIgnoreCase(hs)) {
							matchHost = 1;
							break;
						}
					}
					for (String hs : licenseInfo2.hostAlias.split(";")) {
						if (confPort.equalsIgnoreCase(hs)) {
							matchIp = 1;
							break;
						}
					}
				} else {
					host = host.substring(1);
					if (Pattern.matches(host, confHost)) {
						matchHost = 1;
						matchIp = 1;
					}
				}
				if (matchHost != 0 && matchIp != 0) {
					matchIp = 1;
				} else {
					matchIp = 0;
				}
			}
		}

		// Logs the configured host and port before rejecting with errorMessageTwo.
		if (matchIp == 0) {
			Counter.passed = false;
			LogSvr.getInstance().info(String.format("in host:%s port:%s", new Object[] { confHost, confPort }));
			String _msg = new String(this.keyInfo.errorMessageTwo);
			RuntimeException re = new RuntimeException(StringTable.getString(null, "", _msg));
			re.setStackTrace(new StackTraceElement[] {});
			throw re;
		}

		// The license has expired only when expiredDate is strictly before the current time.
		if (!licenseInfo2.neverExpired && licenseInfo2.expiredDate.before(new Date())) {
			Counter.passed = false;
			String _msg = new String(this.keyInfo.errorMessageThree);
			RuntimeException re = new RuntimeException(StringTable.getString(null, "", _msg));
			re.setStackTrace(new StackTraceElement[] {});
			throw re;
		}
		
		// A limit of -1 means unlimited. If the data map list cannot be loaded, count stays 0 and
		// this check passes.
		int conn = licenseInfo2.concurrentLimit;
		if(conn != -1) {
			IMetaFactory metaFactory = ve.getMetaFactory();
			int count = 0;
			try {
				count = metaFactory.getDataMapList().size();
			} catch(Throwable e) {
				// count stays 0 when the list cannot be loaded
			}
			
			if(count > conn) {
				Counter.passed = false;
				String _msg = new String(this.keyInfo.errorMessageFive);
				RuntimeException re = new RuntimeException(StringTable.getString(null, "", _msg));
				re.setStackTrace(new StackTraceElement[] {});
				throw re;
			}
		}
		// Same pattern as above, applied to the data migration list and mapLimit.
		int map = licenseInfo2.mapLimit;
		if(map != -1) {
			IMetaFactory metaFactory = ve.getMetaFactory();
			int count = 0;
			try {
				count = metaFactory.getDataMigrationList().size();
			} catch(Throwable e) {
				// count stays 0 when the list cannot be loaded
			}
			
			if(count > map) {
				Counter.passed = false;
				String _msg = new String(this.keyInfo.errorMessageSix);
				RuntimeException re = new RuntimeException(StringTable.getString(null, "", _msg));
				re.setStackTrace(new StackTraceElement[] {});
				throw re;
			}
		}
		
		// Without a "mobile" module, both session counts share the base level: with level 50, 30
		// simple plus 21 mobile sessions is 51 and is rejected. With one, only the pool of the
		// current mode is checked: the mobile count in mode 2, otherwise the simple count against
		// base.
		LicenseModule module = licenseInfo2.findModule("base");
		LicenseModule moduleCoop = licenseInfo2.findModule("mobile");
		if (moduleCoop == null) {
			if (module.level < currCount + mobileCount) {
				Counter.passed = false;
				String _msg = new String(this.keyInfo.errorMessageFour);
				RuntimeException re = new RuntimeException(StringTable.getString(null, "", _msg));
				re.setStackTrace(new StackTraceElement[] {});
				throw re;
			}
		} else {
			boolean flag = true;
			if (mode == 2) {
				flag = true;
				if (moduleCoop.level < mobileCount) {
					flag = false;
				}
			} else if (module.level < currCount) {
				flag = false;
			}
			if (!flag) {
				Counter.passed = false;
				String _msg = new String(this.keyInfo.errorMessageFour);
				RuntimeException re = new RuntimeException(StringTable.getString(null, "", _msg));
				re.setStackTrace(new StackTraceElement[] {});
				throw re;
			}
		}
		
		if(licenseInfo2.hasAttributes) {
			this.checkEntries(ve, licenseInfo2);
		}
		// Reached only after every check above has passed.
		Counter.passed = true;
	}
	
	/**
	 * Each license attribute names an application. The application's signature file lists data
	 * object keys separated by commas, and the MD5 of that file must equal the attribute value.
	 * The method then measures how many listed keys exist as data objects, which decides whether
	 * the application key must also appear in the set built from the license.
	 */
	private void checkEntries(VE ve, LicenseInfo2 info) {
		HashSet<String> attrs = new HashSet<String>();
		ArrayList<LicenseAttribute> appAttrs = new ArrayList<LicenseAttribute>();
		int l = info.attributes == null ? 0 : info.attributes.size();
		for(int i = 0; i < l; i++) {
			LicenseAttribute attr = info.getAttribute(i);
			appAttrs.add(attr);
			attrs.add(attr.key);
		}
		
		int l2 = appAttrs.size();
		ArrayList<HashSet<String>> entryAttrs = new ArrayList<HashSet<String>>();
		int[] entries = new int[l2];
		int[] matched = new int[l2];
		
		for(int k = 0; k < l2; k++) {
			LicenseAttribute attr = appAttrs.get(k);
			String entsKey = attr.key;
			// readSignature throws on its own when the file is missing, but returns null after an
			// IO error, so both null and empty content are rejected here.
			String tmp = this.readSignature(entsKey);
			if(tmp == null || tmp.isEmpty()) {
				Counter.passed = false;
				String _msg = new String(this.keyInfo.errorMessageSeven);
				RuntimeException re = new RuntimeException(SimpleStringFormat.format(StringTable.getString(null, "", _msg), entsKey));
				re.setStackTrace(new StackTraceElement[] {});
				throw re;
			}
			
			String md5_ = md5Base64(tmp);
			// The whole file text is hashed, so any edit to the key list changes the Base64 MD5
			// and fails the comparison.
			if(!md5_.equals(attr.value)) {
				Counter.passed = false;
				String _msg = new String(this.keyInfo.errorMessageSeven);
				RuntimeException re = new RuntimeException(SimpleStringFormat.format(StringTable.getString(null, "", _msg), entsKey));
				re.setStackTrace(new StackTraceElement[] {});
				throw re;
			}
			
			HashSet<String> tmpEs = new HashSet<String>();
			entryAttrs.add(tmpEs);
			String[] ents = tmp.split(",");
			// entries[k] is at least 1, because a non-empty string split on "," yields at least
			// one element; this keeps the later division defined.
			int ky = ents.length; entries[k] = ky; matched[k] = 0;
			for(int j = 0; j < ky; j++) {
				tmpEs.add(ents[j]);
			}
		}
		
		IMetaFactory formFactory = ve.getMetaFactory();
		try {
			// Each data object key increments the counter of every application whose set contains
			// it. If listing fails, the error is printed and the counts gathered so far are kept.
			for(Iterator<?> iterator = formFactory.getDataObjectList().iterator(); iterator.hasNext();) {
				MetaDataObjectProfile profile = (MetaDataObjectProfile) iterator.next();
				String _key = profile.getKey();
				for(int k = 0; k < l2; k++) {
					if(entryAttrs.get(k).contains(_key)) {
						matched[k] += 1;
					}
				}
			}
		} catch(Throwable e) {
			e.printStackTrace();
		}
		
		HashSet<String> entitySet = new HashSet<String>();
		l = info.entries == null ? 0 : info.entries.size();
		for(int i = 0; i < l; i++) {
			LicenseAttribute attr = info.getAttribute(i);
			entitySet.add(attr.key);
		}
		
		// An application counts as present when at least half of its listed keys were found. For
		// example, 2 of 4 gives 0.5 and requires attr.key in entitySet, while 1 of 4 gives 0.25
		// and is skipped.
		for(int k = 0; k < l2; k++) {
			LicenseAttribute attr = appAttrs.get(k);
			double ky = entries[k];
			double matcher = matched[k];
			if(matcher / ky >= 0.5d) {
				if(!entitySet.contains(attr.key)) {
					Counter.passed = false;
					String _msg = new String(this.keyInfo.errorMessageEight);
					RuntimeException re = new RuntimeException(SimpleStringFormat.format(StringTable.getString(null, "", _msg), attr.key));
					re.setStackTrace(new StackTraceElement[] {});
					throw re;
				}
			}
		}
	}
	
	/**
	 * Reads work dir plus appName plus ".sig" and decodes it as UTF-8. It returns null if reading
	 * fails after the existence check.
	 */
	private String readSignature(String appName) {
		String fileName = SvrInfo.getWorkDir() + appName + ".sig";
		
		File file = null;
		if (!(file = new File(fileName)).exists()) {
			Counter.passed = false;
			String _msg = new String(this.keyInfo.errorMessageSeven);
			RuntimeException re = new RuntimeException(SimpleStringFormat.format(StringTable.getString(null, "", _msg), appName));
			re.setStackTrace(new StackTraceElement[] {});
			throw re;
		}
		
		FileInputStream fis = null;
		ByteArrayOutputStream bos = null;
		String ret = null;
		try {
			fis = new FileInputStream(file);
			bos = new ByteArrayOutputStream();
	        byte[] buffer = new byte[256];
	        for (int length = fis.read(buffer); length > 0; length = fis.read(buffer)) {
	        	bos.write(buffer, 0, length);
	        }
	        ret = bos.toString("utf-8");
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if(null != fis) {
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if(null != bos) {
				try {
					bos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return ret;
	}
	
	/**
	 * Returns the Base64 text of the MD5 of the UTF-8 bytes, or an empty string if either
	 * exception is caught.
	 */
	private static String md5Base64(String ss) {
		String ret = "";
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			
			byte[] b = digest.digest(ss.getBytes("utf-8"));
			ret = new String(Base64.encode(b));
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		return ret;
	}
}
