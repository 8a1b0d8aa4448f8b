/*
 * Holds the fields of a decrypted license and fills them from an ObjectInputStream in the order in
 * which the license was written. The version, read first, decides which later sections exist:
 * servers from version 2, item features from 3, session cache settings from 4 and data limits from
 * 5. Fields that an older version lacks keep their defaults, and LicenseChecker2 reads the fields
 * directly.
 */
package com.vellelia.yes.mid.service.data;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

final class LicenseFile {
	/**
	 * readFrom overwrites this; the defaults below apply only to fields that an older version does
	 * not carry.
	 */
	int version = 5;
	boolean noExpiry = false;
	Date expireDate = null;

	String host = "";
	String port = "";

	/**
	 * Created only when at least one item is read, so it stays null for a license with no items.
	 */
	private ArrayList<LicenseItem> items = null;

	ArrayList<ServerEntry> servers = null;


	/**
	 * A value of 1 turns on host-only server matching and the session cache check.
	 */
	int sessionCheck = 0;
	String sessionCacheKey = "";
	String sessionCacheSize = "";

	/**
	 * -1 means no limit.
	 */
	int dataMapLimit = -1;
	int dataMigrationLimit = -1;

	LicenseFile(LicenseChecker2 checker) {
	}

	/**
	 * Linear search that returns the first item whose name matches exactly, or null.
	 */
	public final LicenseItem getItem(String key) {
		LicenseItem item = null;
		int l = this.items.size();
		for (int i = 0; i < l; ++i) {
			LicenseItem licenseItem = this.items.get(i);
			if (!key.equals(licenseItem.name))
				continue;
			item = licenseItem;
			break;
		}
		return item;
	}

	public final void readFrom(ObjectInputStream ois) throws IOException {
		int i;
		this.version = ois.readInt();
		// Unused fields are still read so that the stream stays aligned with the next field.
		ois.readBoolean();
		ois.readUTF();
		ois.readUTF();
		this.noExpiry = ois.readBoolean();
		String date = ois.readUTF();
		// An empty date, or one not in yyyy-MM-dd form, leaves expireDate null.
		if (date == null || date.isEmpty()) {
			this.expireDate = null;
		} else {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			try {
				this.expireDate = sdf.parse(date);
			} catch (ParseException parseException) {
			}
		}
		this.host = ois.readUTF();
		this.port = ois.readUTF();
		int i2 = ois.readInt();
		i = 0;
		while (i < i2) {
			LicenseItem license_item = new LicenseItem();
			// Each item gets the license version so that it knows whether a feature list follows.
			license_item.readFrom(ois, this.version);
			if (this.items == null) {
				this.items = new ArrayList<>();
			}
			this.items.add(license_item);
			++i;
		}
		if (this.version > 1) {
			int l = ois.readInt();
			for (i = 0; i < l; ++i) {
				ServerEntry se = new ServerEntry();
				se.host = ois.readUTF();
				se.port = ois.readUTF();
				if (this.servers == null) {
					this.servers = new ArrayList<>();
				}
				this.servers.add(se);
			}
		}
		// Three unused strings precede the session settings.
		if (this.version > 3) {
			ois.readUTF();
			ois.readUTF();
			ois.readUTF();
			this.sessionCheck = ois.readInt();
			this.sessionCacheKey = ois.readUTF();
			this.sessionCacheSize = ois.readUTF();
		}
		if (this.version > 4) {
			this.dataMapLimit = ois.readInt();
			this.dataMigrationLimit = ois.readInt();
		}
	}
}
