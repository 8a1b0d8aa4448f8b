/*
 * Holds the fields of a decrypted license and fills them from an ObjectInputStream in a fixed
 * order, with later sections gated by the version read first. LicenseChecker3 reads the fields
 * directly and looks up modules by name.
 */
package com.vellelia.yigo.mid.document;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

final class LicenseData3 {

	/**
	 * The field defaults stand for sections a stream's version does not carry; for example, a
	 * version 4 stream leaves both count limits at -1.
	 */
	int version = 5;

	boolean permanent = false;
	Date expireDate = null;

	String host = "";
	String port = "";

	private ArrayList<LicenseModule> modules = null;
	ArrayList<LicenseEndpoint> endpoints = null;

	int sessionCheck = 0;
	String sessionKey = "";
	String sessionLimit = "";

	// DataMap与DataMigration数量上限，-1表示不限制
	int maxDataMapCount = -1;
	int maxDataMigrationCount = -1;

	LicenseData3(LicenseChecker3 licenseChecker3) {}

	/**
	 * Returns the first module whose name equals the argument exactly, or null if none does.
	 */
	public final LicenseModule getModule(String name) {
		LicenseModule m = null;
		int len = modules.size();
		for (int i = 0; i < len; i++) {
			LicenseModule mi = modules.get(i);
			if (name.equals(mi.name)) {
				m = mi;
				break;
			}
		}

		return m;
	}

	public final void readFrom(ObjectInputStream is) throws IOException {
		version = is.readInt();
		// Values read and discarded here must still be consumed so that the later fields line up.
		is.readBoolean();
		is.readUTF();
		is.readUTF();
		permanent = is.readBoolean();
		String date = is.readUTF();
		// An empty or unparseable date leaves expireDate null.
		if ((date == null) || date.isEmpty()) {
			expireDate = null;
		} else {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			try {
				expireDate = sdf.parse(date);
			} catch (ParseException e) {}
		}
		host = is.readUTF();
		port = is.readUTF();

		int mlen = is.readInt();
		for (int i = 0; i < mlen; i++) {
			LicenseModule m = new LicenseModule();
			m.readFrom(is, version);
			if (modules == null) {
				modules = new ArrayList<>();
			}
			modules.add(m);
		}

		// Version gates: endpoints from version 2, then three skipped strings plus the session
		// fields from version 4, and the two count limits from version 5.
		if (version > 1) {
			int endpointLen = is.readInt();
			for (int i = 0; i < endpointLen; i++) {
				LicenseEndpoint endpoint = new LicenseEndpoint();
				endpoint.host = is.readUTF();
				endpoint.port = is.readUTF();
				if (endpoints == null) {
					endpoints = new ArrayList<>();
				}
				endpoints.add(endpoint);
			}
		}

		if (version > 3) {
			is.readUTF();
			is.readUTF();
			is.readUTF();
			sessionCheck = is.readInt();
			sessionKey = is.readUTF();
			sessionLimit = is.readUTF();
		}
		
		if(version > 4){
			maxDataMapCount = is.readInt();
			maxDataMigrationCount = is.readInt();
		}
	}

}
