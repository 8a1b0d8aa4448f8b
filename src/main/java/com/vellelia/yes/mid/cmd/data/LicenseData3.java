/*
 * Holds the license terms that LicenseVerifier.loadUpdateLicense decodes; readFrom fills them from
 * a stream of primitive values whose layout grows with the version read first. Fields that a
 * version omits keep their defaults, so older licenses have no addresses, the session check off
 * and -1 count limits, which checkUpdateLicense skips. findItem looks up a product limit by name
 * for the concurrent-session test.
 */
package com.vellelia.yes.mid.cmd.data;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

final class LicenseData3 {
	int version = 5;
	boolean perpetual = false;
	Date expireDate = null;
	String host = "";
	String port = "";
	/**
	 * Stays null until readFrom reads at least one product item.
	 */
	private ArrayList<ProductLimit> items = null;
	ArrayList<ServerAddress2> addresses = null;

	int sessionCheckEnabled = 0;
	String sessionKey = "";
	String sessionLimit = "";

	int maxDataMapCount = -1;
	int maxDataMigrationCount = -1;

	LicenseData3(LicenseVerifier verifier) {
	}

	/**
	 * Returns the first item whose name equals itemName exactly, case-sensitive, or null when none
	 * does.
	 */
	public final ProductLimit findItem(String itemName) {
		ProductLimit limit = null;
		int itemCount = this.items.size();
		for (int i = 0; i < itemCount; ++i) {
			ProductLimit productItem = this.items.get(i);
			if (itemName.equals(productItem.name)) {
				limit = productItem;
				break;
			}
		}
		return limit;
	}

	/**
	 * Every value must be read in exactly this order. Each read consumes stream bytes, so skipping
	 * or reordering one misaligns all later fields and usually throws an IOException.
	 */
	public final void readFrom(ObjectInputStream ois) throws IOException {
		// Version:
		this.version = ois.readInt();

		// Skip
		ois.readBoolean();
		// These two strings, like the boolean before them, are read only to move past them.
		ois.readUTF();
		ois.readUTF();

		// Perpetual
		this.perpetual = ois.readBoolean();

		// Expired date
		String str = ois.readUTF();
		// An empty string means no expiry date. Text that does not parse as "yyyy-MM-dd" leaves
		// expireDate at its previous value, which is null on a fresh object.
		if ((str == null) || (str.isEmpty())) {
			this.expireDate = null;
		} else {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			try {
				this.expireDate = sdf.parse(str);
			} catch (ParseException pe) {
			}
		}

		// Host:
		this.host = ois.readUTF();
		// Port:
		this.port = ois.readUTF();

		// A count of 0 leaves items null. The version is passed on so that each ProductLimit knows
		// whether extra names follow.
		int itemCount = ois.readInt();
		for (int i = 0; i < itemCount; ++i) {
			ProductLimit item = new ProductLimit();
			item.readFrom(ois, this.version);
			if (this.items == null)
				this.items = new ArrayList<>();
			this.items.add(item);
		}

		// Version 1 files have no address block, and addresses stays null when the count is 0.
		if (this.version > 1) {
			int addrCount = ois.readInt();
			for (int i = 0; i < addrCount; ++i) {
				ServerAddress2 address = new ServerAddress2();
				address.host = ois.readUTF();
				address.port = ois.readUTF();
				if (this.addresses == null)
					this.addresses = new ArrayList<>();
				this.addresses.add(address);
			}
		}

		// From version 4 on, three discarded strings come before the session flag, key and limit
		// text.
		if (this.version > 3) {
			ois.readUTF();

			ois.readUTF();

			ois.readUTF();

			this.sessionCheckEnabled = ois.readInt();

			this.sessionKey = ois.readUTF();
			this.sessionLimit = ois.readUTF();
		}
		// Version 5 adds the two count limits; earlier versions keep -1.
		if (this.version > 4) {
			this.maxDataMapCount = ois.readInt();

			this.maxDataMigrationCount = ois.readInt();
		}
	}
}
