/*
 * Holds the fields decoded from a license payload. readFrom fills them from an ObjectInputStream
 * in a fixed order, and the version read first decides which later sections exist. Fields from
 * newer versions keep their defaults in older licenses, such as -1 (no limit) for both count
 * limits.
 */
package com.vellelia.yes.mid.cmd.data;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

final class LicenseData4 {

	int version = 5;
	boolean noExpiry = false;
	Date expiryDate = null;
	String host = "";
	String port = "";
	private ArrayList<LicenseModule4> modules = null;
	ArrayList<HostPort3> hostPorts = null;
	int sessionCheckMode = 0;
	String sessionKey = "";
	String sessionLimitText = "";
	int maxDataMapCount = -1;
	int maxDataMigrationCount = -1;

	LicenseData4(LicenseChecker8 licenseChecker8) {
	}

	/**
	 * Linear search returning the first module whose name equals moduleName exactly, or null when
	 * none does.
	 */
	public final LicenseModule4 findModule(String moduleName) {
		LicenseModule4 gm = null;
		int size = this.modules.size();
		for (int i = 0; i < size; i++) {
			LicenseModule4 oneModule = this.modules.get(i);
			if (moduleName.equals(oneModule.name)) {
				gm = oneModule;
				break;
			}
		}

		return gm;
	}

	public final void readFrom(ObjectInputStream in) throws IOException {
		this.version = in.readInt();

		// These values are read and discarded so that later reads stay aligned with the stream.
		in.readBoolean();
		in.readUTF();
		in.readUTF();
		noExpiry = in.readBoolean();
		String dateStr = in.readUTF();
		// An empty date leaves expiryDate null; an unparseable one also leaves it null because the
		// ParseException is swallowed.
		if (dateStr == null || dateStr.isEmpty()) {
			expiryDate = null;
		} else {
			SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
			try {
				expiryDate = f.parse(dateStr);
			} catch (ParseException e) {
			}
		}
		host = in.readUTF();
		port = in.readUTF();

		// The modules list is created only when at least one module is read.
		int size = in.readInt();
		for (int i = 0; i < size; i++) {
			LicenseModule4 onemodule = new LicenseModule4();
			onemodule.readFrom(in, this.version);
			if (modules == null) {
				modules = new ArrayList<LicenseModule4>();
			}
			modules.add(onemodule);
		}

		// Version 2 adds the host-port list, version 4 adds three skipped strings and the session
		// fields, and version 5 adds the two count limits.
		if (this.version > 1) {
			size = in.readInt();
			for (int i = 0; i < size; i++) {
				HostPort3 hp = new HostPort3();
				hp.host = in.readUTF();
				hp.port = in.readUTF();
				if (hostPorts == null) {
					hostPorts = new ArrayList<HostPort3>();
				}
				hostPorts.add(hp);
			}
		}

		if (this.version > 3) {
			in.readUTF();
			in.readUTF();
			in.readUTF();
			this.sessionCheckMode = in.readInt();
			this.sessionKey = in.readUTF();
			this.sessionLimitText = in.readUTF();
		}
		
		if (this.version > 4) {
			this.maxDataMapCount = in.readInt();
			this.maxDataMigrationCount = in.readInt();
		}
	}
}
