/*
 * Holds the terms of one decoded license and fills them from an ObjectInputStream in a fixed
 * order, where the version number read first decides which later sections are present. The list
 * fields stay null until read adds at least one element to them, so getModule and getKeyEntry need
 * read to have run with a non-empty section. LicenseVerifier reads these fields directly to decide
 * whether the server may run.
 */
package com.vellelia.yes.mid.io.map;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

final class LicenseData2 {
	int version;
	boolean versionLimited;
	String minVersion;
	private boolean checked;
	private String customer;
	private String licensee;
	boolean noExpiry;
	Date expireDate;
	String host;
	String ports;
	private ArrayList<LicenseModuleInfo> modules;
	ArrayList<LicenseHostEntry> hostEntries;
	private String company;
	private String edition;
	private String desc;
	int hostMatchMode;
	private String contact;
	private String address;
	int metaDataMapLimit;
	int dataMigrationLimit;
	boolean mobileAllowed;
	boolean needDataObjectCheck;
	ArrayList<LicenseKeyEntry> keyEntries;
	ArrayList<LicenseExcludedKey> excludedKeys;
	private boolean hasVersionExtra;
	private String extra;
	private LicenseVerifier owner;

	LicenseData2(LicenseVerifier owner) {
		this.owner = owner;
		// The default version applies only until read replaces it with the value from the stream.
		this.version = 7;
		this.versionLimited = false;
		this.minVersion = "";
		this.checked = false;
		this.customer = "";
		this.licensee = "";
		this.noExpiry = false;
		this.expireDate = null;
		this.host = "";
		this.ports = "";
		this.modules = null;
		this.hostEntries = null;
		this.company = "";
		this.edition = "";
		this.desc = "";
		this.hostMatchMode = 0;
		this.contact = "";
		this.address = "";
		// -1 means no limit; the verifier skips the map and migration count checks for that value.
		this.metaDataMapLimit = -1;
		this.dataMigrationLimit = -1;
		this.mobileAllowed = false;
		this.needDataObjectCheck = false;
		this.keyEntries = null;
		this.excludedKeys = null;
		this.hasVersionExtra = false;
		this.extra = "";
	}

	/**
	 * Linear search that returns the first module whose name equals the argument, or null when
	 * none does; name must not be null because equals is called on it.
	 */
	public final LicenseModuleInfo getModule(String name) {
		LicenseModuleInfo result = null;
		int size = this.modules.size();

		for (int i = 0; i < size; ++i) {
			LicenseModuleInfo module;
			if (name.equals((module = this.modules.get(i)).name)) {
				result = module;
				break;
			}
		}

		return result;
	}

	/**
	 * Index must be below the number of key entries read; the list is null when the license had no
	 * key entries.
	 */
	public final LicenseKeyEntry getKeyEntry(int index) {
		return this.keyEntries.get(index);
	}

	/**
	 * The read order must match the writer byte for byte, because each field follows the last with
	 * no markers. For example, version 4 reads the header fields, the modules, the host entries
	 * and the company-to-address block, then stops; version 9 or higher reads every section,
	 * including the version limit and the host entry tag.
	 */
	public final void read(ObjectInputStream stream) throws IOException {
		this.version = stream.readInt();
		if (this.version > 8) {
			this.versionLimited = stream.readBoolean();
			this.minVersion = stream.readUTF();
		}

		this.checked = stream.readBoolean();
		this.customer = stream.readUTF();
		this.licensee = stream.readUTF();
		this.noExpiry = stream.readBoolean();
		String dateText;
		// An empty date leaves expireDate null; unparsable text is ignored, so expireDate keeps
		// its earlier value, null after the constructor.
		if ((dateText = stream.readUTF()) != null && !dateText.isEmpty()) {
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

			try {
				this.expireDate = format.parse(dateText);
			} catch (ParseException ex) {
			}
		} else {
			this.expireDate = null;
		}

		this.host = stream.readUTF();
		this.ports = stream.readUTF();
		int count = stream.readInt();

		// A count of zero leaves modules null, and each module reads its own fields using the
		// license version.
		for (int i = 0; i < count; ++i) {
			LicenseModuleInfo module = new LicenseModuleInfo(this.owner);
			module.read(stream, this.version);
			if (this.modules == null) {
				this.modules = new ArrayList<>();
			}

			this.modules.add(module);
		}

		if (this.version > 1) {
			count = stream.readInt();

			for (int i = 0; i < count; ++i) {
				LicenseHostEntry entry = new LicenseHostEntry(this.owner);
				entry.host = stream.readUTF();
				entry.port = stream.readUTF();
				if (this.version > 8) {
					// the entry's tag is read but not kept
					stream.readUTF();
				}

				if (this.hostEntries == null) {
					this.hostEntries = new ArrayList<>();
				}

				this.hostEntries.add(entry);
			}
		}

		if (this.version > 3) {
			this.company = stream.readUTF();
			this.edition = stream.readUTF();
			this.desc = stream.readUTF();
			this.hostMatchMode = stream.readInt();
			this.contact = stream.readUTF();
			this.address = stream.readUTF();
		}

		if (this.version > 4) {
			this.metaDataMapLimit = stream.readInt();
			this.dataMigrationLimit = stream.readInt();
		}

		if (this.version > 5) {
			this.mobileAllowed = stream.readBoolean();
		}

		if (this.version > 6) {
			this.needDataObjectCheck = stream.readBoolean();
			// Key entries and excluded keys are in the stream only when the data-object check flag
			// is true, so both lists stay null otherwise.
			if (this.needDataObjectCheck) {
				count = stream.readInt();

				for (int i = 0; i < count; ++i) {
					LicenseKeyEntry entry = new LicenseKeyEntry(this.owner);
					entry.key = stream.readUTF();
					entry.md5 = stream.readUTF();
					if (this.keyEntries == null) {
						this.keyEntries = new ArrayList<>();
					}

					this.keyEntries.add(entry);
				}

				count = stream.readInt();

				for (int i = 0; i < count; ++i) {
					LicenseExcludedKey excludedKey;
					(excludedKey = new LicenseExcludedKey(this.owner)).key = stream.readUTF();
					if (this.excludedKeys == null) {
						this.excludedKeys = new ArrayList<>();
					}

					this.excludedKeys.add(excludedKey);
				}
			}
		}

		// These two fields are read only to keep the stream position; nothing else in this class
		// uses them.
		if (this.version > 7) {
			this.hasVersionExtra = stream.readBoolean();
			this.extra = stream.readUTF();
		}

	}
}
