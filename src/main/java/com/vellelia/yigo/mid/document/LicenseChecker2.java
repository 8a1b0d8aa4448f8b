/*
 * Loads a license file from the server work directory, strips an optional four-byte marker,
 * Base64-decodes the rest, decrypts it block by block with a public key chosen by that marker, and
 * deserializes the plaintext into a LicenseData2. checkLicense then runs a fixed sequence of
 * tests: request host and port, expiry date, data map and migration counts, concurrent session
 * counts per product, and a session cache limit. Each failure sets the shared static
 * Counter.passed to false and throws a RuntimeException whose message comes from StringTable and
 * whose stack trace is emptied. Counter.passed becomes true only after every test passes. All file
 * names, key texts, algorithm names and message keys come from the constants field, which must be
 * set before either method runs.
 */
package com.vellelia.yigo.mid.document;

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

final class LicenseChecker2 {
	/**
	 * Supplies every byte array this class turns into a String with the platform default charset.
	 * The constructor does not assign it, so it must be set before loadLicense or checkLicense is
	 * called.
	 */
	LicenseStringsB constants = null;

	LicenseChecker2(LoadData source) {
		super();
	}

	/**
	 * Returns the parsed license or throws. A missing, unreadable or undecryptable file, and any
	 * failure while parsing, all end in the same invalid-license message with Counter.passed set
	 * to false.
	 */
	private LicenseData2 loadLicense() {
		FileInputStream ins;
		try {
			String fileName = new String(this.constants.licenseFileName);
			// Joins the work directory and the file name by plain concatenation, so the work
			// directory value must already end with a separator for the file to be found inside
			// it.
			String licenseFile = SvrInfo.getWorkDir() + fileName;
			File file = new File(licenseFile);
			// The throw here happens inside the try, so the catch below catches it and throws an
			// equivalent exception with the same message.
			if (!file.exists()) {
				Counter.passed = false;
				String message = new String(this.constants.invalidLicenseMessage);
				RuntimeException runtimeException = new RuntimeException(StringTable.getString(null, "", message));
				// An empty stack trace means the exception carries only the message and no frames.
				runtimeException.setStackTrace(new StackTraceElement[0]);
				throw runtimeException;
			}
			ins = new FileInputStream(file);
		} catch (Exception e) {
			Counter.passed = false;
			String message = new String(this.constants.invalidLicenseMessage);
			RuntimeException runtimeException = new RuntimeException(StringTable.getString(null, "", message));
			runtimeException.setStackTrace(new StackTraceElement[0]);
			throw runtimeException;
		}

		byte[] data = null;
		try {
			ByteArrayOutputStream bouts = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			// Copies the whole file in 1024-byte chunks until read returns -1. For example, a
			// 2500-byte file arrives as 1024, 1024 and 452 bytes.
			int bytesread = ins.read(buf);
			while (bytesread > 0) {
				bouts.write(buf, 0, bytesread);
				bytesread = ins.read(buf);
			}
			data = bouts.toByteArray();
			ins.close();
			bouts.close();
		} catch (Exception e) {
			Counter.passed = false;
			String message = new String(this.constants.invalidLicenseMessage);
			RuntimeException runtimeException = new RuntimeException(StringTable.getString(null, "", message));
			runtimeException.setStackTrace(new StackTraceElement[0]);
			throw runtimeException;
		} finally {
			try {
				ins.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		int flag = 0;
		// Arrays.copyOf pads with zero bytes when the file is shorter than four bytes, so a short
		// file fails the marker test instead of throwing here.
		byte[] head = Arrays.copyOf(data, 4);
		String flagString = new String(head);
		if ("yigo".equals(flagString)) {
			flag = 1;
		}

		// With the marker present, its four bytes are dropped before decoding, and the secondary
		// key is chosen below.
		if (flag == 1) {
			data = Arrays.copyOfRange(data, 4, data.length);
		}

		data = Base64.decode(data);
		try {
			ByteArrayOutputStream bouts = new ByteArrayOutputStream();
			int offset = 0;
			int length = data.length;
			String pemString = "";
			if (flag == 0) {
				pemString = new String(this.constants.publicKeyPrimary);
			} else {
				pemString = new String(this.constants.publicKeySecondary);
			}

			// Decrypt the payload in blocks of 128 bytes with the public key
			while (offset < length) {
				byte[] bytes;
				// Cuts the decoded bytes into 128-byte blocks, with a shorter last block. For 300
				// bytes the blocks are 0–128, 128–256 and 256–300. For exactly 256 bytes the
				// second block comes from the else branch and is still 128 bytes.
				if ((offset + 128) < length) {
					bytes = Arrays.copyOfRange(data, offset, offset + 128);
				} else {
					bytes = Arrays.copyOfRange(data, offset, length);
				}

				// The key and cipher are rebuilt on every block from the same text, so each block
				// is decrypted with an identical key.
				byte[] encoded = Base64.decode(pemString.getBytes());
				X509EncodedKeySpec pubKeySpec = new X509EncodedKeySpec(encoded);
				KeyFactory rsaKeyFactory = KeyFactory.getInstance(new String(this.constants.keyAlgorithm));
				PublicKey pubKey = rsaKeyFactory.generatePublic(pubKeySpec);
				// The cipher is requested by the key factory's bare algorithm name, so the
				// provider's default mode and padding apply.
				Cipher cipher = Cipher.getInstance(rsaKeyFactory.getAlgorithm());
				cipher.init(Cipher.DECRYPT_MODE, pubKey);
				// Each decrypted block is appended in order, so the plaintext is the concatenation
				// of all blocks.
				byte[] decrypt = cipher.doFinal(bytes);
				bouts.write(decrypt);
				offset += 128;
			}

			data = bouts.toByteArray();
			bouts.close();
			// readFrom consumes the plaintext in LicenseData2's fixed field order. A short or
			// malformed plaintext throws inside this try and becomes the invalid-license error.
			LicenseData2 licenseData = new LicenseData2(this);
			ByteArrayInputStream input = new ByteArrayInputStream(data);
			ObjectInputStream oins = new ObjectInputStream(input);
			licenseData.readFrom(oins);
			input.close();
			oins.close();
			return licenseData;
		} catch (Exception e) {
			Counter.passed = false;
			String message = new String(this.constants.invalidLicenseMessage);
			RuntimeException runtimeException = new RuntimeException(StringTable.getString(null, "", message));
			runtimeException.setStackTrace(new StackTraceElement[0]);
			throw runtimeException;
		}

	}

	/**
	 * Runs the checks in order and stops at the first failure. Loading the license comes first, so
	 * an unreadable license fails before the host is examined.
	 */
	final void checkLicense(IServiceContext serviceContext) {
		VE ve = serviceContext.getVE();
		Env env = serviceContext.getVE().getEnv();
		LicenseData2 license = this.loadLicense();
		String host = env.getHost();
		String port = env.getPort();
		int pass = 0;
		// Licenses above version 1 match against the hostPorts list. When the environment reports
		// neither host nor port, the host check is skipped and counts as passed.
		if (license.version > 1) {
			if ((host == null) && (port == null)) {
				pass = 1;
			} else {
				// Without a hostPorts list the loop never runs, pass stays 0, and the request is
				// rejected.
				int hpc = license.hostPorts == null ? 0 : license.hostPorts.size();

				for (int i = 0; i < hpc; i++) {
					HostPort hp = license.hostPorts.get(i);
					// With session checking on, only the host has to match a listed entry;
					// otherwise the host and the port must both match the same entry.
					if (license.sessionCheck == 1) {
						if (host.equalsIgnoreCase(hp.host)) {
							pass = 1;
							break;
						}
					} else {
						if ((host.equalsIgnoreCase(hp.host)) && (port.equalsIgnoreCase(hp.port))) {
							pass = 1;
							break;
						}
					}
				}
			}
		} else if (license.version == 1) {
			boolean hostMatch = false;
			boolean portMatch = false;
			if ((host == null) && (port == null)) {
				hostMatch = false;
				portMatch = false;
			} else {
				String[] mhs = license.host.split(";");

				for (String mh : mhs) {
					if (host.equalsIgnoreCase(mh)) {
						hostMatch = true;
						break;
					}
				}

				String[] mps = license.port.split(";");

				for (String mp : mps) {
					if (port.equalsIgnoreCase(mp)) {
						portMatch = true;
						break;
					}
				}

				if ((hostMatch) && (portMatch)) {
					pass = 1;
				}
			}
		}

		if (pass == 0) {
			Counter.passed = false;
			RuntimeException runtimeException = new RuntimeException(
					StringTable.getString(null, "", new String(this.constants.urlPortErrorMessage)));
			runtimeException.setStackTrace(new StackTraceElement[0]);
			throw runtimeException;
		} else {
			// Unlimited licenses skip the date test. The expiry date is parsed as midnight at the
			// start of that day, so a license dated D stops working once D begins.
			if (!license.unlimited && license.expireDate.before(new Date())) {
				Counter.passed = false;
				RuntimeException runtimeException = new RuntimeException(
						StringTable.getString(null, "", new String(this.constants.licenseExpiredMessage)));
				runtimeException.setStackTrace(new StackTraceElement[0]);
				throw runtimeException;
			} else {
				// A limit of -1 disables this test. The limit is -1 whenever the license version
				// is below 5, because those licenses do not carry the field.
				int dmlimit = license.maxDataMaps;
				int dc;
				if (dmlimit != -1) {
					IMetaFactory metaFactory = ve.getMetaFactory();
					dc = 0;

					try {
						dc = metaFactory.getDataMapList().size();
					} catch (Throwable e) {
						// the count stays 0 when the list cannot be read
					}

					// The test is strictly greater, so a limit of 10 allows exactly 10 data maps.
					// When the list cannot be read, the count of 0 always passes.
					if (dc > dmlimit) {
						Counter.passed = false;
						RuntimeException runtimeException = new RuntimeException(
								StringTable.getString(null, "", new String(this.constants.mapCountMessage)));
						runtimeException.setStackTrace(new StackTraceElement[0]);
						throw runtimeException;
					}
				}

				// Reuses dmlimit and dc for the data migration limit, which follows the same -1
				// and strictly-greater rules.
				dmlimit = license.maxDataMigrations;
				if (dmlimit != -1) {
					IMetaFactory metaFactory = ve.getMetaFactory();
					dc = 0;

					try {
						dc = metaFactory.getDataMigrationList().size();
					} catch (Throwable e) {
						// the count stays 0 when the list cannot be read
					}

					if (dc > dmlimit) {
						Counter.passed = false;
						RuntimeException runtimeException = new RuntimeException(
								StringTable.getString(null, "", new String(this.constants.migrationCountMessage)));
						runtimeException.setStackTrace(new StackTraceElement[0]);
						throw runtimeException;
					}
				}

				// Counts the sessions currently held by the simple and mobile session providers.
				ISessionInfoMap simpleSessionInfoMap = SessionInfoProviderHolder.getSimpleProvider()
						.getSessionInfoMap();
				ISessionInfoMap mobileSessionInfoMap = SessionInfoProviderHolder.getMobileProvider()
						.getSessionInfoMap();
				int nrSimpleSessions = simpleSessionInfoMap.size();
				int nrMobileSessions = mobileSessionInfoMap.size();
				ProductLicense base = license.findProduct("base");
				ProductLicense mobile = license.findProduct("mobile");
				MidVE midVE = (MidVE) serviceContext.getVE();
				int mode = midVE.getEnv().getMode();
				// When the VE reports isAuthenticate, one more session is added to the bucket for
				// the current mode: mobile for mode 2, simple otherwise.
				if (midVE.isAuthenticate()) {
					if (mode == 2) {
						nrMobileSessions++;
					} else {
						nrSimpleSessions++;
					}
				}

				// The license is expected to carry a product named base. Without a mobile product,
				// simple and mobile sessions share the base limit: a limit of 10 with 7 simple and
				// 4 mobile sessions gives 11 and fails.
				if (mobile == null) {
					if (base.maxSessions < nrSimpleSessions + nrMobileSessions) {
						Counter.passed = false;
						RuntimeException runtimeException = new RuntimeException(
								StringTable.getString(null, "", new String(this.constants.concurrentCountMessage)));
						runtimeException.setStackTrace(new StackTraceElement[0]);
						throw runtimeException;
					}
				} else if (mode == 2) {
					if (mobile.maxSessions < nrMobileSessions) {
						Counter.passed = false;
						RuntimeException runtimeException = new RuntimeException(
								StringTable.getString(null, "", new String(this.constants.concurrentCountMessage)));
						runtimeException.setStackTrace(new StackTraceElement[0]);
						throw runtimeException;
					}
				} else if (base.maxSessions < nrSimpleSessions) {
					Counter.passed = false;
					RuntimeException runtimeException = new RuntimeException(
							StringTable.getString(null, "", new String(this.constants.concurrentCountMessage)));
					runtimeException.setStackTrace(new StackTraceElement[0]);
					throw runtimeException;
				}

				// sessionLimit is text and is parsed here; non-numeric text throws
				// NumberFormatException from this line. The session cache decides whether
				// sessionId is still within the limit.
				if (license.sessionCheck == 1) {
					String sessionId = license.sessionId;
					int limit = Integer.parseInt(license.sessionLimit);
					if (!SessionCacheFactory.getInstance().check(sessionId, limit)) {
						Counter.passed = false;
						String message = new String(this.constants.invalidLicenseMessage);
						RuntimeException runtimeException = new RuntimeException(StringTable.getString(null, "", message));
						runtimeException.setStackTrace(new StackTraceElement[0]);
						throw runtimeException;
					}
				}

				// Reached only after every earlier test has passed.
				Counter.passed = true;
			}
		}
	}
}
