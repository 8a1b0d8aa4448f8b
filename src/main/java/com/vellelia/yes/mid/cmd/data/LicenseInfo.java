/*
 * Holds the terms decoded from a license and fills them from an object stream in one fixed
 * sequence. The version read first decides which later sections exist: addresses above 1, module
 * features above 2, session fields above 3, and map and migration limits above 4. Defaults cover
 * the sections an older version leaves out, such as -1 limits that turn the count checks off.
 */
package com.vellelia.yes.mid.cmd.data;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

final class LicenseInfo {
	int version = 5;
	boolean noExpiry = false;
	Date expiryDate = null;
	String host = "";
	String port = "";
	private ArrayList<LicenseModule> modules = null;
	ArrayList<HostPort2> addresses = null;
	int sessionCheck = 0;
	String sessionKey = "";
	String sessionLimit = "";
	int mapCountLimit = -1;
	int migrationCountLimit = -1;

	LicenseInfo(LicenseChecker2 checker) {
	}
	
	/**
	 * Returns the first module whose name equals the argument, or null if none does, and
	 * LicenseChecker2 takes null for the mobile module to mean the license has no mobile split.
	 */
	public final LicenseModule getModule(String name) {
		LicenseModule result = null;
		int size = this.modules.size();
		for (int i = 0; i < size; i++) {
			LicenseModule module = this.modules.get(i);
			if (name.equals(module.name)) {
				result = module;
				break;
			}
		}
		return result;
	}
	
	public final void read(ObjectInputStream oInputStream) throws IOException {
		this.version = oInputStream.readInt();
		// Values read here without being stored are still consumed, so that later reads stay
		// aligned with the stream.
		oInputStream.readBoolean();
		oInputStream.readUTF();
		oInputStream.readUTF();
		this.noExpiry = oInputStream.readBoolean();
		String dateStr = oInputStream.readUTF();
		// An empty date leaves expiryDate null, and an unparseable one is ignored, which leaves
		// expiryDate unchanged.
		if (dateStr != null && !dateStr.isEmpty()) {
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
			try {
				this.expiryDate = simpleDateFormat.parse(dateStr);
			} catch (ParseException e) {
			}
		} else {
			this.expiryDate = null;
		}
		this.host = oInputStream.readUTF();
		this.port = oInputStream.readUTF();
		int size = oInputStream.readInt();
		for (int i = 0; i < size; i++) {
			LicenseModule module = new LicenseModule();
			module.read(oInputStream, this.version);
			if (this.modules == null) {
				this.modules = new ArrayList<LicenseModule>();
			}
			this.modules.add(module);
		}
		
		if (this.version > 1) {
			int addressSize = oInputStream.readInt();
			for (int iHostPort = 0; iHostPort < addressSize; iHostPort++) {
				HostPort2 hostPort = new HostPort2();
				hostPort.host = oInputStream.readUTF();
				hostPort.port = oInputStream.readUTF();
				if (this.addresses == null) {
					this.addresses = new ArrayList<HostPort2>();
				}
				this.addresses.add(hostPort);
			}
		}
		
		if (this.version > 3) {
			oInputStream.readUTF();
			oInputStream.readUTF();
			oInputStream.readUTF();
			this.sessionCheck = oInputStream.readInt();
			this.sessionKey = oInputStream.readUTF();
			this.sessionLimit = oInputStream.readUTF();
		}
		if (this.version > 4) {
			this.mapCountLimit = oInputStream.readInt();
			this.migrationCountLimit = oInputStream.readInt();
		}
	}
}
