/*
 * Decides whether the installed license allows the server to run. checkLicense loads the license
 * file from the work directory, decrypts it and parses it into a License. It then checks, in
 * order, the format version, the minimum version, host and port, expiry, the data-map and
 * migration counts, the session quotas, and optionally the data-object signature files. A failing
 * check sets Counter.passed to false and throws a RuntimeException with an empty stack trace and a
 * localized message; only a full pass sets it to true. The strings field must be set before
 * checkLicense runs.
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

/** 
 * 验证license的单元, 判断license是否有效
 **/
final class LicenseChecker2{
	/**
	 * Supplies the license file name, both public keys, the key algorithm name and most error
	 * message keys. Both constructors leave it null, so it has to be assigned before loadLicense
	 * or any error path reads it.
	 */
	EncodedStrings strings;
	final DBUpdateService updateService;
	private final Object[][] emptyRows;
	LicenseChecker2(DBUpdateService updateService) {
		this.updateService = updateService;
		this.strings = null;
		emptyRows = new Object[0][];
	}

	/**
	 * The migration service runs the same check.
	 */
	LicenseChecker2(MigrationService migrationService) {
		// Delegates with a null update service, so a checker built here has no DBUpdateService.
		this((DBUpdateService) null);
	}
	
	
	
	final void checkLicense(IServiceContext serviceContext) {
		VE ve = serviceContext.getVE();
		Env env = serviceContext.getVE().getEnv();
		
		MidVE mve = (MidVE)serviceContext.getVE();
		ISessionInfoMap simpleMap = SessionInfoProviderHolder.getSimpleProvider().getSessionInfoMap();
		ISessionInfoMap mobileMap = SessionInfoProviderHolder.getMobileProvider().getSessionInfoMap();
		long simpleCnt = simpleMap.size();
		long mobileCnt = mobileMap.size();
		
		int mode = mve.getEnv().getMode();
		// An authenticated current context adds one session: to the mobile count in mode 2 and to
		// the simple count otherwise.
		if (mve.isAuthenticate()) {
			if (mode == 2) {
				mobileCnt += 1;
			} else {
				simpleCnt += 1;
			}
		}
		
		// 取许可文件
		License license = this.loadLicense();
		
		// 检查版本最小限制
		if (license.version < 9) {
			// Licenses below format version 9 are rejected before any other check.
			Counter.passed = false;
			String msg = "LicenseNoSupport4CurYigo";
			RuntimeException e = new RuntimeException(StringTable.getString(null, "", msg));
			e.setStackTrace(new StackTraceElement[0]);
			throw e;
		}		
		if (license.enforceMinVersion) {
			// Versions are compared as strings, not numbers. With minVersion "3.0",
			// "3.1".compareTo gives a positive result and the license is rejected; "3.2" gives a
			// negative result and passes. "10.0" is also rejected, because '3' sorts after '1'.
			if ("3.1".compareTo(license.minVersion) > 0) {
				Counter.passed = false;
				String msg = "LicenseNoSupport4CurYigo";
				RuntimeException e = new RuntimeException(StringTable.getString(null, "", msg));
				e.setStackTrace(new StackTraceElement[0]);
				throw e;
			}
		}
		
		///////////////////////////////////////////////////////////////////////////
		// 检查服务器主机列表
		///////////////////////////////////////////////////////////////////////////
		String curHost = env.getHost();
		String curPorts = env.getPort();
		boolean passedHost = false;
		if (license.version > 1) {
			// In mobile mode, a license of version 6 or later with skipHostCheck set bypasses the
			// host list.
			if (mode == 2 && license.version > 5 && license.skipHostCheck) {
				passedHost = true;
			} 
			if (!passedHost) {
				// A null host and a null port together mean a local start, and that passes.
				if ((curHost == null && curPorts == null)) {// 本地启动
					passedHost = true;
				} else {
					// A null or empty host list leaves passedHost false, so the check fails.
					int n = license.hosts == null ? 0 : license.hosts.size();
					for(int i=0; i<n; i++) {
						HostEntry h = license.hosts.get(i);
						// With authType 1 only the host name is compared, ignoring case. Otherwise
						// an entry starting with $ is a regular expression that must match the
						// whole host, with any port accepted; for example "$10\\.0\\..*" accepts
						// 10.0.3.7. Any other entry needs both host and port to be equal, ignoring
						// case.
						if (license.authType == 1) {// 接入码验证方式
							if (curHost.equalsIgnoreCase(h.host)) {
								passedHost = true;
								break;
							}
						} else {// host+port验证方式
							if (h.host.startsWith("$")) {
								String pattern = h.host.substring(1);
								if(Pattern.matches(pattern, curHost)) {
									passedHost = true;
									break;
								}
							} else if (curHost.equalsIgnoreCase(h.host)
									&& curPorts.equalsIgnoreCase(h.port)) {
								passedHost = true;
								break;
							}
						}
					}
				}
			}
		} else if (license.version == 1) {
			// Version 1 keeps one host string. A $ prefix makes it a regular expression that sets
			// both flags. Otherwise host and ports are semicolon-separated lists, and each must
			// contain the current value: host "a;b" with ports "80;8080" accepts b on port 8080. A
			// local start fails in this branch.
			boolean hostMatched = false;
			boolean portMatched = false;
			// 检查服务器主机和端口
			if (curHost == null && curPorts == null) {// 本地启动
				hostMatched = false;
				portMatched = false;
			} else {
				String licHost = license.host;
				if (licHost.startsWith("$")) {
					String pattern = licHost.substring(1);
					if(Pattern.matches(pattern, curHost)) {
						hostMatched = true;
						portMatched = true;
					}
				} else {
					String[] hosts = licHost.split(";");
					for(String s:hosts) {
						if (curHost.equalsIgnoreCase(s)) {
							hostMatched = true;
							break;
						}
					}
					String[] ports = license.ports.split(";");
					for(String s:ports) {
						if (curPorts.equalsIgnoreCase(s)) {
							portMatched = true;
							break;
						}
					}
				}
				if (hostMatched && portMatched) {// 主机名匹配
					passedHost = true;
				}				
			}
		}
		if (!passedHost) {
			Counter.passed = false;
			
			// Logs the rejected host and port before throwing.
			LogSvr.getInstance().info(String.format("in host:%s port:%s", curHost, curPorts));
			String msg = new String(strings.errorMessageTwo);
			RuntimeException e = new RuntimeException(StringTable.getString(null, "", msg));
			e.setStackTrace(new StackTraceElement[0]);
			throw e;
		}
		///////////////////////////////////////////////////////////////////////////
		
		// 检查是否过期了
		if (!license.neverExpired) {
			Date now  = new Date();
			// A date parsed from yyyy-MM-dd is midnight at the start of that day. The license
			// therefore fails from the first moment of its expiry day.
			if (license.expiredDate.before(now)) {
				Counter.passed = false;
				String msg = new String(strings.errorMessageThree);
				RuntimeException e = new RuntimeException(StringTable.getString(null, "", msg));
				e.setStackTrace(new StackTraceElement[0]);
				throw e;
			}
		}
		// 检查数据映射数量
		int maxDataObjects = license.maxDataObjects;
		// -1 means unlimited. If listing the data maps throws, the count stays 0 and the limit
		// passes.
		if (maxDataObjects != -1) {
			IMetaFactory factory = ve.getMetaFactory();
			int count = 0;
			try {
				count = factory.getDataMapList().size();
			} catch (Throwable e) {}
			
			if (count > maxDataObjects) {
				Counter.passed = false;
				String msg = new String(strings.errorMessageFive);
				RuntimeException e = new RuntimeException(StringTable.getString(null, "", msg));
				e.setStackTrace(new StackTraceElement[0]);
				throw e;
			}
		}
		// 检查数据迁移数量
		int maxDataMigrations = license.maxDataMigrations;
		// The same rule applies to data migrations: -1 skips the check, and a failed listing
		// counts as 0.
		if (maxDataMigrations != -1) {
			IMetaFactory factory = ve.getMetaFactory();
			int count = 0;
			try {
				count = factory.getDataMigrationList().size();
			} catch (Throwable e) {}
			
			if (count > maxDataMigrations) {
				Counter.passed = false;
				String msg = new String(strings.errorMessageSix);
				RuntimeException e = new RuntimeException(StringTable.getString(null, "", msg));
				e.setStackTrace(new StackTraceElement[0]);
				throw e;
			}
		}
		
		// Without a mobile quota, both pools share the base limit: limit 10 with 7 simple and 4
		// mobile sessions fails, while exactly 10 passes. With a mobile quota, mode 2 checks only
		// mobile sessions and other modes check only simple sessions.
		Quota baseInfo = license.findQuota("base");
		Quota mobileInfo = license.findQuota("mobile");
		if(mobileInfo==null) {
			if(baseInfo.limit<simpleCnt+mobileCnt){
				Counter.passed = false;
				String msg = new String(strings.errorMessageFour);
				RuntimeException e = new RuntimeException(StringTable.getString(null, "", msg));
				e.setStackTrace(new StackTraceElement[0]);
				throw e;
			}
		} else {
			if(mode == 2) {// 移动模式
				if(mobileInfo.limit<mobileCnt) {
					Counter.passed = false;
					String msg = new String(strings.errorMessageFour);
					RuntimeException e = new RuntimeException(StringTable.getString(null, "", msg));
					e.setStackTrace(new StackTraceElement[0]);
					throw e;
				}
			} else {
				if(baseInfo.limit<simpleCnt) {
					Counter.passed = false;
					String msg = new String(strings.errorMessageFour);
					RuntimeException e = new RuntimeException(StringTable.getString(null, "", msg));
					e.setStackTrace(new StackTraceElement[0]);
					throw e;
				}
			}
		}
		
		// 检查数据对象是否匹配(只是检查半数以上的key是否对应)
		if (license.checkDataObjectKeys) {
			checkDataObjects(ve, license);
		}
		// Reached only after every check above has passed.
		Counter.passed = true;
	}
	
	/**
	 * 检查数据对象列表
	 * 
	 * @param ve
	 * @param license
	 */
	private void checkDataObjects(VE ve, License license) {
		// Each signature file lists data-object keys separated by commas. The check fails when at
		// least half of a file's keys are among the configured data objects, unless that file's
		// key is excluded.
		HashSet<String> exist = new HashSet<>();
		ArrayList<DataObjectSig> sigs = new ArrayList<>(); // keys
		int n = license.dataObjectSigs == null ? 0 : license.dataObjectSigs.size();
		for(int i=0; i<n; i++) {
			DataObjectSig sig = license.getDataObjectSig(i);
			sigs.add(sig);
			
			// 存在列表set
			exist.add(sig.key);
		}
		n = sigs.size();
		
		// 每个签名文件内的key集合
		ArrayList<HashSet<String>> matches = new ArrayList<>();
		int[] sigDataKeyCnt = new int[n];// 签名表内的key数量
		int[] sigMatchedCnt = new int[n];// 签名表内的匹配key数量
		
		for(int i=0; i<n; i++) {
			DataObjectSig sig = sigs.get(i);
			
			String dataKeys = null;
			// readSignature already throws when the file is missing, so a null or empty result
			// here comes from a read error or an empty file.
			if ((dataKeys = this.readSignature(sig.key)) == null 
					|| dataKeys.isEmpty()) {// 找不到sig文件，或读取数据错误
				Counter.passed = false;
				String msg = new String(strings.errorMessageSeven);
				msg = SimpleStringFormat.format(StringTable.getString(null, "", msg), sig.key);
				RuntimeException e = new RuntimeException(msg);
				e.setStackTrace(new StackTraceElement[0]);
				throw e;
			}
			
			// The Base64 MD5 of the file's UTF-8 text must equal the hash stored in the license,
			// so any change to the file's content changes the result.
			String sigMd5 = computeMd5(dataKeys);
			if (!sigMd5.equals(sig.hash)) {// 文件内容已经被修改过, MD5对不上
				Counter.passed = false;
				String msg = new String(strings.errorMessageSeven);
				msg = SimpleStringFormat.format(StringTable.getString(null, "", msg), sig.key);
				RuntimeException e = new RuntimeException(msg);
				e.setStackTrace(new StackTraceElement[0]);
				throw e;
			}
			
			HashSet<String> s = new HashSet<>();
			matches.add(s);
			
			// The text is split on commas without trimming, so "a, b" yields the key " b".
			// Trailing empty entries are dropped, and duplicate keys count toward the total but
			// collapse in the set.
			String[] keys = dataKeys.split(",");
			sigDataKeyCnt[i] = keys.length;
			sigMatchedCnt[i] = 0;
			
			for(String key : keys) {
				s.add(key);
			}
		}
		
		IMetaFactory factory = ve.getMetaFactory();
		try {
			// Each configured data object adds one to every file whose set contains its key. If
			// listing fails, the stack trace is printed and the counts gathered so far are used.
			for (Iterator<?> iterator = factory.getDataObjectList().iterator(); iterator.hasNext();) {
				MetaDataObjectProfile profile = (MetaDataObjectProfile) iterator.next();
				String key = profile.getKey();
				for(int i=0; i<n; i++) {
					HashSet<String> s = matches.get(i);
					if (s.contains(key)) {
						sigMatchedCnt[i] += 1;
					}
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		
		// 不检查的key
		int m = 0;
		HashSet<String> excluded = new HashSet<>();
		m = license.excludedKeys == null ? 0 : license.excludedKeys.size();
		for(int i=0; i<m; i++) {
			ExcludedKey key = license.excludedKeys.get(i);
			excluded.add(key.key);
		}
		
		// A file with 4 keys of which 2 are configured gives 0.5 and fails unless excluded. 1 of 4
		// gives 0.25 and passes.
		for(int i=0; i<n; i++) {
			DataObjectSig sig = sigs.get(i);
			double tc = sigDataKeyCnt[i];
			double mc = sigMatchedCnt[i];
			if(mc/tc>=0.5) {// 匹配超过一半且未被排除时, 验证不通过
				// 处理单个sig文件的过滤
				if (excluded.contains(sig.key)) {
					continue;
				}
				Counter.passed = false;
				String msg = new String(strings.errorMessageEight);
				msg = SimpleStringFormat.format(StringTable.getString(null, "", msg), sig.key);
				RuntimeException e = new RuntimeException(msg);
				e.setStackTrace(new StackTraceElement[0]);
				throw e;
			}
		}
		
		return ;
	}
	
	/**
	 * The path is a plain concatenation of the work directory, the key and ".sig", so the work
	 * directory must end with a separator. A missing file throws; an I/O error is printed and null
	 * is returned.
	 */
	private String readSignature(String key) {
		String workDir = SvrInfo.getWorkDir();
		String filePath = workDir + key + ".sig";
		File file = new File(filePath);
		if (!file.exists()) {
			Counter.passed = false;
			String msg = new String(strings.errorMessageSeven);
			msg = SimpleStringFormat.format(StringTable.getString(null, "", msg), key);
			RuntimeException e = new RuntimeException(msg);
			e.setStackTrace(new StackTraceElement[0]);
			throw e;
		} 
		
		String dataKeys = null;
		
		FileInputStream fis = null;
		ByteArrayOutputStream baos = null;
		try {
			fis = new FileInputStream(file);
			baos = new ByteArrayOutputStream();
			
			byte[] bs = new byte[BUF];
			// Copies the file in 256-byte chunks until read returns -1. The text is decoded as
			// UTF-8 only at the end, so multibyte characters split across chunks stay intact.
			for(int n = fis.read(bs); n > 0; n = fis.read(bs)) {
				baos.write(bs, 0, n);
			}
			dataKeys = baos.toString("utf-8");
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
			if (baos != null) {
				try {
					baos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
		return dataKeys;
	}
	
	private static final int BUF = 256;
	
	/**
	 * Returns the Base64 text of the MD5 digest of the UTF-8 bytes. If MD5 or UTF-8 is
	 * unavailable, it returns an empty string.
	 */
	private static String computeMd5(String helloStr) {
		
		String resultStr = "";
		MessageDigest md = null;
		try {
			// 创建一个提供信息摘要算法的对象，初始化为md5算法对象
			md = MessageDigest.getInstance("MD5");
			md.update(helloStr.getBytes("utf-8"));
			byte[] dtbs = md.digest();
			
			resultStr = new String(Base64.encode(dtbs));
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		return resultStr;
	}
	
	/**
	 * 加载证书licence文件
	 * @return 许可信息
	 */
	private License loadLicense() {
		// Reads the whole license file, strips an optional four-byte marker, Base64-decodes the
		// rest, decrypts it block by block with a public key and parses the result. Any failure
		// sets Counter.passed to false and throws with the first error message.
		FileInputStream fis = null;
		try {
			String suffix = new String(strings.licenseSuffix);
			String workDir = SvrInfo.getWorkDir();
			File file = new File(workDir + suffix);
			if (!file.exists()) {
				Counter.passed = false;
				String msg = new String(strings.errorMessageOne);
				RuntimeException e = new RuntimeException(StringTable.getString(null, "", msg));
				e.setStackTrace(new StackTraceElement[0]);
				throw e;
			}
			fis = new FileInputStream(file);
		} catch (Exception e) {
			Counter.passed = false;
			String msg = new String(strings.errorMessageOne);
			RuntimeException e1 = new RuntimeException(StringTable.getString(null, "", msg));
			e1.setStackTrace(new StackTraceElement[0]);
			throw e1;
		}
		
		byte dBase64[] = null;
		
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			byte[] bs = new byte[1024];
			int n = fis.read(bs);
			while(n>0){ 
				baos.write(bs, 0, n);
				n = fis.read(bs);
			}
			dBase64 = baos.toByteArray();
			fis.close();
			baos.close();
		} catch (Exception e) {
			Counter.passed = false;
			RuntimeException e1 = new RuntimeException(StringTable.getString(null, "", new String(strings.errorMessageOne)));
			e1.setStackTrace(new StackTraceElement[0]);
			throw e1;
		}finally {
			try {
				fis.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		boolean isv2 = false;
		// Arrays.copyOf pads with zero bytes when the file is shorter than four bytes, so such a
		// file is treated as having no marker.
		byte[] prefix = Arrays.copyOf(dBase64, 4);
		String prefixStr = new String(prefix);
		// A file starting with this ASCII marker is decrypted with the backup public key after the
		// marker is removed. Any other file is decrypted whole with the primary key.
		if("yigo".equals(prefixStr)) { // 如果前缀是"yigo"，视为v2版
			isv2 = true;
		}
		
		if (isv2) {
			dBase64 = Arrays.copyOfRange(dBase64, 4, dBase64.length);
		}
		
		byte[] data = Base64.decode(dBase64);
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			final int length = data.length;
			int offset = 0;
			
			String pmKey = "";
			if (isv2) {
				pmKey = new String(strings.publicKeyBackup);
			} else {
				pmKey = new String(strings.publicKey);
			}
			
			// 按128字节分块用公钥解密
			while(offset<length) {
				byte[] cache;
				if (offset + 128 < length) {
					cache = Arrays.copyOfRange(data, offset, offset + 128);
				} else {
					cache = Arrays.copyOfRange(data, offset, length);
				}
				
				// The key and cipher are rebuilt for every block. Cipher receives only the
				// algorithm name from strings, so the provider's default mode and padding apply.
				byte[] keyBytes = Base64.decode(pmKey.getBytes());
				
				X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(keyBytes);
				KeyFactory keyFactory = KeyFactory.getInstance(new String(strings.algorithmName));
				PublicKey publicKey = keyFactory.generatePublic(x509KeySpec);

				Cipher cipher = Cipher.getInstance(keyFactory.getAlgorithm());
				cipher.init(Cipher.DECRYPT_MODE, publicKey);
				byte[] outputData = cipher.doFinal(cache);
				baos.write(outputData);
				offset += 128;
			}
			
			byte[] result = baos.toByteArray();
			baos.close();
			
			License license = new License(this);
			ByteArrayInputStream bais = new ByteArrayInputStream(result);
			// The decrypted bytes must begin with a Java serialization stream header, because
			// ObjectInputStream reads it on construction. License.read then consumes the primitive
			// fields.
			ObjectInputStream ois = new ObjectInputStream(bais);
			license.read(ois);
			
			bais.close();
			ois.close();
			
			return license;
		} catch (Exception e) {
			Counter.passed = false;
			RuntimeException e1 = new RuntimeException(StringTable.getString(null, "", new String(strings.errorMessageOne)));
			e1.setStackTrace(new StackTraceElement[0]);
			throw e1;
		}
	}
}
