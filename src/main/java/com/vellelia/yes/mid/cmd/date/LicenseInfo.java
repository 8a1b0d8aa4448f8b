/*
 * Holds one decrypted license as parsed by readFrom. readFrom reads primitive fields in a fixed
 * order from an ObjectInputStream and uses the license's own version number to decide which later
 * sections exist. Fields a version does not carry keep their defaults: -1 limits, checkSession 0
 * and no hosts list. DbDateLicenseChecker reads the fields directly and looks up session limits
 * with findItem.
 */
package com.vellelia.yes.mid.cmd.date;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

final class LicenseInfo {

	/**
	 * Overwritten by the first int of the stream; the default only matters if readFrom is never
	 * called.
	 */
	int version = 5;
	boolean perpetual = false;
	Date expireDate = null;
	String host = "";
	String port = "";
	private ArrayList<LicenseItem> items = null;
	ArrayList<LicenseHost> hosts =null;

	int checkSession = 0; // 0/1 是否开启令牌校验。0-无需要验证；1-需要验证
	String sessionId = "";
	String sessionCheck = "";

	int maxDataMaps = -1;// 业务映射最大数量，-1代表不限制
	int maxMigrations = -1;// 数据迁移最大数量，-1代表不限制

	LicenseInfo(DbDateLicenseChecker holder) {
	}

	/**
	 * Returns the first item whose name equals the argument exactly, or null when none does.
	 */
	public final LicenseItem findItem(String name) {
		LicenseItem ret = null;
		int len = items.size();
		for (int i = 0; i < len; i++) {
			LicenseItem token = items.get(i);
			if (name.equals(token.name)) {
				ret = token;
				break;
			}
		}
		return ret;
	}

	public final void readFrom(ObjectInputStream oin) throws IOException {
		version = oin.readInt();
		// Values read and discarded keep the stream aligned for the fields that follow; removing a
		// read would shift every later field.
		oin.readBoolean();
		oin.readUTF();
		oin.readUTF();
		perpetual = oin.readBoolean();
		String date = oin.readUTF();
		// An empty date leaves expireDate null; a date not in yyyy-MM-dd form is ignored and keeps
		// the previous value, null on a new object.
		if (date != null && !date.isEmpty()) {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			try {
				expireDate = sdf.parse(date);
			} catch (ParseException ignore) {
			}
		} else {
			expireDate = null;
		}
		host = oin.readUTF();
		port = oin.readUTF();
		int len = oin.readInt(); // items' length
		for (int i = 0; i < len; i++) {
			LicenseItem item = new LicenseItem();
			// Each item needs the version to know whether a feature list follows.
			item.readFrom(oin, version);
			if (items == null) {
				items = new ArrayList<LicenseItem>();
			}
			items.add(item);
		}
		if (version > 1) { // hosts list
			int hostCount = oin.readInt();
			for (int i = 0; i < hostCount; i++) {
				LicenseHost h = new LicenseHost();
				h.host = oin.readUTF();
				h.port = oin.readUTF();
				if (hosts == null) {
					hosts = new ArrayList<LicenseHost>();
				}
				hosts.add(h);
			}
		}
		// Version 4 adds three discarded strings and then the session-check fields; version 5 adds
		// the data map and migration limits.
		if (version > 3) {
			oin.readUTF();
			oin.readUTF();
			oin.readUTF();
			checkSession = oin.readInt();
			sessionId = oin.readUTF();
			sessionCheck = oin.readUTF();
		}
		if (version > 4) {
			maxDataMaps = oin.readInt();
			maxMigrations = oin.readInt();
		}
	}
}
