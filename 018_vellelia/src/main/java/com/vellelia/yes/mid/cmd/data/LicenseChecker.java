/*
 * Validates the server's license file and throws a RuntimeException with a cleared stack trace
 * when any rule fails. checkLicense drives the checks in order: loadLicense reads and decrypts the
 * file, then the version, the host/port binding, the expiry, the data map and migration limits,
 * the concurrent or registered user limits and finally the module signatures are checked. The
 * static Counter.passed flag is shared state: every failure sets it false and only a full pass
 * sets it true. countRegisteredUsers reads that flag to decide whether its cached count can be
 * reused. The field strings must be assigned before checkLicense runs, because every file name,
 * key and message comes from it.
 */
package com.vellelia.yes.mid.cmd.data;

import com.vellelia.yes.common.util.Base64;
import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.mid.auth.cache.Counter;
import com.vellelia.yes.mid.base.MidVE;
import com.vellelia.yes.mid.base.SvrInfo;
import com.vellelia.yes.mid.connection.dbmanager.PSArgs;
import com.vellelia.yes.mid.i18n.StringTable;
import com.vellelia.yigo.common.util.SimpleStringFormat;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObjectProfile;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.base.IServiceContext;
import com.vellelia.yigo.mid.connection.IDBManager;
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
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.regex.Pattern;

import javax.crypto.Cipher;

/**
 * Package-private helper bound to the LoadDataCmd that created it; it holds no license state
 * between calls, so each checkLicense rereads and decrypts the file.
 */
final class LicenseChecker {
	
	final LoadDataCmd loadCmd;
	private final Object[][] emptyRows;
	
	LicenseChecker(LoadDataCmd loadDataCmd) {
		this.loadCmd = loadDataCmd;
		this.strings = null;
		emptyRows = new Object[0][];
	}
	
	/**
	 * Starts as null in the constructor; the owner has to assign it before any check, since
	 * loadLicense dereferences it immediately.
	 */
	LicenseStrings strings;
	
	/**
	 * Reads the license file from the server work directory and Base64-decodes it. It decrypts the
	 * bytes with a public key in 128-byte blocks and deserializes the result into a LicenseInfo.
	 * Any missing file, read failure or decryption failure sets Counter.passed to false and throws
	 * the generic license error.
	 */
	private LicenseInfo loadLicense() {
		FileInputStream fis = null;
		try {
			String lic = new String(strings.licenseFileName);
			String licPath = SvrInfo.getWorkDir() + lic;
			File source = new File(licPath);
			if (source.exists() == false) {
				Counter.passed = false;
				RuntimeException ex = new RuntimeException(StringTable.getString(null, "", new String(strings.licenseError)));
				ex.setStackTrace(new StackTraceElement[0]);
				throw ex;
			}
			fis = new FileInputStream(source);
		} catch (Exception ex) {
			Counter.passed = false;
			RuntimeException re = new RuntimeException(StringTable.getString(null, "", new String(strings.licenseError)));
			re.setStackTrace(new StackTraceElement[0]);
			throw re;
		}
		byte[] license = null;
		try {
			// Reads the whole file into memory in 1 KB chunks; a read returning 0 or -1 ends the
			// loop.
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int rc = fis.read(buffer);
			while (rc > 0) {
				baos.write(buffer, 0, rc);
				rc = fis.read(buffer);
			}
			license = baos.toByteArray();
			fis.close();
			baos.close();
		} catch (Exception ex) {
			Counter.passed = false;
			RuntimeException re = new RuntimeException(StringTable.getString(null, "", new String(strings.licenseError)));
			re.setStackTrace(new StackTraceElement[0]);
			throw re;
		} finally {
			try {
				if (fis != null) {
					fis.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		// 以 "yigo" 开头的文件使用另一把公钥解密
		int flag = 0;
		byte[] data = Arrays.copyOf(license, "yigo".length());
		String magicString = new String(data);
		if ("yigo".equals(magicString)) {
			flag = 1;
		}
		if (flag == 1) {
			license = Arrays.copyOfRange(license, "yigo".length(), license.length);
		}

		byte[] decodedData = Base64.decode(license);
		ByteArrayOutputStream baos = null;
		int inputLen = decodedData.length;

		try {
			baos = new ByteArrayOutputStream();
			int offSet = 0;
			byte[] cache;
			int offSize = 128;
			int i = 0;
			String pubKeyStr = flag == 0 ? new String(strings.publicKey) : new String(strings.yigoPublicKey);

			// Splits the decoded bytes into 128-byte blocks and decrypts each separately,
			// appending the plaintext. For example, 300 bytes give the blocks 0–128, 128–256 and
			// 256–300; i counts the blocks done, so offSet advances by i*128.
			while (inputLen - offSet > 0) {
				if (inputLen - offSet > offSize) {
					if (offSet + offSize < inputLen) {
						cache = Arrays.copyOfRange(decodedData, offSet, offSet + offSize);
					} else {
						cache = Arrays.copyOfRange(decodedData, offSet, inputLen);
					}
				} else {
					cache = Arrays.copyOfRange(decodedData, offSet, inputLen);
				}
				i++;
				byte[] pubKeyBytes = Base64.decode(pubKeyStr.getBytes());// Base64
				X509EncodedKeySpec pubKeySpec = new X509EncodedKeySpec(pubKeyBytes);
				KeyFactory keyFactory = KeyFactory.getInstance(new String(this.strings.keyAlgorithm));
				PublicKey pubPublicKey = keyFactory.generatePublic(pubKeySpec);
				Cipher cipher = Cipher.getInstance(keyFactory.getAlgorithm());
				cipher.init(Cipher.DECRYPT_MODE, pubPublicKey);
				baos.write(cipher.doFinal(cache));
				offSet = i * offSize;
			}
			byte[] var = baos.toByteArray();
			baos.close();
			// LicenseInfo reads its own fields from the object stream, so the decrypted bytes must
			// follow the layout its read method expects.
			LicenseInfo li = new LicenseInfo(this);
			ByteArrayInputStream byteStream = new ByteArrayInputStream(var);
			ObjectInputStream objectStream = new ObjectInputStream(byteStream);
			li.read(objectStream);
			byteStream.close();
			objectStream.close();
			return li;
		} catch (Exception e) {
			Counter.passed = false;
			RuntimeException re = new RuntimeException(StringTable.getString(null, "", new String(strings.licenseError)));
			re.setStackTrace(new StackTraceElement[0]);
			throw re;
		}
	}
	
	/**
	 * The order matters: cheap, file-based rules run first, and the user-count query runs only for
	 * non-exempt users. Counter.passed becomes true only when every check, including the optional
	 * module check, has returned.
	 */
	final void checkLicense(IServiceContext svrCtx) {
		VE ve = svrCtx.getVE();
		Env env = svrCtx.getVE().getEnv();
		MidVE midVe = (MidVE) svrCtx.getVE();
		int mode = midVe.getEnv().getMode();
		LicenseInfo li = loadLicense();
		// License format versions below 9 are rejected outright, and the message key is passed
		// literally rather than taken from strings.
		if (li.version < 9) {
			Counter.passed = false;
			RuntimeException ex = new RuntimeException(StringTable.getString(null, "", new String("LicenseNoSupport4CurYigo")));
			ex.setStackTrace(new StackTraceElement[0]);
			throw ex;
		}
		// This is a lexicographic String comparison: a licensed version "3.0" sorts before "3.1"
		// and is rejected, while "3.1" itself passes.
		if (li.checkYigoVersion && "3.1".compareTo(li.yigoVersion) > 0) {
			Counter.passed = false;
			RuntimeException ex = new RuntimeException(StringTable.getString(null, "", new String("LicenseNoSupport4CurYigo")));
			ex.setStackTrace(new StackTraceElement[0]);
			throw ex;
		}
		String host = env.getHost();
		String port = env.getPort();

		boolean validServer = false;
		// Licenses from version 2 on carry a list of host rules; version 1 carries single host and
		// port strings, handled in the else branch below.
		if (li.version > 1) {
			// In mode 2, a license of version 6 or later with anyMobileHost accepts any host
			// without looking at the rules.
			if (mode == 2) {
				if (li.version > 5) {
					if (li.anyMobileHost) {
						validServer = true;
					}
				}
			}
			if (!validServer) {
				// With neither host nor port configured, the binding check is skipped and the
				// server counts as valid.
				if (host == null && port == null) {
					validServer = true;
				} else {
					int rc = li.hostRules == null ? 0 : li.hostRules.size();
					for (int i = 0; i < rc; i++) {
						HostRule rule = li.hostRules.get(i);
						String ruleHost = null;
						// For authType 1 only the host is compared, case-insensitively, and the
						// port of a rule is ignored.
						if (li.authType == 1) {
							if (host.equalsIgnoreCase(rule.host)) {
								validServer = true;
								break;
							}
							continue;
						}
						// A rule host starting with "$" is a regular expression (the rest of the
						// string) that must match the whole host name; the port is not checked.
						if ((ruleHost = rule.host).startsWith("$")) {
							boolean svrMatch = Pattern.matches(ruleHost.substring(1), host);
							if (svrMatch) {
								validServer = true;
								break;
							}
							continue;
						}

						// Otherwise the host and the port must both equal the rule's values,
						// ignoring case.
						if (host.equalsIgnoreCase(rule.host)) {
							if (port.equalsIgnoreCase(rule.port)) {
								validServer = true;
								break;
							}
						}
					}
				}
			}
		} else if (li.version == 1) {
			boolean iv = false;
			boolean pOk = false;
			if (host != null || port != null) {
				String ruleHost = null;
				if ((ruleHost = li.host).startsWith("$")) {
					iv = Pattern.matches(ruleHost.substring(1), host);
					if (iv) {
						pOk = true;
						validServer = true;
					}
				} else {
					String[] hosts = ruleHost.split(";");
					for (String host_ : hosts) {
						if (host.equalsIgnoreCase(host_)) {
							iv = true;
							break;
						}
					}
					hosts = li.ports.split(";");
					for (String host_ : hosts) {
						if (port.equalsIgnoreCase(host_)) {
							pOk = true;
							break;
						}
					}
				}
				if (iv && pOk) {
					validServer = true;
				}
			}
		}
		// The configured host and port are logged before throwing, so a rejected binding can be
		// compared with the license.
		if (validServer == false) {
			Counter.passed = false;
			LogSvr.getInstance().info(String.format("in host:%s port:%s", host, port));
			RuntimeException ex = new RuntimeException(StringTable.getString(null, "", new String(strings.invalidServer)));
			ex.setStackTrace(new StackTraceElement[0]);
			throw ex;
		}

		// neverExpired bypasses the date; otherwise an expiry date earlier than now fails.
		if (li.neverExpired == false && li.expiredDate.before(new Date()))
		{
			Counter.passed = false;
			RuntimeException ex = new RuntimeException(StringTable.getString(null, "", new String(strings.expired)));
			ex.setStackTrace(new StackTraceElement[0]);
			throw ex;
		}

		// A limit of -1 means unlimited; if listing the data maps throws, the count stays 0 and
		// the limit passes.
		int maxDataMap = li.maxDataMapCount;//最大数据映射数量
		if (maxDataMap != -1)
		{
			IMetaFactory mf = ve.getMetaFactory();
			int actualDataMapCount = 0;
			try
			{
				actualDataMapCount = mf.getDataMapList().size();
			}
			catch (Throwable e)
			{
			}
			if (actualDataMapCount > maxDataMap)
			{
				Counter.passed = false;
				RuntimeException ex = new RuntimeException(StringTable.getString(null, "", new String(strings.dataMapLimitExceeded)));
				ex.setStackTrace(new StackTraceElement[0]);
				throw ex;
			}
		}
		// Same rule as the data map limit: -1 disables it, and an error while listing leaves the
		// count at 0.
		int maxDataMigration = li.maxDataMigrationCount;//最大数据迁移数量
		if (maxDataMigration != -1)
		{
			IMetaFactory mf = ve.getMetaFactory();
			int actualDataMigrationCount = 0;
			try
			{
				actualDataMigrationCount = mf.getDataMigrationList().size();
			}
			catch (Throwable e)
			{
			}
			if (actualDataMigrationCount > maxDataMigration)
			{
				Counter.passed = false;
				RuntimeException ex = new RuntimeException(StringTable.getString(null, "", new String(strings.dataMigrationLimitExceeded)));
				ex.setStackTrace(new StackTraceElement[0]);
				throw ex;
			}
		}
		// User IDs -1 and 21 return here, so they skip the user limits, the module check and the
		// final setting of Counter.passed.
		long operator = env.getUserID().longValue();
		if (operator == -1 || operator == 21) {
			return;
		}
		// 用户授权数超过限制
		LimitInfo base = li.getLimit("base");
		LimitInfo mobile = li.getLimit("mobile");
		
		//独立认证
		boolean independent = base.independent;
		if (independent == false && mobile != null) {
			independent = mobile.independent;
		}
		
		long registeredUserCount = 0; 
		if (independent) {
			registeredUserCount = countRegisteredUsers(svrCtx);
		}
		long baseSz = 0;
		long mobileSz = 0;
		
		if (base.independent) {
			baseSz = registeredUserCount;
		} else {
			baseSz = SessionInfoProviderHolder.getSimpleProvider().getSessionInfoMap().size();
		}
		
		if (mobile != null && mobile.independent) {
			mobileSz = registeredUserCount;
		} else {
			mobileSz = SessionInfoProviderHolder.getMobileProvider().getSessionInfoMap().size();
		}

		// The login still in progress is not yet in the session maps, so one is added to the count
		// for the current mode.
		if (midVe.isAuthenticate()) {// 处理一下登陆时用户数量统计问题
			if (mode == 2) {
				++mobileSz;
			} else {
				++baseSz;
			}
		}
		// Without a mobile limit, the base limit covers everything. For example, maxUsers 10 with
		// 6 desktop sessions, 3 mobile sessions and 1 login in progress gives 10 ≥ 10, which
		// passes. With a mobile limit, only the count for the current mode is compared with its
		// own limit.
		boolean r = false;
		if (mobile == null) {
			if (independent) {
				r = (base.maxUsers >= registeredUserCount);
			} else {
				r = (base.maxUsers >= baseSz + mobileSz);
			}
		} else {
			if (mode == 2) {
				r = (mobile.maxUsers >= mobileSz);
			} else {
				r = (base.maxUsers >= baseSz);
			}
		}
		// The message depends on which rule failed: the registered-user message when the limit
		// that applied counts registered users, otherwise the concurrent-user message.
		if (false == r) {
			Counter.passed = false;
			boolean registered;
			if (mobile == null) {
				registered = independent;
			} else if (mode == 2) {
				registered = mobile.independent;
			} else {
				registered = base.independent;
			}
			RuntimeException ex;
			if (registered) {
				ex = new RuntimeException(StringTable.getString(null, "", new String(strings.registeredUserLimitExceeded)));
			} else {
				ex = new RuntimeException(StringTable.getString(null, "", new String(strings.userLimitExceeded)));
			}
			ex.setStackTrace(new StackTraceElement[0]);
			throw ex;
		}
		if (li.moduleCheck) {
			checkModules(ve, li);
		}
		Counter.passed = true;
	}
	
	// 获取已注册用户数量
	private long countRegisteredUsers(IServiceContext svrCtx) {
		// A cached count is reused only after a full pass; Math.round(Math.random()*9) equals 1
		// for random values in [0.5/9, 1.5/9), so about one call in nine queries again anyway.
		if (Counter.REG_USER_COUNT > -1 && Counter.passed && Math.round(Math.random() * 9) != 1) {// 客户端注册用户数量 可以缓存
			return Counter.REG_USER_COUNT;
		}
		long result = 0;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			DefaultContext ctx = (DefaultContext) svrCtx;
			IDBManager myMgr = ctx.getDBManager();
			MetaTable table = (MetaTable) svrCtx.getVE().getMetaFactory().getDataObject("Operator").getTableCollection().get("SYS_Operator");
			String myTableName = myMgr.keyWordEscape(table.getBindingDBTableName());
			String enableColumn = myMgr.keyWordEscape(((MetaColumn) table.get("Enable")).getBindingDBColumnName());

			// The SQL template takes the escaped table name and Enable column name in that order,
			// and its single parameter is bound to the integer 1.
			String exist = String.format(new String(strings.userCountSql), myTableName, enableColumn);
			PSArgs args = new PSArgs();
			args.addIntArg(1);
			ps = myMgr.preparedQueryStatement(exist);
			rs = myMgr.executeQuery(ps, exist, args);
			// If the query returns several rows, the value of the last row wins; with no rows the
			// result stays 0.
			while (rs.next()) {
				result = TypeConvertor.toLong(rs.getObject(1));
			}
		} catch (Throwable t) {
			RuntimeException ex = new RuntimeException(t);
			ex.setStackTrace(new StackTraceElement[0]);
			throw ex;
		} finally {
			try {
				if (ps != null) {
					ps.close();
				}
				if (rs != null) {
					rs.close();
				}
			} catch (Throwable e) {
			}
		}
		Counter.REG_USER_COUNT = result;
		return result;
	}
	
	/**
	 * Each module rule names a signature file whose MD5 must match the rule's digest. The file
	 * lists data object keys separated by commas. If at least half of those keys exist in the
	 * metadata, the module must be among the keys in the authorized set, otherwise the check
	 * fails.
	 */
	private void checkModules(VE ve, LicenseInfo info) {
		HashSet<String> moduleKeyset = new HashSet<String>();
		ArrayList<ModuleRule> modules = new ArrayList<ModuleRule>();
		int sz = info.modules == null ? 0 : info.modules.size();
		for (int i = 0; i < sz; i++) {
			ModuleRule rule = info.getModule(i);
			modules.add(rule);
			moduleKeyset.add(rule.key);
		}
		sz = modules.size();
		ArrayList<HashSet<String>> setms = new ArrayList<HashSet<String>>();
		int[] moduleCounts = new int[sz];
		int[] existCounts = new int[sz];
		for (int i = 0; i < sz; i++) {
			ModuleRule rule = modules.get(i);
			// readSignature itself throws when the file is missing; an empty file or a failed read
			// comes back as null or empty and fails here.
			String sig = readSignature(rule.key);
			if (sig == null || sig.isEmpty()) {
				Counter.passed = false;
				RuntimeException ex = new RuntimeException(SimpleStringFormat.format(StringTable.getString(null, "", new String(strings.moduleSignatureInvalid)),
						new Object[] { rule.key }));
				ex.setStackTrace(new StackTraceElement[0]);
				throw ex;
			}
			if (!md5Base64(sig).equals(rule.digest)) {
				Counter.passed = false;
				RuntimeException ex = new RuntimeException(SimpleStringFormat.format(StringTable.getString(null, "", new String(strings.moduleSignatureInvalid)),
						new Object[] { rule.key }));
				ex.setStackTrace(new StackTraceElement[0]);
				throw ex;
			}
			HashSet<String> set = new HashSet<String>();
			setms.add(set);
			// Duplicate entries count twice in moduleCounts but once in the set, so they raise the
			// denominator of the ratio below.
			String[] oks = sig.split(",");
			int len = oks.length;
			moduleCounts[i] = len;
			existCounts[i] = 0;
			for (int k = 0; k < len; k++) {
				set.add(oks[k]);
			}
		}
		// A failure while listing data objects is only printed, leaving the counts gathered so
		// far, which can keep modules under the threshold.
		IMetaFactory mf = ve.getMetaFactory();
		try {
			for (Iterator<?> it = mf.getDataObjectList().iterator(); it.hasNext();) {
				MetaDataObjectProfile op = (MetaDataObjectProfile) it.next();
				String docKey = op.getKey();
				for (int i = 0; i < sz; i++) {
					HashSet<String> set = setms.get(i);
					if (set.contains(docKey)) {
						existCounts[i]++;
					}
				}
			}
		} catch (Throwable t) {
			t.printStackTrace();
		}
		HashSet<String> keys = new HashSet<String>();
		sz = info.authorizedModules == null ? 0 : info.authorizedModules.size();
		for (int i = 0; i < sz; i++) {
			keys.add(info.getModule(i).key);
		}
		sz = modules.size();
		for (int i = 0; i < sz; i++) {
			ModuleRule rule = modules.get(i);
			// Example: a signature listing 4 keys, 2 of which exist, gives 2/4.0 = 0.5, so the
			// module has to be authorized.
			if (existCounts[i] / (double) moduleCounts[i] >= 0.5) {
				String key = rule.key;
				if (!keys.contains(key)) {
					Counter.passed = false;
					RuntimeException ex = new RuntimeException(SimpleStringFormat.format(StringTable.getString(null, "", new String(strings.moduleNotAuthorized)),
							new Object[] { rule.key }));
					ex.setStackTrace(new StackTraceElement[0]);
					throw ex;
				}
			}
		}
	}
	
	/**
	 * Reads the file named after the module key, with the ".sig" suffix, from the work directory;
	 * a missing file throws at once, while an I/O error is printed and null is returned.
	 */
	private String readSignature(String moduleKey) {
		String signaturePath = SvrInfo.getWorkDir() + moduleKey + ".sig";
		String val = null;
		File file = new File(signaturePath);
		if (file.exists()) {
			FileInputStream fis = null;
			ByteArrayOutputStream baos = null;
			try {
				fis = new FileInputStream(file);
				baos = new ByteArrayOutputStream();
				byte[] buffer = new byte[256];
				int rc = fis.read(buffer);
				while (rc > 0) {
					baos.write(buffer, 0, rc);
					rc = fis.read(buffer);
				}
				// The bytes are decoded as UTF-8 only after the whole file is read, so a
				// multi-byte character split across buffers is not broken.
				val = baos.toString("utf-8");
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
		} else {
			Counter.passed = false;
			RuntimeException ex = new RuntimeException(SimpleStringFormat.format(StringTable.getString(null, "", new String(strings.moduleSignatureInvalid)),
					new Object[] { moduleKey }));
			ex.setStackTrace(new StackTraceElement[0]);
			throw ex;
		}
		return val;
	}

	/**
	 * Hashes the UTF-8 bytes with MD5 and Base64-encodes the 16-byte digest; if either exception
	 * is caught, the empty string is returned.
	 */
	private static String md5Base64(String info) {
		String base64_md5 = "";
		try {
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			base64_md5 = new String(Base64.encode(md5.digest((info).getBytes("utf-8"))));
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return base64_md5;
	}
	
	
}
