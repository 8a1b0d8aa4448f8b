package com.vellelia.yes.mid.io;

import com.vellelia.yes.mid.auth.cache.Counter;
import com.vellelia.yes.mid.base.MidVE;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.base.IServiceContext;
import com.vellelia.yigo.mid.connection.IDBManager;
import com.vellelia.yigo.mid.session.SessionInfoProviderHolder;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.env.Env;
import com.vellelia.yigo.tools.ve.VE;

import java.io.ObjectInputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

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
		return LicenseRules.refuse(key, args);
	}

	private void readLicense() {
		try (ObjectInputStream in = LicenseRules.open(this.constants.license, this.constants.algorithm, this.constants.publicKey,
				this.constants.publicKeyAlt, this.constants.invalidLicense)) {
			read(in);
		} catch (RuntimeException e) {
			throw e;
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
		LicenseRules.checkVersion(this.version, this.extFlag, this.extValue);
		List<String[]> hostList = new ArrayList<String[]>();
		for (KeyValueEntry entry : this.hosts) {
			hostList.add(new String[] { entry.key, entry.value });
		}
		LicenseRules.checkHost(context, hostList, this.authType, this.clusterAllowed, this.constants.urlPortError);
		LicenseRules.checkExpiry(this.neverExpired, this.expiredDate, this.constants.licenseExpired);
		LicenseRules.checkCounts(ve, this.maxDataMaps, this.maxDataMigrations, this.constants.mapCountExceed,
				this.constants.migrationCountExceed);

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
			List<String[]> productList = new ArrayList<String[]>();
			for (KeyValueEntry product : this.products) {
				productList.add(new String[] { product.key, product.value });
			}
			HashSet<String> licensed = new HashSet<String>();
			for (KeyEntry key : this.productKeys) {
				licensed.add(key.key);
			}
			LicenseRules.checkProducts(ve, productList, licensed, this.constants.invalidProductSig, this.constants.noProductLicense);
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
}
