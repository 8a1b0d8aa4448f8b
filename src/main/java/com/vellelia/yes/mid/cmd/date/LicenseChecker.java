/*
 * Enforces a license each time a check runs. loadLicense reads a file from the server work
 * directory and removes an optional "yigo" prefix. It then Base64-decodes the rest, decrypts it in
 * 128-byte blocks with one of two public keys, and deserializes the result into a LicenseInfo2.
 * checkLicense tests, in order, host and port, expiry, data-map and data-migration counts,
 * concurrent sessions, and a session-cache check. Every failure sets the shared static
 * Counter.passed to false and throws a RuntimeException whose message comes from StringTable; only
 * a full pass sets Counter.passed to true.
 */
package com.vellelia.yes.mid.cmd.date;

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

import java.io.File;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.Arrays;
import java.util.Date;

// 授权检查类
final class LicenseChecker {
	/**
	 * Byte-array constants that both methods turn into a file name, key data and message keys;
	 * each failure path reads invalidLicenseMsg from it.
	 */
	LicenseMessages constants = null;

	/**
	 * The parent argument is not stored.
	 */
	LicenseChecker(ServerDateCmd parent) {
	}

	// 读取授权文件
	private LicenseInfo2 loadLicense() {

		java.io.InputStream is = null;

		try {
			// license File
			byte[] keyTag = this.constants.licenseTag;
			String keyTagStr = new String(keyTag);
			String workDir = SvrInfo.getWorkDir();
			// The work directory and tag are concatenated directly, with no path separator
			// inserted between them.
			File licenseFile = new File(workDir + keyTagStr);
			boolean exists = licenseFile.exists();
			if (!exists) {
				Counter.passed = false;

				keyTag = this.constants.invalidLicenseMsg;
				keyTagStr = new String(keyTag);
				String str = StringTable.getString(null, "", keyTagStr);
				RuntimeException rtex = new RuntimeException(str);
				// The stack trace is cleared, so the exception carries only the localized message;
				// every failure below does the same.
				rtex.setStackTrace(new StackTraceElement[0]);
				throw rtex;
			}
			is = new java.io.FileInputStream(licenseFile);
		} catch (Exception e) {
			// The exception thrown for a missing file is caught here as well and rethrown in the
			// same form, so a missing file and a file that cannot be opened look the same to the
			// caller.
			Counter.passed = false;

			byte[] keyTag = this.constants.invalidLicenseMsg;
			String str = new String(keyTag);
			str = StringTable.getString(null, "", str);
			RuntimeException rtex = new RuntimeException(str);
			rtex.setStackTrace(new StackTraceElement[0]);
			throw rtex;
		}

		byte[] src = null;

		try {
			java.io.ByteArrayOutputStream baos = new java.io.ByteArrayOutputStream();
			byte[] b = new byte[1024];
			int n = is.read(b);

			// Copies in 1024-byte chunks until read returns -1, which ends the loop.
			while (n > 0) {
				baos.write(b, 0, n);
				n = is.read(b);
			}

			src = baos.toByteArray();
			is.close();
			baos.close();
		} catch (Exception e) {
			Counter.passed = false;

			byte[] keyTag = this.constants.invalidLicenseMsg;
			RuntimeException rtex = new RuntimeException(StringTable.getString(null, "", new String(keyTag)));
			rtex.setStackTrace(new StackTraceElement[0]);
			throw rtex;
		} finally {
			try {
				is.close();
			} catch (java.io.IOException e) {
				e.printStackTrace();
			}
		}

		// The first four bytes choose the format: if they read "yigo", they are dropped and
		// publicKey is used; otherwise the whole content is decoded and legacyPublicKey is used. A
		// file shorter than four bytes is zero-padded by copyOf and counts as the old format.
		byte[] typeArray = Arrays.copyOf(src, 4);
		String type = new String(typeArray);
		boolean isNew = false;

		if ("yigo".equals(type)) {
			isNew = true;
		}

		if (isNew) {
			src = Arrays.copyOfRange(src, 4, src.length);
		}

		byte[] dst = Base64.decode(src);

		try {
			java.io.ByteArrayOutputStream baos = new java.io.ByteArrayOutputStream();
			int srcLen = dst.length;
			int i = 0;
			int block;
			final byte[] pubk;

			if (!isNew) {
				pubk = this.constants.legacyPublicKey;
			} else {
				pubk = this.constants.publicKey;
			}

			while (i < srcLen) {
				// Blocks are at most 128 bytes. For example, 300 decoded bytes give blocks of 128,
				// 128 and 44 bytes starting at 0, 128 and 256. i still advances by 128 after the
				// short last block, which ends the loop.
				block = i + 128L < srcLen ? 128 : srcLen - i;
				byte[] tmp = Arrays.copyOfRange(dst, i, i + block);
				i += 128;

				// The key and cipher are rebuilt for every block from the same bytes.
				String pubKeyStr = new String(pubk);
				// Decrypt
				byte[] bytePuk = Base64.decode(pubKeyStr.getBytes());
				X509EncodedKeySpec keySpec = new X509EncodedKeySpec(bytePuk);

				KeyFactory keyFactory = KeyFactory.getInstance(new String(this.constants.keyAlgorithm));
				PublicKey pk = keyFactory.generatePublic(keySpec);

				javax.crypto.Cipher cipher;

				// The transformation is only the key factory's algorithm name, so the provider's
				// default mode and padding apply.
				cipher = javax.crypto.Cipher.getInstance(keyFactory.getAlgorithm());

				cipher.init(javax.crypto.Cipher.DECRYPT_MODE, pk);
				baos.write(cipher.doFinal(tmp));
			}

			// decode by rsa end

			dst = baos.toByteArray();
			baos.close();

			// License Info
			LicenseInfo2 info = new LicenseInfo2(this);
			// The decrypted bytes are read as an object stream, and LicenseInfo2.readFrom fixes
			// the field order.
			java.io.ByteArrayInputStream bais = new java.io.ByteArrayInputStream(dst);
			java.io.ObjectInputStream dis = new java.io.ObjectInputStream(bais);

			info.readFrom(dis);
			bais.close();
			dis.close();

			return info;
		} catch (Exception e) {
			// Any failure in decoding, decryption or parsing produces the same invalid-license
			// exception.
			Counter.passed = false;

			byte[] keyTag = this.constants.invalidLicenseMsg;
			RuntimeException rtex = new RuntimeException(StringTable.getString(null, "", new String(keyTag)));
			rtex.setStackTrace(new StackTraceElement[0]);
			throw rtex;
		}
	}

	// 执行校验逻辑
	final void checkLicense(IServiceContext ctx) {
		VE ive = ctx.getVE();
		Env env = ctx.getVE().getEnv();

		// The file is read and decrypted again on every call.
		LicenseInfo2 toolSN = loadLicense();// toolSN实际就是这里讲的License
		String host = env.getHost();
		String port = env.getPort();
		boolean checkHost = false;

		// 1、检查用户IP和端口与授权匹配
		if (toolSN.version > 1)
		{
			checkHost = false;
			if (host == null && port == null)// 未提供主机和端口时不检查
			{
				checkHost = true;
			} else {
				// A null or empty address list gives size 0, so nothing matches.
				int size = toolSN.addresses == null ? 0 : toolSN.addresses.size();
				ServerAddress adr = null;

				for (int i = 0; i < size; i++) {
					adr = toolSN.addresses.get(i);

					if (toolSN.sessionCheckMode == 1) // 只校验主机IP
					{
						if (host.equalsIgnoreCase(adr.host)) {
							checkHost = true;
							break;
						}
					} else // 缺省同时校验主机IP和端口
					{
						if (host.equalsIgnoreCase(adr.host) && port.equalsIgnoreCase(adr.port)) {
							checkHost = true;
							break;
						}
					}
				}
			}
		} else if (toolSN.version == 1) {
			boolean checkHostL = false;
			boolean checkPort = false;

			// Version 1 checks host and port against separate semicolon lists. For example, host
			// "a;b" and port "80;8080" accept host b with port 80.
			if (host != null || port != null) {
				String[] strValues = toolSN.host.split(";");

				for (String str : strValues) {
					if (host.equalsIgnoreCase(str)) {
						checkHostL = true;
						break;
					}
				}

				strValues = toolSN.port.split(";");

				for (String str : strValues) {
					if (port.equalsIgnoreCase(str)) {
						checkPort = true;
						break;
					}
				}

				if (checkHostL && checkPort) {
					checkHost = true;
				}
			}
		}

		if (!checkHost) {
			Counter.passed = false;

			RuntimeException rtex = new RuntimeException(StringTable.getString(null, "", new String(this.constants.urlPortErrorMsg)));
			rtex.setStackTrace(new StackTraceElement[0]);
			throw rtex;
		}

		// 2、检查是否过期
		if (!toolSN.permanent) {
			Date now = new Date();

			if (toolSN.expiryDate.before(now)) {
				Counter.passed = false;

				RuntimeException rtex = new RuntimeException(StringTable.getString(null, "", new String(this.constants.licenseExpiredMsg)));
				rtex.setStackTrace(new StackTraceElement[0]);
				throw rtex;
			}
		}

		// 3、检查数据映射数量
		int limitCount = toolSN.maxDataMaps;

		if (limitCount != -1) {
			IMetaFactory itemFactory = ive.getMetaFactory();
			int curCount = 0;

			try {
				// If the meta factory throws, the count is taken as 0 and the check passes.
				curCount = itemFactory.getDataMapList().size();
			} catch (Throwable e) {
				curCount = 0;
			}

			if (curCount > limitCount) {
				Counter.passed = false;

				RuntimeException rtex = new RuntimeException(StringTable.getString(null, "", new String(this.constants.mapCountMsg)));
				rtex.setStackTrace(new StackTraceElement[0]);
				throw rtex;
			}
		}

		// 4、检查数据迁移数量
		limitCount = toolSN.maxDataMigrations;

		if (limitCount != -1) {
			IMetaFactory itemFactory = ive.getMetaFactory();
			int curCount = 0;

			try {
				curCount = itemFactory.getDataMigrationList().size();
			} catch (Throwable e) {
				curCount = 0;
			}

			if (curCount > limitCount) {
				Counter.passed = false;

				RuntimeException rtex = new RuntimeException(StringTable.getString(null, "", new String(this.constants.migrationCountMsg)));
				rtex.setStackTrace(new StackTraceElement[0]);
				throw rtex;
			}
		}

		// 5、检查并发用户数
		ISessionInfoMap simpleSIM = SessionInfoProviderHolder.getSimpleProvider().getSessionInfoMap();
		ISessionInfoMap mobileSIM = SessionInfoProviderHolder.getMobileProvider().getSessionInfoMap();

		int simpleUserCount = simpleSIM.size();
		int mobileUserCount = mobileSIM.size();
		LicenseItem2 baseItem = toolSN.getItem("base");
		LicenseItem2 mobileItem = toolSN.getItem("mobile");
		MidVE mive = (MidVE) ctx.getVE();
		int mode = mive.getEnv().getMode();
		boolean isLogin = mive.isAuthenticate();

		// An authenticated request counts itself once more, as mobile in mode 2 and as web
		// otherwise.
		if (isLogin) {
			if (mode == 2) {
				// 若已登录的手机端用户，添加一个session用户数
				mobileUserCount++;
			} else {
				// 若已登录的web端用户，添加一个session用户数
				simpleUserCount++;
			}
		}

		// Example: base limit 10, with 9 web and 1 mobile session and a logged-in web request,
		// gives 10 < 11, so the check fails. When a mobile item exists, only the current request's
		// channel is compared with its own item.
		if (mobileItem == null) {
			// 未单独授权手机端时，手机用户和web用户合并计算
			if (baseItem.limit < simpleUserCount + mobileUserCount) {
				Counter.passed = false;

				RuntimeException rtex = new RuntimeException(StringTable.getString(null, "", new String(this.constants.concurrentCountMsg)));
				rtex.setStackTrace(new StackTraceElement[0]);
				throw rtex;
			}
		} else {
			if (mode == 2) {
				if (mobileItem.limit < mobileUserCount) {
					Counter.passed = false;

					RuntimeException rtex = new RuntimeException(StringTable.getString(null, "", new String(this.constants.concurrentCountMsg)));
					rtex.setStackTrace(new StackTraceElement[0]);
					throw rtex;
				}
			} else {
				if (baseItem.limit < simpleUserCount) {
					Counter.passed = false;

					RuntimeException rtex = new RuntimeException(StringTable.getString(null, "", new String(this.constants.concurrentCountMsg)));
					rtex.setStackTrace(new StackTraceElement[0]);
					throw rtex;
				}
			}
		}

		// 6、检查授权分发服务器
		if (toolSN.sessionCheckMode == 1) {
			String sessionKey = toolSN.sessionKey;
			// sessionValue must parse as an int, or a NumberFormatException is thrown.
			int sessionValue = Integer.parseInt(toolSN.sessionValue);

			if (!SessionCacheFactory.getInstance().check(sessionKey, sessionValue)) {
				Counter.passed = false;

				RuntimeException rtex = new RuntimeException(StringTable.getString(null, "", new String(this.constants.invalidLicenseMsg)));
				rtex.setStackTrace(new StackTraceElement[0]);
				throw rtex;
			}
		}

		com.vellelia.yes.mid.auth.cache.Counter.passed = true;
	}
}
