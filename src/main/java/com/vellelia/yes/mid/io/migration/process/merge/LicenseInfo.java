/*
 * Reads one license record from an ObjectInputStream and exposes its modules, host entries and
 * data object rules to the package. The constructor sets defaults, and read overwrites them in a
 * fixed order, skipping field groups the record's version does not carry. The lists are created on
 * first add, so each stays null when the record holds none of that kind. getModule and
 * getDataObjectRule see only what read has stored.
 */
package com.vellelia.yes.mid.io.migration.process.merge;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

final class LicenseInfo {
	int version;
	boolean versionCheck;
	String yigoVersion;
	private boolean enabled;
	private String company;
	private String product;
	boolean noExpiry;
	Date expireDate;
	String host;
	String ports;
	private ArrayList<MergeItem> modules;
	ArrayList<LicenseHost> hosts;
	private String vendor;
	private String edition;
	private String desc;
	int hostMatchMode;
	private String regCode;
	private String regKey;
	int maxDataMaps;
	int maxDataMigrations;
	boolean mobileAllowed;
	boolean checkDataObjects;
	ArrayList<MergePairItem> dataObjectRules;
	ArrayList<MergeKeyItem> exemptObjects;
	private boolean strict;
	private String note;
	private LicenseChecker owner;

	/**
	 * These defaults remain for any field group an older record lacks: version 7, empty strings,
	 * null lists and -1 for both data limits.
	 */
	LicenseInfo(LicenseChecker checker) {
		this.owner = checker;
		this.version = 7;
		this.versionCheck = false;
		this.yigoVersion = "";
		this.enabled = false;
		this.company = "";
		this.product = "";
		this.noExpiry = false;
		this.expireDate = null;
		this.host = "";
		this.ports = "";
		this.modules = null;
		this.hosts = null;
		this.vendor = "";
		this.edition = "";
		this.desc = "";
		this.hostMatchMode = 0;
		this.regCode = "";
		this.regKey = "";
		this.maxDataMaps = -1;
		this.maxDataMigrations = -1;
		this.mobileAllowed = false;
		this.checkDataObjects = false;
		this.dataObjectRules = null;
		this.exemptObjects = null;
		this.strict = false;
		this.note = "";
	}

	/**
	 * Scans modules in stored order and returns the first entry with an equal name, or null; name
	 * must not be null because equals is called on it.
	 */
	public final MergeItem getModule(String name) {
		MergeItem found = null;
		int size = this.modules.size();

		for (int i = 0; i < size; ++i) {
			MergeItem module = this.modules.get(i);
			if (name.equals(module.name)) {
				found = module;
				break;
			}
		}

		return found;
	}

	/**
	 * The index is zero-based, in the order the rules appeared in the stream.
	 */
	public final MergePairItem getDataObjectRule(int index) {
		return this.dataObjectRules.get(index);
	}

	/**
	 * Fields must be read in exactly the order and types they were written, since the stream has
	 * no field markers. For example, a version 5 record reads hosts (>1), the vendor group (>3)
	 * and both limits (>4), but leaves mobileAllowed and later fields at their defaults.
	 */
	public final void read(ObjectInputStream stream) throws IOException {
		this.version = stream.readInt();
		// Only records above version 8 carry this flag and string, and they come before the
		// enabled flag.
		if (this.version > 8) {
			this.versionCheck = stream.readBoolean();
			this.yigoVersion = stream.readUTF();
		}

		this.enabled = stream.readBoolean();
		this.company = stream.readUTF();
		this.product = stream.readUTF();
		this.noExpiry = stream.readBoolean();
		String dateText = stream.readUTF();
		if (dateText == null || dateText.isEmpty()) {
			this.expireDate = null;
		} else {
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

			try {
				// A date not in year-month-day form is ignored, so expireDate keeps the value it
				// held before this call.
				this.expireDate = format.parse(dateText);
			} catch (ParseException e) {
			}
		}

		this.host = stream.readUTF();
		this.ports = stream.readUTF();
		int moduleCount = stream.readInt();

		for (int i = 0; i < moduleCount; ++i) {
			MergeItem module;
			(module = new MergeItem(this.owner)).read(stream, this.version);
			this.addModule(module);
		}

		int count;
		if (this.version > 1) {
			count = stream.readInt();

			for (int i = 0; i < count; ++i) {
				LicenseHost entry = new LicenseHost(this.owner);
				entry.host = stream.readUTF();
				entry.port = stream.readUTF();
				if (this.version > 8) {
					// From version 9 on, each host has a third string that is read only to keep
					// the stream aligned, then dropped.
					stream.readUTF();
				}

				this.addHost(entry);
			}
		}

		if (this.version > 3) {
			this.vendor = stream.readUTF();
			this.edition = stream.readUTF();
			this.desc = stream.readUTF();
			this.hostMatchMode = stream.readInt();
			this.regCode = stream.readUTF();
			this.regKey = stream.readUTF();
		}

		if (this.version > 4) {
			this.maxDataMaps = stream.readInt();
			this.maxDataMigrations = stream.readInt();
		}

		if (this.version > 5) {
			this.mobileAllowed = stream.readBoolean();
		}

		if (this.version > 6) {
			this.checkDataObjects = stream.readBoolean();
			// Both counts and their entries are present only when this flag is true; otherwise
			// neither list is read.
			if (this.checkDataObjects) {
				count = stream.readInt();

				for (int i = 0; i < count; ++i) {
					MergePairItem rule = new MergePairItem(this.owner);
					rule.key = stream.readUTF();
					rule.value = stream.readUTF();
					this.addDataObjectRule(rule);
				}

				count = stream.readInt();

				for (int i = 0; i < count; ++i) {
					MergeKeyItem exempt;
					(exempt = new MergeKeyItem(this.owner)).key = stream.readUTF();
					this.addExemptObject(exempt);
				}
			}
		}

		if (this.version > 7) {
			this.strict = stream.readBoolean();
			this.note = stream.readUTF();
		}

	}

	/**
	 * Creating the list on the first add is why modules stays null when the module count is zero.
	 */
	private void addModule(MergeItem module) {
		if (this.modules == null) {
			this.modules = new ArrayList();
		}

		this.modules.add(module);
	}

	private void addHost(LicenseHost entry) {
		if (this.hosts == null) {
			this.hosts = new ArrayList();
		}

		this.hosts.add(entry);
	}

	private void addDataObjectRule(MergePairItem rule) {
		if (this.dataObjectRules == null) {
			this.dataObjectRules = new ArrayList();
		}

		this.dataObjectRules.add(rule);
	}

	private void addExemptObject(MergeKeyItem exempt) {
		if (this.exemptObjects == null) {
			this.exemptObjects = new ArrayList();
		}

		this.exemptObjects.add(exempt);
	}
}
