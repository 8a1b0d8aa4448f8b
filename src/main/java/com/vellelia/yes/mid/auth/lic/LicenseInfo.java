/*
 * Parses the decrypted license into the fields LicenseReader publishes: customer name, expiry and
 * central authorisation settings. read takes values in one fixed order, reading and discarding
 * others so that later fields line up, and lets the version number decide which sections are
 * present.
 */
package com.vellelia.yes.mid.auth.lic;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

final class LicenseInfo {
	private int version = 4;

	String customName = "";
	boolean neverExpired = false;
	Date expiredDate = null;
	private ArrayList<LicenseFeature> features = null;
	private ArrayList<LicenseStub> entries = null;
	int authType = LicenseReader.Normal;
	String authHost = "";
	String authPortText = "";
	
	LicenseInfo(LicenseLoader loader) {
	}
	
	/**
	 * The field order must match the stream exactly, since every value is read positionally with
	 * no tags.
	 */
	public final void read(ObjectInputStream oin) throws IOException {
		ObjectInputStream objectInputStream;
		version = (objectInputStream = oin).readInt();
		objectInputStream.readBoolean();
		objectInputStream.readUTF();
		customName = objectInputStream.readUTF();
		neverExpired = objectInputStream.readBoolean();
		String date = objectInputStream.readUTF();
		// An empty date string leaves expiredDate null; a ParseException is swallowed and the
		// field stays as it was.
		if (date != null && !date.isEmpty()) {
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
			try {
				expiredDate = simpleDateFormat.parse(date);
			} catch (ParseException pe) {
			}
		} else {
			expiredDate = null;
		}
		objectInputStream.readUTF();
		objectInputStream.readUTF();
		
		// Each feature is parsed with the license version so that tag lists are read only for
		// versions above 2.
		int fl = objectInputStream.readInt();
		for(int i=0; i<fl; i++) {
			LicenseFeature licenseFeature = new LicenseFeature();
			ObjectInputStream objectInputStream2 = objectInputStream;
			licenseFeature.read(objectInputStream2, version);
			LicenseFeature feature = licenseFeature;
			if (features == null) {
				features = new ArrayList<LicenseFeature>();
			}
			features.add(feature);
		}
		// From version 2 on, a count of entries follows; each entry is two strings that are read
		// and dropped, so only the count of stubs is kept.
		if (version > 1) {
			int s = objectInputStream.readInt();
			for (int i = 0; i < s; i++) {
				LicenseStub licenseStub = new LicenseStub();
				ObjectInputStream objectInputStream2 = objectInputStream;
				objectInputStream.readUTF();
				objectInputStream2.readUTF();
				LicenseStub entry = licenseStub;
				if (entries == null) {
					entries = new ArrayList<LicenseStub>();
				}
				entries.add(entry);
			}
		}
		// From version 4 on, three strings are skipped, then authorisation type, host and port
		// text are read.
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
