/*
 * Builds a license record from an ObjectInputStream in a fixed field order, where the leading
 * version int decides which later groups are present. read fills the scalar fields itself and
 * hands each module to LicenseModule.read with the same version, so both classes stay on the same
 * layout. Hosts, modules, attributes and entries go through the private add overloads, which
 * create each list on its first element. Fields a given version doesn't carry keep their
 * constructor defaults.
 */
package com.vellelia.yes.mid.service.data;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

final class LicenseInfo2 {

	private LicenseChecker context;

	/**
	 * License version
	 */
	int version;

	/**
	 * Is proxy enabled for activation
	 */
	boolean proxyEnabled;

	/**
	 * Proxy info for activation
	 */
	String proxyHost;

	/**
	 * 0-is offline key 1-is online key
	 */
	private boolean offline;

	/**
	 * 2-machine code
	 */
	private String machineCode;

	/**
	 * 3-custom name
	 */
	private String customName;

	/**
	 * 4-can't expired
	 */
	boolean neverExpired;

	/**
	 * 5-the expired date
	 */
	Date expiredDate;

	/**
	 * 6-the host name for universal key
	 */
	String host;

	/**
	 * 7-the host name alias for universal key
	 */
	String hostAlias;

	private ArrayList<LicenseModule> modules;

	ArrayList<LicenseHost> servers;

	private String vendor;

	private String product;

	private String desc;

	int authType;

	private String authHost;

	private String authToken;

	int concurrentLimit;

	int mapLimit;

	boolean productLicense;

	boolean hasAttributes;

	ArrayList<LicenseAttribute> attributes;

	ArrayList<LicenseEntry> entries;

	private boolean signed;

	private String signature;

	LicenseInfo2(LicenseChecker context) {
		this.context = context;
		
		// read always overwrites this first, so the value only matters on an instance that read
		// hasn't filled.
		this.version = 7;

		this.proxyEnabled = false;
		this.proxyHost = "";

		this.offline = false;
		this.machineCode = "";

		this.customName = "";
		this.neverExpired = false;
		this.expiredDate = null;

		this.host = "";
		this.hostAlias = "";
		this.modules = null;
		this.servers = null;

		this.vendor = "";
		this.product = "";
		this.desc = "";

		this.authType = 0;
		this.authHost = "";
		this.authToken = "";

		// -1 survives only when the stream's version is 4 or lower, because read sets both limits
		// only above 4.
		this.concurrentLimit = -1;
		this.mapLimit = -1;

		this.productLicense = false;

		this.hasAttributes = false;
		this.attributes = null;
		this.entries = null;

		this.signed = false;
		this.signature = "";
	}
	
	/**
	 * Linear scan that returns the first module whose name equals moduleID, or null if none
	 * matches. It needs read to have added at least one module, since the list is otherwise still
	 * null, and moduleID must be non-null because equals is called on it.
	 */
	public final LicenseModule findModule(String moduleID) {
		LicenseModule match = null;
		for (int i = 0, n = modules.size(); i < n; ++i) {
			LicenseModule mod = modules.get(i);
			if (moduleID.equals(mod.name)) {
				match = mod;
				break;
			}
		}
		return match;
	}
	
	/**
	 * The list only exists when version is above 6, hasAttributes was true and at least one
	 * attribute was read.
	 */
	public final LicenseAttribute getAttribute(int i) {
		return attributes.get(i);
	}

	/**
	 * Each step consumes bytes in the writer's order, so reordering or skipping a read shifts
	 * every later field.
	 */
	public final void read(ObjectInputStream oos) throws IOException {
		// 第1步，加载模型版本
		this.version = oos.readInt();

		// 第1.5步，加载代理信息
		if (this.version > 8) {
			// From version 9 on, a proxy flag and host come before the offline flag; version 8
			// goes straight to the offline flag.
			this.proxyEnabled = oos.readBoolean();
			this.proxyHost = oos.readUTF();
		}

		// 第2步，加载key是否为offline
		boolean isOfflineTemp = oos.readBoolean();
		this.offline = isOfflineTemp;

		// 第3步，读取MachineCode
		String codeTemp = oos.readUTF();
		this.machineCode = codeTemp;

		// 第4步，read custom
		String nameTemp = oos.readUTF();
		this.customName = nameTemp;

		// 第5步，读取是否为不过期版本
		boolean expiredTemp = oos.readBoolean();
		this.neverExpired = expiredTemp;

		// 第6步，读取到期日期
		String expiredDateStr = oos.readUTF();
		// An empty string means no expiry date is recorded.
		if ((expiredDateStr == null) || expiredDateStr.isEmpty()) {
			this.expiredDate = null;
		} else {
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
			try {
				// On a ParseException the empty catch leaves expiredDate at its previous value.
				this.expiredDate = formatter.parse(expiredDateStr);
			} catch (ParseException e) {
				
			}
		}

		// 第7步，读取host name和alias
		String hostTemp = oos.readUTF();
		this.host = hostTemp;
		String hostAliasTemp = oos.readUTF();
		this.hostAlias = hostAliasTemp;

		// 第8步，读取模块个数，并遍历读取模块
		int num = oos.readInt();
		for (int i = 0; i < num; i++) {
			LicenseModule mod = new LicenseModule(context);
			// Passing version lets the module skip or read its own version-dependent fields.
			mod.read(oos, version);
			add(mod);
		}

		// 第9步，read servers
		if (this.version > 1)
		{
			// The server list exists only from version 2 on.
			int len = oos.readInt();
			for (int i = 0; i < len; i++) {
				LicenseHost host = new LicenseHost(context);
				host.host = oos.readUTF();
				host.port = oos.readUTF();
				if (version > 8) {
					// Version 9 and later carry a third string per server, which is read and
					// discarded to keep the stream aligned.
					oos.readUTF();
				}
				add(host);
			}
		}

		// Each following block adds the fields of one version step, so a version 7 stream stops
		// before the signature fields.
		if (this.version > 3) {
			this.vendor = oos.readUTF();
			this.product = oos.readUTF();
			this.desc = oos.readUTF();

			this.authType = oos.readInt();
			this.authHost = oos.readUTF();
			this.authToken = oos.readUTF();
		}

		if (this.version > 4) {
			this.concurrentLimit = oos.readInt();
			this.mapLimit = oos.readInt();
		}

		if (this.version > 5) {
			this.productLicense = oos.readBoolean();
		}

		if (this.version > 6) {
			this.hasAttributes = oos.readBoolean();

			// Both the attribute count and the entry count are present only when this flag is
			// true.
			if (this.hasAttributes) {
				int len = oos.readInt();
				for (int i = 0; i < len; i++) {
					LicenseAttribute attr = new LicenseAttribute(context);
					attr.key = oos.readUTF();
					attr.value = oos.readUTF();
					add(attr);
				}

				// The entry count follows the attribute pairs even when the attribute count was
				// zero.
				len = oos.readInt();
				for (int i = 0; i < len; i++) {
					LicenseEntry entry = new LicenseEntry(context);
					entry.key = oos.readUTF();
					add(entry);
				}
			}
		}

		if (this.version > 7) {
			this.signed = oos.readBoolean();
			this.signature = oos.readUTF();
		}
	}

	/**
	 * Each add overload creates its list on first use, so an empty section leaves the field null
	 * instead of an empty list.
	 */
	private final void add(LicenseModule mod) {
		if (this.modules == null) {
			this.modules = new ArrayList<LicenseModule>();
		}
		this.modules.add(mod);
	}

	private final void add(LicenseHost host) {
		if (this.servers == null) {
			this.servers = new ArrayList<LicenseHost>();
		}
		this.servers.add(host);
	}

	private final void add(LicenseAttribute attribute) {
		if (this.attributes == null) {
			this.attributes = new ArrayList<LicenseAttribute>();
		}
		this.attributes.add(attribute);
	}

	private final void add(LicenseEntry entry) {
		if (this.entries == null) {
			this.entries = new ArrayList<LicenseEntry>();
		}
		this.entries.add(entry);
	}
}
