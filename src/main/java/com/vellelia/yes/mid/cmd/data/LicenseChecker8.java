/*
 * Reads a license file from the server work directory, decodes and decrypts it into a
 * LicenseData4, then checks it against the current request and server state. loadLicense feeds
 * checkLicense, which checks host and port, expiry, data-map and migration counts, and logged-in
 * session counts in that order. Each failure sets the shared static Counter.passed to false and
 * throws a RuntimeException with an emptied stack trace, whose message StringTable looks up using
 * a key from LicenseConstants7. Counter.passed becomes true only after every check passes. All
 * file names, keys and message keys come from the constants field.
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

final class LicenseChecker8 {

	LicenseConstants7 constants = null;

	LicenseChecker8(LoadDataCmd cmd) {
	}

	/**
	 * Reads the whole file, strips an optional four-byte prefix that selects the alternate public
	 * key, Base64-decodes the rest, decrypts it chunk by chunk and deserializes the plaintext; any
	 * failure ends in the same invalid-license exception.
	 */
	private LicenseData4 loadLicense() {
		// 获取文件流
		FileInputStream ins = null;
		try {
			String fileName = new String(this.constants.fileName);
			String baseDir = SvrInfo.getWorkDir();	
			File f;
			// The path is plain string concatenation, so the file is found only if the work-dir
			// string already ends with a separator.
			if ( !(f = new File(baseDir + fileName)).exists() ) {
				Counter.passed = false;
				RuntimeException ex = new RuntimeException(StringTable.getString(null, "", new String(this.constants.checkFailedKey)));
				// 隐藏调用堆栈
				ex.setStackTrace(new StackTraceElement[0]);
				throw ex;
			} else {
				ins = new FileInputStream(f);
			}
		} catch (Exception e) {
			// This also catches the exception thrown just above and any error opening the file,
			// rethrowing an equivalent one.
			Counter.passed = false;
			RuntimeException ex = new RuntimeException(StringTable.getString(null, "", new String(this.constants.checkFailedKey)));
			ex.setStackTrace(new StackTraceElement[0]);
			throw ex;
		}

		// 读文件
		byte[] data1 = null;
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			// read returns -1 at end of file, which ends the loop.
			int r = ins.read(buffer);
			while (r > 0) {
				out.write(buffer, 0, r);
				r = ins.read(buffer);
			}
			data1 = out.toByteArray();
			ins.close();
			out.close();
		} catch (Exception e) {
			Counter.passed = false;
			RuntimeException ex = new RuntimeException(StringTable.getString(null, "", new String(this.constants.checkFailedKey)));
			ex.setStackTrace(new StackTraceElement[0]);
			throw ex;
		} finally {
			try {
				ins.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		boolean is716 = false;
		// Arrays.copyOf pads with zero bytes when the file is shorter than four bytes, so a short
		// file is simply treated as having no prefix.
		String temp = new String(Arrays.copyOf(data1, 4));
		if ("yigo".equals(temp)) {
			is716 = true;
		}
		if (is716) {
			// The prefix is removed so that only the payload reaches the Base64 decoder.
			data1 = Arrays.copyOfRange(data1, 4, data1.length);
		}

		data1 = Base64.decode(data1);

		// 解密成流
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			int len = data1.length;
			int start = 0;
			String key = "";
			// The prefix decides which public key decrypts the payload.
			if (!is716) {
				key = new String(this.constants.publicKeyPrimary);
			} else {
				key = new String(this.constants.publicKeyAlt);
			}
			// Ciphertext is decrypted in 128-byte chunks and the plaintexts are concatenated; for
			// 300 bytes the chunks are 0-128, 128-256 and 256-300.
			while (start < len) {
				byte[] data2;
				if (start + 128 < len) {
					data2 = Arrays.copyOfRange(data1, start, start + 128);
				} else {
					data2 = Arrays.copyOfRange(data1, start, len);
				}
				start += 128;
				byte[] tempKey;
				// The key is decoded and the key factory and cipher rebuilt on every chunk; each
				// pass yields the same key.
				tempKey = Base64.decode(key.getBytes());
				// 取公钥
				X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(tempKey);
				KeyFactory keyFactory = KeyFactory.getInstance(new String(this.constants.keyAlgorithm));
				PublicKey publicKey = keyFactory.generatePublic(x509KeySpec);
				// 解密
				Cipher cipher = Cipher.getInstance(keyFactory.getAlgorithm());
				// Decrypting with a public key means the chunks must have been produced with the
				// matching private key.
				cipher.init(Cipher.DECRYPT_MODE, publicKey);
				out.write(cipher.doFinal(data2));
			}
			data1 = out.toByteArray();
			out.close();
		} catch (Exception e) {
			Counter.passed = false;
			RuntimeException ex = new RuntimeException(StringTable.getString(null, "", new String(this.constants.checkFailedKey)));
			ex.setStackTrace(new StackTraceElement[0]);
			throw ex;
		}

		// 流转对象
		LicenseData4 data = new LicenseData4(this);
		ByteArrayInputStream in = new ByteArrayInputStream(data1);
		try {
			// ObjectInputStream first reads its stream header; readFrom then reads primitive
			// values in a fixed order.
			ObjectInputStream ois = new ObjectInputStream(in);
			data.readFrom(ois);
			in.close();
			ois.close();
		} catch (Exception e) {
			Counter.passed = false;
			RuntimeException ex = new RuntimeException(StringTable.getString(null, "", new String(this.constants.checkFailedKey)));
			ex.setStackTrace(new StackTraceElement[0]);
			throw ex;
		}
		return data;
	}

	/**
	 * Loads the license on each call and runs the checks in order, throwing at the first that
	 * fails; the caller sees either a normal return with Counter.passed true or an exception.
	 */
	final void checkLicense(IServiceContext context) {
		VE ve = context.getVE();
		Env env = context.getVE().getEnv();

		LicenseData4 license = loadLicense();
		String host = env.getHost();
		String port = env.getPort();

		// URL、端口
		boolean hostPortValid = false;
		// Version 2 and later use the hostPorts list and version 1 uses semicolon-separated host
		// and port strings; any lower version leaves hostPortValid false and fails.
		if (license.version > 1) {
			// When the environment has neither host nor port, the host and port check passes.
			if (host == null && port == null) {
				hostPortValid = true;
			} else {
				// A license with no host-port entries gives size 0, so no entry matches and the
				// check fails.
				int size = license.hostPorts == null ? 0 : license.hostPorts.size();
				HostPort3 hostPort = null;
				for (int i = 0; i < size; i++) {
					hostPort = license.hostPorts.get(i);
					// In session-check mode 1 only the host must match and the port is ignored;
					// otherwise both must match, case-insensitively.
					if (license.sessionCheckMode == 1) {
						if (host.equalsIgnoreCase(hostPort.host)) {
							hostPortValid = true;
							break;
						}
					} else {
						if (host.equalsIgnoreCase(hostPort.host) && port.equalsIgnoreCase(hostPort.port)) {
							hostPortValid = true;
							break;
						}
					}
				}
			}
		} else if (license.version == 1) {
			boolean urlCorrect = false;
			boolean portCorrect = false;
			if (host != null || port != null) {
				// Host and port are matched independently: with hosts "a.com;b.com" and ports
				// "80;8080", host "B.COM" with port "80" passes.
				String[] hosts = license.host.split(";");
				for (String h : hosts) {
					if (host.equalsIgnoreCase(h)) {
						urlCorrect = true;
						break;
					}
				}
				String[] ports = license.port.split(";");
				for (String p : ports) {
					if (port.equalsIgnoreCase(p)) {
						portCorrect = true;
						break;
					}
				}
				if (urlCorrect && portCorrect) {
					hostPortValid = true;
				}
			}
		}
		if (!hostPortValid) {
			Counter.passed = false;
			RuntimeException ex = new RuntimeException(StringTable.getString(null, "", new String(this.constants.hostPortKey)));
			ex.setStackTrace(new StackTraceElement[0]);
			throw ex;
		}

		// 日期
		if (!license.noExpiry) {
			// 校验到期时间
			if (license.expiryDate.before(new Date())) {
				// The expiry date is parsed as midnight at the start of its day, so a license
				// already fails on the day its date names.
				Counter.passed = false;
				RuntimeException ex = new RuntimeException(StringTable.getString(null, "", new String(this.constants.expiryKey)));
				ex.setStackTrace(new StackTraceElement[0]);
				throw ex;
			}
		}

		// 授权库数量
		int maxMapCount = license.maxDataMapCount;
		// -1, the default for licenses older than version 5, means no limit.
		if (maxMapCount != -1) {
			IMetaFactory factory = ve.getMetaFactory();
			int metaDataCount = 0;
			// If the list cannot be read, the count stays 0 and the limit check passes.
			try {
				metaDataCount = factory.getDataMapList().size();
			} catch (Throwable t) {

			}

			if (metaDataCount > maxMapCount) {
				Counter.passed = false;
				RuntimeException ex = new RuntimeException(StringTable.getString(null, "", new String(this.constants.dataMapLimitKey)));
				ex.setStackTrace(new StackTraceElement[0]);
				throw ex;
			}
		}

		// 授权迁移数量
		int maxMigrationCount = license.maxDataMigrationCount;
		if (maxMigrationCount != -1) {
			IMetaFactory factory = ve.getMetaFactory();
			int metaDataMigrationCount = 0;
			try {
				// As above, a failure reading the list leaves the count at 0.
				metaDataMigrationCount = factory.getDataMigrationList().size();
			} catch (Throwable t) {

			}

			if (metaDataMigrationCount > maxMigrationCount) {
				Counter.passed = false;
				RuntimeException ex = new RuntimeException(StringTable.getString(null, "", new String(this.constants.migrationLimitKey)));
				ex.setStackTrace(new StackTraceElement[0]);
				throw ex;
			}
		}
		
		// Current session counts come from the simple and mobile session providers separately.
		ISessionInfoMap map1 = SessionInfoProviderHolder.getSimpleProvider().getSessionInfoMap();
		ISessionInfoMap map2 = SessionInfoProviderHolder.getMobileProvider().getSessionInfoMap();
		int loginCount1 = map1.size();
		int loginCount2 = map2.size();

		LicenseModule4 base_module = license.findModule("base");
		LicenseModule4 mobile_module = license.findModule("mobile");
		// Mode 2 is treated as a mobile login; any other mode counts as simple.
		int currentMode = ((MidVE) context.getVE()).getEnv().getMode();
		// 未登录用户登录时的数量处理
		if (((MidVE) context.getVE()).isAuthenticate()) {
			if (currentMode == 2) {
				loginCount2++;
			} else {
				loginCount1++;
			}
		}

		// Without a mobile module, the base user count caps both modes together: base 10, simple
		// 7, mobile 4 gives 11 and fails.
		if (mobile_module == null) {
			if (base_module.userCount < loginCount1 + loginCount2) {
				Counter.passed = false;
				RuntimeException ex = new RuntimeException(StringTable.getString(null, "", new String(this.constants.sessionLimitKey)));
				ex.setStackTrace(new StackTraceElement[0]);
				throw ex;
			}
		} else {
			// With a mobile module, each mode is checked only against its own module's user count.
			if (currentMode == 2) { // Mobile模式登录
				if (mobile_module.userCount < loginCount2) {
					Counter.passed = false;
					RuntimeException ex = new RuntimeException(StringTable.getString(null, "", new String(this.constants.sessionLimitKey)));
					ex.setStackTrace(new StackTraceElement[0]);
					throw ex;
				}
			} else { // Simple模式登录
				if (base_module.userCount < loginCount1) {
					Counter.passed = false;
					RuntimeException ex = new RuntimeException(StringTable.getString(null, "", new String(this.constants.sessionLimitKey)));
					ex.setStackTrace(new StackTraceElement[0]);
					throw ex;
				}
			}

		}

		// Session-check mode 1 also asks the session cache to allow sessionKey under a numeric
		// limit; a non-numeric limit text makes parseInt throw NumberFormatException before the
		// cache is consulted.
		if (license.sessionCheckMode == 1) {
			String uuid = license.sessionKey;
			String text = license.sessionLimitText;
			int limit = Integer.parseInt(text);

			boolean allow = SessionCacheFactory.getInstance().check(uuid, limit);
			if (!allow) {
				Counter.passed = false;
				RuntimeException ex = new RuntimeException(StringTable.getString(null, "", new String(this.constants.checkFailedKey)));
				ex.setStackTrace(new StackTraceElement[0]);
				throw ex;
			}
		}

		Counter.passed = true;
	}

}
