package com.vellelia.yes.mid.io;

import com.vellelia.yes.common.log.LogSvr;
import com.vellelia.yes.common.util.Base64;
import com.vellelia.yes.mid.auth.cache.Counter;
import com.vellelia.yes.mid.base.MidVE;
import com.vellelia.yes.mid.base.SvrInfo;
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
import com.vellelia.yigo.struct.datatable.DataTable;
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.regex.Pattern;

import javax.crypto.Cipher;

/**
 * The license check of the table loads (DefaultResultSetConversion, TableFilterUtil): reads the
 * license file of the work directory and checks host, expiry, data map and migration counts,
 * users (live sessions, or enabled operators where the feature is flagged) and product
 * signatures. Every failure sets Counter.passed to false and throws a RuntimeException with an
 * empty stack trace; only a full pass sets it to true.
 */
public final class LicenseChecker {
	final DefaultResultSetConversion owner;
	/** The key names and messages; must be set before check runs. */
	LicenseConstants constants;

	private int version;
	private boolean extFlag;
	private String extValue = "";
	private boolean neverExpired;
	private Date expiredDate;
	private final ArrayList<EntryDescriptor> features = new ArrayList<EntryDescriptor>();
	private final ArrayList<KeyValueEntry> hosts = new ArrayList<KeyValueEntry>();
	private int authType;
	private int maxDataMaps = -1;
	private int maxDataMigrations = -1;
	private boolean clusterAllowed;
	private boolean hasProducts;
	private final ArrayList<KeyValueEntry> products = new ArrayList<KeyValueEntry>();
	private final ArrayList<KeyEntry> productKeys = new ArrayList<KeyEntry>();

	LicenseChecker(DefaultResultSetConversion owner) {
		this.owner = owner;
		this.constants = null;
	}

	/** A checker with its constants, for the loads of this package and of the document loads. */
	public static LicenseChecker create(DefaultResultSetConversion owner) {
		LicenseChecker checker = new LicenseChecker(owner);
		checker.constants = new LicenseConstants(owner);
		return checker;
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

	/** A "yigo" prefix selects the second public key; any read or decrypt failure is an invalid license. */
	private void readLicense() {
		File file = new File(SvrInfo.getWorkDir() + new String(this.constants.license));
		if (!file.exists()) {
			throw refuse(this.constants.invalidLicense);
		}
		try {
			byte[] data = readFile(file);
			boolean alt = "yigo".equals(new String(Arrays.copyOf(data, 4)));
			if (alt) {
				data = Arrays.copyOfRange(data, 4, data.length);
			}
			data = Base64.decode(data);
			String keyText = new String(alt ? this.constants.publicKeyAlt : this.constants.publicKey);
			KeyFactory keyFactory = KeyFactory.getInstance(new String(this.constants.algorithm));
			PublicKey publicKey = keyFactory.generatePublic(new X509EncodedKeySpec(Base64.decode(keyText.getBytes())));
			Cipher cipher = Cipher.getInstance(keyFactory.getAlgorithm());
			cipher.init(Cipher.DECRYPT_MODE, publicKey);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			// decrypted in blocks of 128 bytes
			for (int start = 0; start < data.length; start += 128) {
				out.write(cipher.doFinal(Arrays.copyOfRange(data, start, Math.min(start + 128, data.length))));
			}
			try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(out.toByteArray()))) {
				read(in);
			}
		} catch (Exception e) {
			throw refuse(this.constants.invalidLicense);
		}
	}

	/** The license record; each format version appends sections to those of the earlier ones. */
	private void read(ObjectInputStream in) throws Exception {
		this.version = in.readInt();
		if (this.version > 8) {
			this.extFlag = in.readBoolean();
			this.extValue = in.readUTF();
		}
		in.readBoolean();
		in.readUTF();
		in.readUTF();
		this.neverExpired = in.readBoolean();
		String date = in.readUTF();
		this.expiredDate = date.isEmpty() ? null : new SimpleDateFormat("yyyy-MM-dd").parse(date);
		in.readUTF();
		in.readUTF();
		for (int i = 0, n = in.readInt(); i < n; i++) {
			EntryDescriptor feature = new EntryDescriptor(this);
			feature.read(in, this.version);
			this.features.add(feature);
		}
		if (this.version > 1) {
			for (int i = 0, n = in.readInt(); i < n; i++) {
				KeyValueEntry host = new KeyValueEntry(this);
				host.key = in.readUTF();
				host.value = in.readUTF();
				if (this.version > 8) {
					in.readUTF();
				}
				this.hosts.add(host);
			}
		}
		if (this.version > 3) {
			in.readUTF();
			in.readUTF();
			in.readUTF();
			this.authType = in.readInt();
			in.readUTF();
			in.readUTF();
		}
		if (this.version > 4) {
			this.maxDataMaps = in.readInt();
			this.maxDataMigrations = in.readInt();
		}
		if (this.version > 5) {
			this.clusterAllowed = in.readBoolean();
		}
		if (this.version > 6) {
			this.hasProducts = in.readBoolean();
			if (this.hasProducts) {
				for (int i = 0, n = in.readInt(); i < n; i++) {
					KeyValueEntry product = new KeyValueEntry(this);
					product.key = in.readUTF();
					product.value = in.readUTF();
					this.products.add(product);
				}
				for (int i = 0, n = in.readInt(); i < n; i++) {
					KeyEntry key = new KeyEntry(this);
					key.key = in.readUTF();
					this.productKeys.add(key);
				}
			}
		}
	}

	private EntryDescriptor feature(String name) {
		for (EntryDescriptor feature : this.features) {
			if (name.equals(feature.name)) {
				return feature;
			}
		}
		return null;
	}

	public void check(IServiceContext context) {
		VE ve = context.getVE();
		Env env = ve.getEnv();
		int envMode = env.getMode();
		this.readLicense();
		if (this.version < 9 || (this.extFlag && "3.1".compareTo(this.extValue) > 0)) {
			throw refuse("LicenseNoSupport4CurYigo".getBytes());
		}

		String host = env.getHost();
		String port = env.getPort();
		boolean hostValid = (envMode == 2 && this.clusterAllowed) || (host == null && port == null);
		for (int i = 0; i < this.hosts.size() && !hostValid; ++i) {
			KeyValueEntry entry = this.hosts.get(i);
			if (this.authType == 1) {
				hostValid = host.equalsIgnoreCase(entry.key);
			} else if (entry.key.startsWith("$")) {
				hostValid = Pattern.matches(entry.key.substring(1), host);
			} else {
				hostValid = host.equalsIgnoreCase(entry.key) && port.equalsIgnoreCase(entry.value);
			}
		}
		if (!hostValid) {
			LogSvr.getInstance().info(String.format("in host:%s port:%s", host, port));
			throw refuse(this.constants.urlPortError);
		}
		if (!this.neverExpired && this.expiredDate.before(new Date())) {
			throw refuse(this.constants.licenseExpired);
		}

		IMetaFactory metaFactory = ve.getMetaFactory();
		if (this.maxDataMaps != -1) {
			int count = 0;
			try {
				count = metaFactory.getDataMapList().size();
			} catch (Throwable e) {
				// an unreadable list counts as empty
			}
			if (count > this.maxDataMaps) {
				throw refuse(this.constants.mapCountExceed);
			}
		}
		if (this.maxDataMigrations != -1) {
			int count = 0;
			try {
				count = metaFactory.getDataMigrationList().size();
			} catch (Throwable e) {
				// an unreadable list counts as empty
			}
			if (count > this.maxDataMigrations) {
				throw refuse(this.constants.migrationCountExceed);
			}
		}

		// A flagged feature counts the enabled operators instead of the live sessions. Without a
		// "mobile" feature all users count against "base"; with one, each mode against its own.
		EntryDescriptor base = this.feature("base");
		EntryDescriptor mobile = this.feature("mobile");
		boolean registered = base.flag || (mobile != null && mobile.flag);
		long operators = registered ? this.countEnabledOperators(context) : 0;
		long used = base.flag ? operators : SessionInfoProviderHolder.getSimpleProvider().getSessionInfoMap().size();
		long mobileUsed = mobile != null && mobile.flag ? operators
				: SessionInfoProviderHolder.getMobileProvider().getSessionInfoMap().size();
		if (((MidVE) ve).isAuthenticate()) {
			if (envMode == 2) {
				++mobileUsed;
			} else {
				++used;
			}
		}
		EntryDescriptor limit = mobile == null ? base : (envMode == 2 ? mobile : base);
		long count = mobile == null ? (registered ? operators : used + mobileUsed) : (envMode == 2 ? mobileUsed : used);
		if (limit.kind < count) {
			throw refuse(limit.flag || (mobile == null && registered) ? this.constants.regCountExceed
					: this.constants.concurrentCountExceed);
		}

		if (this.hasProducts) {
			this.checkProducts(ve);
		}
		Counter.passed = true;
	}

	/** The enabled operators (the Enable column of the Operator data object's SYS_Operator table set to 1). */
	private long countEnabledOperators(IServiceContext context) {
		try {
			IDBManager dbManager = ((DefaultContext) context).getDBManager();
			MetaTable table = context.getVE().getMetaFactory().getDataObject("Operator").getTableCollection().get("SYS_Operator");
			String sql = String.format(new String(this.constants.countSqlTemplate),
					dbManager.keyWordEscape(table.getBindingDBTableName()),
					dbManager.keyWordEscape(((MetaColumn) table.get("Enable")).getBindingDBColumnName()));
			DataTable result = dbManager.execPrepareQuery(sql, 1);
			return result.first() ? TypeConvertor.toLong(result.getObject(0)) : 0;
		} catch (Throwable t) {
			RuntimeException error = new RuntimeException(t);
			error.setStackTrace(new StackTraceElement[0]);
			throw error;
		}
	}

	/**
	 * Each product names a "<key>.sig" file listing data object keys; the file's MD5 (Base64)
	 * must equal the product value. Using half or more of a product's data objects needs the
	 * product's key in the license.
	 */
	private void checkProducts(VE ve) {
		int count = this.products.size();
		ArrayList<HashSet<String>> keySets = new ArrayList<HashSet<String>>();
		int[] totals = new int[count];
		int[] found = new int[count];
		for (int i = 0; i < count; ++i) {
			KeyValueEntry product = this.products.get(i);
			String signature = null;
			File file = new File(SvrInfo.getWorkDir() + product.key + ".sig");
			if (file.exists()) {
				try {
					signature = new String(readFile(file), StandardCharsets.UTF_8);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (signature == null || signature.isEmpty() || !md5Base64(signature).equals(product.value)) {
				throw refuse(this.constants.invalidProductSig, product.key);
			}
			String[] keys = signature.split(",");
			totals[i] = keys.length;
			keySets.add(new HashSet<String>(Arrays.asList(keys)));
		}
		try {
			for (MetaDataObjectProfile profile : ve.getMetaFactory().getDataObjectList()) {
				for (int i = 0; i < count; ++i) {
					if (keySets.get(i).contains(profile.getKey())) {
						found[i]++;
					}
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		HashSet<String> licensed = new HashSet<String>();
		for (KeyEntry key : this.productKeys) {
			licensed.add(key.key);
		}
		for (int i = 0; i < count; ++i) {
			String key = this.products.get(i).key;
			if ((double) found[i] / totals[i] >= 0.5D && !licensed.contains(key)) {
				throw refuse(this.constants.noProductLicense, key);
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
