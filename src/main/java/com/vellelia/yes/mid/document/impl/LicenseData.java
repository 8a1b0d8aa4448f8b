/*
 * Holds one license record and fills it from an ObjectInputStream in a fixed order, reading each
 * later group of fields only when the stored version is high enough. Fields that the version does
 * not reach keep the defaults set in the constructor. Modules, servers, attribute pairs and keys
 * become LicenseModule2, LicenseHost2, LicenseKeyValue2 and LicenseKey objects that share the same
 * LicenseManager owner, and each module reads its own part of the stream using the record version.
 */
package com.vellelia.yes.mid.document.impl;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

final class LicenseData
{
	private LicenseManager owner;

	int version;
	boolean extended;
	String extendedText;
	private boolean active;
	private String serialNumber;
	private String customName;
	boolean neverExpired;
	Date expiredDate;
	String host;
	String subHost;
	private ArrayList<LicenseModule2> modules;
	ArrayList<LicenseHost2> servers;
	private String vendor;
	private String product;
	private String desc;
	int authType;
	private String authHost;
	private String authSecret;
	int concurrentLimit;
	int mapLimit;
	boolean unlimited;
	boolean hasAttributes;
	ArrayList<LicenseKeyValue2> attributes;
	ArrayList<LicenseKey> entries;
	private boolean strict;
	private String remark;

	LicenseData(LicenseManager manager) {
		this.owner = manager;
		this.version = 7;
		this.extended = false;
		this.extendedText = "";
		this.active = false;
		this.serialNumber = "";
		this.customName = "";
		this.neverExpired = false;
		this.expiredDate = null;
		this.host = "";
		this.subHost = "";
		this.modules = null;
		this.servers = null;
		this.vendor = "";
		this.product = "";
		this.desc = "";
		this.authType = 0;
		this.authHost = "";
		this.authSecret = "";
		// Both limits stay -1 for records of version 4 or lower, because read only loads them from
		// version 5 up.
		this.concurrentLimit = -1;
		this.mapLimit = -1;
		this.unlimited = false;
		this.hasAttributes = false;
		this.attributes = null;
		this.entries = null;
		this.strict = false;
		this.remark = "";
	}

	/**
	 * Scans the modules in stream order and returns the first one whose name equals the argument,
	 * or null if none does; name must not be null because equals is called on it.
	 */
	public final LicenseModule2 findModule(String name) {
		LicenseModule2 mod = null;
		int count = this.modules.size();
		for (int i = 0; i < count; ++i) {
			LicenseModule2 item = (LicenseModule2)this.modules.get(i);
			if (name.equals(item.name)) {
				mod = item;
				break;
			}
		}
		return mod;
	}

	/**
	 * idx follows stream order and must lie between 0 and size minus one; the list exists only
	 * when read found hasAttributes true and a positive attribute count.
	 */
	public final LicenseKeyValue2 getAttribute(int idx) {
		LicenseKeyValue2 attr = null;
		attr = (LicenseKeyValue2)this.attributes.get(idx);
		return attr;
	}

	public final void read(ObjectInputStream stream) throws IOException {
		int i = 0;

		// The version is read first because every later block depends on it; any change to the
		// order of reads shifts every value that follows.
		this.version = stream.readInt();
		if (this.version > 8) {
			this.extended = stream.readBoolean();
			this.extendedText = stream.readUTF();
		}

		this.active = stream.readBoolean();
		this.serialNumber = stream.readUTF();
		this.customName = stream.readUTF();
		this.neverExpired = stream.readBoolean();
		// An empty date string clears expiredDate; any other string is parsed with the
		// year-month-day pattern.
		String str = stream.readUTF();
		if ((null != str) && (!(str.isEmpty()))) {
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
			try {
				this.expiredDate = format.parse(str);
			}
			catch (ParseException e)
			{
				// unparsable date: expiredDate keeps its current value
			}
		}
		else {
			this.expiredDate = null;
		}
		this.host = stream.readUTF();
		this.subHost = stream.readUTF();
		// With a count of 0 the loop is skipped and the list stays null rather than empty; lists
		// are appended to, so a second read on the same instance adds to the earlier entries.
		i = stream.readInt();
		for (int j = 0; j < i; ++j) {
			LicenseModule2 licenseModule = new LicenseModule2(this.owner);
			licenseModule.read(stream, this.version);
			if (this.modules == null) {
				this.modules = new ArrayList<LicenseModule2>();
			}
			this.modules.add(licenseModule);
		}
		if (this.version > 1) {
			i = stream.readInt();
			for (int j = 0; j < i; ++j) {
				LicenseHost2 server = new LicenseHost2(this.owner);
				// Records of version 9 and up carry a third string per server after host and port.
				int k = this.version;
				server.host = stream.readUTF();
				server.port = stream.readUTF();
				if (k > 8) {
					// value is read but not kept
					stream.readUTF();
				}
				if (this.servers == null) {
					this.servers = new ArrayList<LicenseHost2>();
				}
				this.servers.add(server);
			}
		}

		// For a version 5 record, the blocks for versions above 3 and 4 are read, while unlimited,
		// the attribute block, strict and remark keep their defaults.
		if (this.version > 3) {
			this.vendor = stream.readUTF();
			this.product = stream.readUTF();
			this.desc = stream.readUTF();
			this.authType = stream.readInt();
			this.authHost = stream.readUTF();
			this.authSecret = stream.readUTF();
		}
		if (this.version > 4) {
			this.concurrentLimit = stream.readInt();
			this.mapLimit = stream.readInt();
		}
		if (this.version > 5) {
			this.unlimited = stream.readBoolean();
		}

		if (this.version > 6) {
			this.hasAttributes = stream.readBoolean();
			// The key list that follows is read only when hasAttributes is true, so both lists are
			// skipped together otherwise.
			if (this.hasAttributes) {
				i = stream.readInt();
				for (int j = 0; j < i; ++j) {
					LicenseKeyValue2 attribute = new LicenseKeyValue2(this.owner);
					attribute.key = stream.readUTF();
					attribute.value = stream.readUTF();
					if (this.attributes == null) {
						this.attributes = new ArrayList<LicenseKeyValue2>();
					}
					this.attributes.add(attribute);
				}
				i = stream.readInt();
				for (int j = 0; j < i; ++j) {
					LicenseKey entry = new LicenseKey(this.owner);
					entry.key = stream.readUTF();
					if (this.entries == null) {
						this.entries = new ArrayList<LicenseKey>();
					}
					this.entries.add(entry);
				}
			}
		}

		if (this.version > 7) {
			this.strict = stream.readBoolean();
			this.remark = stream.readUTF();
		}
	}
}
