/*
 * Holds the decrypted license fields that LicenseChecker tests, filled by read from an
 * ObjectInputStream in one fixed field order that depends on the version number. Some values are
 * read and discarded only to keep the stream position right. findItem then looks up a licensed
 * item by name.
 */
package com.vellelia.yes.mid.auth.lic;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

final class LicenseDetail {
	/**
	 * Replaced by the first int of the stream; it decides which later sections read expects.
	 */
	int version = 4;
	
	boolean neverExpired = false;
	Date expiredDate = null;
	String host = "";
	String port = ""; // VE端口
	private ArrayList<LicenseItem> items = null;
	ArrayList<ServerAddress> servers = null ;
	
	/**
	 * Holds LicenseReader.Normal unless a version 4 or later stream supplies another value.
	 */
	int authType = LicenseReader.Normal;
	String authHost = "";
	String authPortText = "";
	
	LicenseDetail(LicenseChecker checker) {
	}
	
	/**
	 * Linear search returning the first item whose name equals the argument exactly, or null when
	 * none does.
	 */
	public final LicenseItem findItem(String name) {
		String n = name;
		LicenseItem item = null;
		int s = items.size();
		for (int i = 0; i < s; i++) {
			LicenseItem licenseItem;
			if (n.equals((licenseItem = items.get(i)).name)) {
				item = licenseItem;
				break;
			}
		}
		return item;
	}

	public final void read(ObjectInputStream objectInputStream) throws IOException {
		version = objectInputStream.readInt();
		// Read and discarded so that the following fields are taken from the right position.
		objectInputStream.readBoolean();
		objectInputStream.readUTF();
		objectInputStream.readUTF();
		neverExpired = objectInputStream.readBoolean();
		String date = objectInputStream.readUTF();
		// An empty date leaves expiredDate null; an unparseable one is ignored and leaves the
		// field unchanged.
		if (date != null && !date.isEmpty()) {
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
			try {
				expiredDate = simpleDateFormat.parse(date);
			} catch (ParseException pe) {
			}
		} else {
			expiredDate = null;
		}
		host = objectInputStream.readUTF();
		port = objectInputStream.readUTF();
		// Item count followed by that many items, each reading its own fields using the license
		// version.
		int s = objectInputStream.readInt();
		for (int i = 0; i < s; i++) {
			LicenseItem licenseItem = new LicenseItem();
			LicenseItem licenseItem2 = licenseItem;
			ObjectInputStream objectInputStream2 = objectInputStream;
			LicenseItem item = licenseItem2;
			licenseItem2.read(objectInputStream2, version);
			if (items == null) {
				items = new ArrayList<LicenseItem>();
			}
			items.add(item);
		}
		// The server address list exists only after version 1; each entry is a host string then a
		// port string.
		if (version > 1) {
			int servers_size = objectInputStream.readInt();
			for (int i = 0; i < servers_size; i++) {
				ServerAddress serverAddress;
				serverAddress = new ServerAddress();
				ServerAddress address = serverAddress;
				ObjectInputStream objectInputStream2 = objectInputStream;
				ServerAddress address2 = address;
				address.host = objectInputStream2.readUTF();
				address2.port = objectInputStream2.readUTF();
				address = address2;
				ServerAddress server = address;
				if (servers == null) {
					servers = new ArrayList<ServerAddress>();
				}
				servers.add(server);
			}
		}
		// From version 4 on, three strings are skipped before the authorisation type, host and
		// port text.
		if(version > 3) {
			objectInputStream.readUTF();
			objectInputStream.readUTF();
			objectInputStream.readUTF();
			authType = objectInputStream.readInt();
			authHost = objectInputStream.readUTF();
			authPortText = objectInputStream.readUTF();
		}
	}
}
